/*
 * Handles a click on one span of rich text. It looks up the span's id by index in ids and posts it
 * over EventBusUtil as a ClickLinkTextViewEvent of eventType.
 */
package hzy.app.networklibrary.util

import android.view.View

import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.view.MyClickableSpan

/**
 * 富文本@人
 * ClickableSpan设置点击事件
 */
class MultiAteClickableSpan(
    private val ids: Array<Int>?,
    private val index: Int,
    private val eventType: String
) : MyClickableSpan() {
    override fun onClick(widget: View) {
        if (AppUtil.isFastClick()) return
        if (ids != null) {
            LogUtil.show("===========" + (ids[index]))
            val id = ids[index]
            // A zero id posts no event.
            if (id != 0) {
                val event = ClickLinkTextViewEvent(eventType)
                event.objectId = id
                EventBusUtil.post(event)
            }
        }
    }
}
