/*
 * Turns a tap on an item's like control into an AdapterRefreshEvent posted on the event bus;
 * subscribers do the like work, and rapid repeat taps are dropped.
 */
package minotro.hzy.app.video

import android.view.View
import minotro.hzy.app.R
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.TextViewApp

class LikeClickListener(private val rootView: View, private val eventType: String, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val event = AdapterRefreshEvent()
        event.eventType = eventType
        event.operateType = 1
        event.dataInfoBean = info
        // The like count TextView inside this item goes with the event, so the subscriber can
        // update it in place.
        event.textView = rootView!!.findViewById<TextViewApp>(R.id.dianzan_text_part)
        EventBusUtil.post(event)
    }
}
