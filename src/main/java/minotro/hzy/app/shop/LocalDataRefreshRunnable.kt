/*
 * Fills the loader fragment's views with the given categories first, then requests fresh data with
 * the true flag.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.bean.ShopKindGoodInfoBean

class LocalDataRefreshRunnable(private val loader: LocalDataLoader, private val data: List<ShopKindGoodInfoBean>) : Runnable {
    override fun run() {
        loader.fragment.initViewData(data)
        loader.fragment.requestData(true)
    }
}
