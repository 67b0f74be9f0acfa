/*
 * Handles the banner response for ShopSelectGoodFragment2. On success it replaces the fragment's
 * banner list with the returned items and rebuilds the layout_banner view with a click handler. It
 * then shows or hides that view depending on whether the list ended up empty. Clicks send each
 * banner either to a goods detail screen or to a web page, chosen by its skipType. Errors go to
 * the shared error helper with the same trailing 1 that the success path passes.
 */
package minotro.hzy.app.shop

import android.view.View
import minotro.hzy.app.R
import minotro.hzy.app.common.WebViewActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner

class BannerObserver(private val fragment: ShopSelectGoodFragment2, activity: BaseActivity) : HttpObserver(activity) {
    override fun next(t: BaseResponse<*>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null, 1)
        // When data is null nothing below runs, so the previous banners and visibility stay as
        // they were.
        var data = t.data as List<KindInfoBean>?
        if (data != null) {
            // Clearing before addAll makes the list mirror the latest response instead of adding
            // to earlier results.
            fragment.mListBanner.clear()
            fragment.mListBanner.addAll(data)
            fragment.mView?.findViewById<LayoutBanner>(R.id.layout_banner)?.initViewTop(mContext, fragment.mListBanner, fragment.widthBanner, fragment.heightBanner
                    , object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    LogUtil.show("===position:$position====", "viewpager")
                    // skipType 0 opens a detail screen only for a nonzero skipId, so skipType 0
                    // with skipId 0 does nothing; skipType values other than 0 and 1 are ignored.
                    if (info.skipType == 0 && info.skipId != 0) {
                        ShopDetailActivity.newInstance(mContext, info.skipId)
                    } else if (info.skipType == 1) {
                        // A null or empty skipHtml ignores the click, and a null skipName becomes
                        // an empty title.
                        if (!info.skipHtml.isNullOrEmpty())
                            WebViewActivity.newInstance(mContext, info.skipHtml, info.skipName ?: "")
                    }
                }
            }, false, true, AppUtil.dp2px(6f), false, false)
            // This runs after initViewTop, so an empty response list still rebuilds the banner and
            // then hides it.
            if (fragment.mListBanner.isEmpty()) {
                fragment.mView?.findViewById<LayoutBanner>(R.id.layout_banner)?.visibility = View.GONE
            } else {
                fragment.mView?.findViewById<LayoutBanner>(R.id.layout_banner)?.visibility = View.VISIBLE
            }
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView, errorInfo, null, 1)
    }
}
