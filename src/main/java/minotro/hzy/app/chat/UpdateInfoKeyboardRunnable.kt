/*
 * Opens the soft keyboard on chat_edit through EditTextUtil, reaching the activity through the
 * listener that scheduled it.
 */
package minotro.hzy.app.chat

import minotro.hzy.app.R
import hzy.app.networklibrary.util.EditTextUtil

/**
 * 软键盘弹起操作
 */
internal class UpdateInfoKeyboardRunnable(private val listener: UpdateInfoGlobalLayoutListener) : Runnable {
    override fun run() {
        EditTextUtil.showSoft(listener.activity.mContext, listener.activity.findViewById(R.id.chat_edit))
    }
}
