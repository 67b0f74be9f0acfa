/*
 * Handles the banner-list response for ShopSelectGoodFragment. It reports success or failure to
 * the shared request helper, replaces the fragment's banner list with the returned items, and
 * rebuilds the banner view, hiding it when the list is empty.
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

class BannerObserver(val fragment: ShopSelectGoodFragment, baseActivity: BaseActivity) : HttpObserver<List<KindInfoBean>>(baseActivity) {
    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        val data = t.data as List<KindInfoBean>?
        if (data != null) {
            // Clearing before adding keeps a repeated load from appending duplicates; a null
            // payload leaves the old banners and view untouched.
            fragment.mListBanner.clear()
            fragment.mListBanner.addAll(data)
            // Each rebuild gives the banner a new click handler bound to this observer, which
            // supplies the context used for navigation.
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext,  fragment.mListBanner, fragment.widthBanner, fragment.heightBanner, BannerClickHandler(this), false, true, AppUtil.dp2px(6f), false, false)
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility = if (fragment.mListBanner.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
