/*
 * Defaults are type 0, empty strings rather than null, and a null personInfoBean, the only field
 * needing a null check.
 */
package hzy.app.chatlibrary.chat

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 说明: 从其他界面发布到聊天界面的内容
 * type 6：@某人（ateValue 为插入输入框的文字，ateName 被@的名字，ateId 被@的用户id）
 * type 7：发送名片（personInfoBean）
 */
class PublishEvent {
    var type: Int = 0
    var ateValue: String = ""
    var ateName: String = ""
    var ateId: Int = 0
    var personInfoBean: PersonInfoBean? = null
}
