/*
 * On the next global layout, unregisters itself from chat_edit's view tree observer so it fires
 * only once. It then schedules UpdateInfoKeyboardRunnable on chat_edit 100 ms later.
 */
package minotro.hzy.app.chat

import android.view.ViewTreeObserver
import minotro.hzy.app.R
import hzy.app.networklibrary.view.MsgEditText

/**
 * activity全局布局监听器
 */
class UpdateInfoGlobalLayoutListener(val activity: ChatActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)//移除当前的监听器，避免重复调用
        activity.findViewById<MsgEditText>(R.id.chat_edit).postDelayed(UpdateInfoKeyboardRunnable(this), 100L)
    }
}
