/*
 * Requests fresh data when no usable cached data exists for the shop.
 */
package minotro.hzy.app.shop

class RequestDataOnMissRunnable(val loader: LocalDataLoader) : Runnable {
    override fun run() {
        loader.fragment.requestData()
    }

}
