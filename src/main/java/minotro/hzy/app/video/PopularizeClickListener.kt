/*
 * Opens an item's promotion link in WebViewActivity on tap, after the fast-click guard.
 */
package minotro.hzy.app.video

import android.view.View
import minotro.hzy.app.common.WebViewActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class PopularizeClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Both URL and name must be non-empty; a null counts as length 0, so a missing name alone
        // keeps the page from opening.
        if (info.popularizeUrl?.length ?: 0 > 0 && info.popularizeName?.length ?: 0 > 0)
            WebViewActivity.newInstance(adapter.fragment.mContext, info.popularizeUrl,
                info.popularizeName)
    }

}
