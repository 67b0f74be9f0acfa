/*
 * Turns a click on the follow control into an AdapterRefreshEvent posted through EventBusUtil, so
 * a subscriber elsewhere handles the follow. The event carries the caller's event type, the item
 * and the row's follow image.
 */
package minotro.hzy.app.video

import android.view.View
import android.widget.ImageButton

import minotro.hzy.app.R

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

class FollowClickListener(
  private val v: View,
  private val eventType: String,
  private val adapter: VideoPlayFragmentMainAdapter,
  private val info: DataInfoBean
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    // When AppUtil.isFastClick reports a fast click, no event is posted.
    if (AppUtil.isFastClick()) {
      return
    }
    val event = AdapterRefreshEvent()
    event.eventType = eventType
    //2关注
    event.operateType = 2
    event.dataInfoBean = info
    // The constructor's view is meant here, not the clicked one, because the parameter v shadows
    // the field.
    event.imageView = this.v.findViewById<ImageButton>(R.id.guanzhu_img_person)
    EventBusUtil.post(event)
  }

}
