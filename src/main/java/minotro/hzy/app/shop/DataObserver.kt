/*
 * Receives the category-with-goods list for ShopSelectGoodFragment and reports success or failure
 * to the shared request helper. On a non-null payload it passes the list to initViewData along
 * with the isRefreshKind flag given at construction.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean

class DataObserver(val fragment: ShopSelectGoodFragment, val isRefreshKind: Boolean, activity: BaseActivity) : HttpObserver<List<ShopKindGoodInfoBean>>(activity) {
    override fun next(t: BaseResponse<List<ShopKindGoodInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null)
        val data = t.data
        // A null data field skips the view update.
        if (data != null) {
            fragment.initViewData(data, isRefreshKind)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null)
    }

}
