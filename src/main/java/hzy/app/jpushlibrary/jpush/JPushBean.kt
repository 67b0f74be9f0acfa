/*
 * Serializable so it can be passed in an Intent or a Bundle.
 */
package hzy.app.jpushlibrary.jpush

import java.io.Serializable

/**
 * 推送消息的附加字段(cn.jpush.android.EXTRA 的 json)
 * type: 推送类型(17、28 为新订单提醒), content: 播报内容
 */
class JPushBean : Serializable {
    var type: Int = 0
    var content: String? = ""
}
