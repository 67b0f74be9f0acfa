/*
 * Stores a successful response body in LitePal as the cache entry for the fragment's shop, tagged
 * with type "1".
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao

class SaveMessageRunnable(val handler: HttpMessageHandler, val message: String) : Runnable {

    override fun run() {
        val info = JsonInfoLitePal()
        info.type = "1"
        info.objectId = handler.fragment.shopId
        // Drops any prefix before the first brace, so only the JSON body is saved.
        val jsonStr = message.substring(message.indexOf("{"))
        info.jsonStr = jsonStr
        info.createTimeLongStart = System.currentTimeMillis()
        info.createTimeLongEnd = System.currentTimeMillis()
        LogUtil.show("缓存到数据库---${info.createTimeLongStart.toYearMonthDayQianbao()}\njsonStr:$jsonStr\nmessage:$message", "litepal")
        info.saveOrUpdate()
    }
}
