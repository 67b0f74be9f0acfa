/*
 * Makes the loader's fragment request its data again with the true flag.
 */
package minotro.hzy.app.shop

class LocalDataRetryRunnable(private val loader: LocalDataLoader) : Runnable {
    override fun run() {
        loader.fragment.requestData(true)
    }
}
