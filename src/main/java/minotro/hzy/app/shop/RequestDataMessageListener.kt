/*
 * Caches successful JSON responses from raw HTTP messages into a local database record for the
 * fragment's shop. A message is stored only when it contains "{", ends with "}" and contains
 * "\"code\":200". The saved text starts at the first "{". Building and saving the record run on an
 * executor from ExecutorObj, not on the thread that delivered the message.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.HttpClientInstance
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao

class RequestDataMessageListener(private val fragment: ShopSelectGoodFragment2) : HttpClientInstance.IHttpMessage {
    override fun httpMessage(message: String?) {
        if (!message.isNullOrEmpty() &&
            message.contains("{")
        ) {
            if (message.endsWith("}")
            ) {
                //状态码为200才存储数据
                if (message.contains("\"code\":200")) {
                    ExecutorObj.newExecutorService().execute {
                        val jpal = JsonInfoLitePal().apply {
                            type = "1"
                            objectId = fragment.shopId
                            // Cutting at the first "{" drops any prefix, so a message like "status
                            // {…}" is saved as "{…}".
                            var index = message.indexOf("{")
                            val jsonStr = message.substring(index)
                            this.jsonStr = jsonStr
                            createTimeLongStart = System.currentTimeMillis()
                            createTimeLongEnd = System.currentTimeMillis()
                            LogUtil.show("缓存到数据库---${createTimeLongStart.toYearMonthDayQianbao()}\njsonStr:$jsonStr\nmessage:$message", "litepal")
                        }
                        jpal.saveOrUpdate()
                    }
                }
            }
        }
    }
}
