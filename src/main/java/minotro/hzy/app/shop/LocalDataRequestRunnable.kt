/*
 * Asks the loader's fragment to request data with the true flag, without showing data first.
 */
package minotro.hzy.app.shop

class LocalDataRequestRunnable(private val loader: LocalDataLoader) : Runnable {
    override fun run() {
        loader.fragment.requestData(true)
    }
}
