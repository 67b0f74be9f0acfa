/*
 * Click listener bound to one video item; after the fast-click check it reads the item's musicId.
 */
package minotro.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class MusicClickListener(
  private val adapter: VideoPlayFragmentMainAdapter,
  private val info: DataInfoBean
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    if (AppUtil.isFastClick()) {
      return
    }
    val musicId = info.musicId

  }

}
