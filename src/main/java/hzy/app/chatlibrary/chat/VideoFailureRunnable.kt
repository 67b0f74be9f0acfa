/*
 * On the UI thread after a failed download, clears isClickRetry so the video can be tapped again,
 * marks the message FAIL and redraws its row.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage

internal class VideoFailureRunnable(private val callback: VideoDownloadCallback) : Runnable {
    override fun run() {
        callback.clickListener.info.isClickRetry = false
        callback.clickListener.info.emMessage.setStatus(EMMessage.Status.FAIL)
        callback.clickListener.initData.chatData.mAdapter?.notifyItemChanged(callback.clickListener.position)
    }
}
