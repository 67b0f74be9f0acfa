/*
 * Handles the category-and-goods response for ShopSelectGoodFragment2. After the shared success
 * handling, non-null data goes to initViewData together with isRefreshKind from the constructor,
 * and a null list leaves the views unchanged. Errors go to the shared error helper.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean

class RequestDataObserver(
    private val fragment: ShopSelectGoodFragment2,
    private val isRefreshKind: Boolean,
    activity: BaseActivity
) : HttpObserver<List<ShopKindGoodInfoBean>>(activity) {
    override fun next(t: BaseResponse<List<ShopKindGoodInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null)
        var data = t.data
        if (data != null) {
            fragment.initViewData(data, isRefreshKind)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView, errorInfo, null)
    }
}
