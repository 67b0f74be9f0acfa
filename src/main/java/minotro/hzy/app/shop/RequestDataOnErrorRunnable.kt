/*
 * Requests fresh data on the UI thread after cache parsing fails.
 */
package minotro.hzy.app.shop

class RequestDataOnErrorRunnable(val loader: LocalDataLoader) : Runnable {
    override fun run() {
        loader.fragment.requestData()
    }

}
