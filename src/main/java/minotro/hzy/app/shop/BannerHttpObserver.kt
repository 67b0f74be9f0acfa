/*
 * Handles the banner request's reply for PaotuiDaimaiFragment. It replaces the fragment's banner
 * list, then rebuilds the LayoutBanner from that list, with BannerItemClickListener handling taps.
 * It shows the layout only when the list has items. Success and failure both report through
 * BaseRequestUtil's common handlers for this fragment.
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

class BannerHttpObserver(
    private val fragment: PaotuiDaimaiFragment,
    activity: BaseActivity
) : HttpObserver<Any>(activity) {
    override fun next(t: BaseResponse<Any>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // The unchecked cast trusts the server to send a list; null data skips the rebuild and
        // leaves the previous banner showing.
        val bannerInfoslist = t.data as List<KindInfoBean>?
        if (bannerInfoslist != null) {
            // The list is cleared before adding, so repeated replies replace the items rather than
            // add to them.
            fragment.mListBanner.clear()
            fragment.mListBanner.addAll(bannerInfoslist)
            // mView!! throws if the fragment's view is gone when the reply arrives.
            val bannerLayout = fragment.mView!!.findViewById<LayoutBanner>(R.id.layout_banner)
            bannerLayout.initViewTop(
                mContext, fragment.mListBanner, fragment.widthBanner,
                fragment.heightBanner,
                BannerItemClickListener(this),
                false,
                true,
                AppUtil.dp2px(6f),
                false,
                false
            )
            // An empty reply list hides the banner area entirely instead of showing a blank
            // slider.
            bannerLayout.visibility = if (fragment.mListBanner.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
