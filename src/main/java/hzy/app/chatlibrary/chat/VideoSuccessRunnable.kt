/*
 * On the UI thread after a download, clears isClickRetry, marks the message SUCCESS and redraws
 * the row. It then sends the thumbnail and the downloaded path as type 4, the same request a tap
 * on an already downloaded video sends.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean

internal class VideoSuccessRunnable(private val callback: VideoDownloadCallback) : Runnable {
    override fun run() {
        callback.clickListener.info.isClickRetry = false
        callback.clickListener.info.emMessage.setStatus(EMMessage.Status.SUCCESS)
        callback.clickListener.initData.chatData.mAdapter?.notifyItemChanged(callback.clickListener.position)
        val bean = DataInfoBean()
        bean.photo = callback.clickListener.info.vodThumbPath
        // vodPath holds the localUrl that onSuccess stored when the body was a video body.
        bean.url = callback.clickListener.info.vodPath
        val params1 = BaseParams(4)
        params1.valueDataList.add(bean)
        callback.clickListener.initData.listener.clickItem(params1)
    }
}
