/*
 * Shows the cached categories first, then starts a network request with true to refresh them.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.bean.ShopKindGoodInfoBean

class ShowCachedDataRunnable(val loader: LocalDataLoader, val data: List<ShopKindGoodInfoBean>) : Runnable {
    override fun run() {
        loader.fragment.initViewData(data)
        loader.fragment.requestData(true)
    }

}
