/*
 * Watches raw HTTP messages and, for those that look like a JSON object and contain "code":200,
 * saves them to the local cache on a background executor.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.HttpClientInstance
import hzy.app.networklibrary.util.ExecutorObj

class HttpMessageHandler(val fragment: ShopSelectGoodFragment) : HttpClientInstance.IHttpMessage {
    override fun httpMessage(message: String?) {
        if (message != null && message.isNotEmpty() && message.contains("{") && message.endsWith("}")) {
            if (message.contains("\"code\":200")){
                ExecutorObj.newExecutorService().execute(SaveMessageRunnable(this, message))
            }
        }
    }
}
