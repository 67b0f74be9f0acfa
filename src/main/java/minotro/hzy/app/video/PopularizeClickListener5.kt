/*
 * Opens a video item's promotion link in WebViewActivity, using the adapter's fragment context,
 * once the click passes the fast-click check.
 */
package minotro.hzy.app.video

import android.view.View

import minotro.hzy.app.common.WebViewActivity

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class PopularizeClickListener5(
  private val adapter: VideoPlayFragmentMainAdapter,
  private val info: DataInfoBean
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    if (AppUtil.isFastClick()) {
      return
    }
    // Both URL and name must be non-empty; if either is null or empty the click does nothing.
    if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) {
      WebViewActivity.newInstance(
        adapter.videoFragment.mContext,
        info.popularizeUrl,
        info.popularizeName
      )
    }
  }

}
