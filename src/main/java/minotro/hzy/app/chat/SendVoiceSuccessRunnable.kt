/*
 * After a successful voice send, redraws the row at the callback's position, then posts an empty
 * MessageEvent. The event is posted even when mAdapter is null.
 */
package minotro.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageEvent
import org.greenrobot.eventbus.EventBus

internal class SendVoiceSuccessRunnable(private val implement: SendVoiceCallback) : Runnable {

    override fun run() {
        val adapter = implement.activity.mAdapter
        adapter?.notifyItemChanged(implement.position)
        EventBus.getDefault().post(MessageEvent())
    }
}
