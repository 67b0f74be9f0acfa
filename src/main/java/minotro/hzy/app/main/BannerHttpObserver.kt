/*
 * Handles the result of the banner request for MainFragment. On success it first passes the
 * fragment's srl refresh view to the shared completion handler. If data is present, it replaces
 * the fragment's banner list, rebuilds the banner with a click listener bound to this observer,
 * and hides the banner when the list is empty. Errors go to the shared error handler with the same
 * refresh view.
 */
package minotro.hzy.app.main

import android.view.View
import minotro.hzy.app.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutBanner

class BannerHttpObserver(private val fragment:MainFragment,activity:BaseActivity):HttpObserver<Any>(activity) {
    override fun next(t: BaseResponse<Any>) {
        BaseRequestUtil.nextInfoCommon(mContext,fragment,fragment.mView.findViewById(R.id.srl),1)
        // When data is null, neither the list nor the banner view is touched, so the banner shown
        // before stays on screen.
        if (t.data!=null){
            fragment.mListBanner.clear()
            @Suppress("UNCHECKED_CAST")
            fragment.mListBanner.addAll(t.data as MutableList<KindInfoBean>)
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext,fragment.mListBanner,fragment.widthBanner,fragment.heightBanner,BannerItemClickListener(this),true)
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility=if (fragment.mListBanner.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,fragment.mView.findViewById(R.id.srl),1)
    }
}
