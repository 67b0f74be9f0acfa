/*
 * Handles the paged cart-list response for CarListFragment. On success the shared helper first
 * finishes the SmartRefreshLayout at R.id.srl, then the page data and isFirst go to the fragment.
 * On failure the error text goes to the shared error helper with the same layout.
 */
package minotro.hzy.app.shop

import minotro.hzy.app.R

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CarInfoBean

class CarListDataObserver(private val fragment : CarListFragment, private val isFirst : Boolean, activity: BaseActivity) : HttpObserver<BasePageInfoBean<CarInfoBean>>(activity) {
    override fun next(t: BaseResponse<BasePageInfoBean<CarInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
        // A null data body skips the fragment update; the refresh layout has still been finished.
        t.data?.run {
            fragment.initViewData(isFirst,this)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }

}
