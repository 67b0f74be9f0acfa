/*
 * Handles the banner request response for the delivery fragment. On success it runs the shared
 * BaseRequestUtil success handling, replaces the fragment's banner list with the returned
 * KindInfoBean items, rebuilds the banner view at the fragment's banner size with taps routed to
 * BannerItemClickListener, and hides the banner when the list is empty. Errors go to
 * BaseRequestUtil.errorInfoCommon.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutBanner

internal class RequestBannerObserver(
    val fragment: PaotuiDaisongFragment,
    activity: BaseActivity
) : HttpObserver<Any>(activity) {
    override fun next(t: BaseResponse<Any>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // When data is null the whole update is skipped, so the previous banner list, view and
        // visibility stay as they were.
        val list = t.data as List<KindInfoBean>?
        if (list != null) {
            // Clearing before addAll leaves the list holding only this response's items, so
            // repeated refreshes do not stack duplicate banners.
            fragment.mListBanner.clear()
            fragment.mListBanner.addAll(list)
            fragment.mView!!.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
                mContext,
                fragment.mListBanner,
                fragment.widthBanner,
                fragment.heightBanner,
                BannerItemClickListener(this@RequestBannerObserver),
                false, true, AppUtil.dp2px(6f), false, false
            )
            fragment.mView!!.findViewById<LayoutBanner>(R.id.layout_banner)
                .visibility = if(fragment.mListBanner.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
