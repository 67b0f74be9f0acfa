/*
 * Plays a short video message, downloading it first when needed. If vodPath names an existing
 * file, a DataInfoBean with the thumbnail and the file path goes to the listener as type 4.
 * Otherwise it sets isClickRetry, attaches a VideoDownloadCallback, marks the message INPROGRESS,
 * redraws the row and starts the SDK attachment download.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 说明: 点击播放小视频
 */

internal class VideoClickListener(val initData: ChatRecyclerInitData,
                                  val info: MessageBean,
                                  val position: Int,
                                  val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    constructor(adapter: ChatMessageAdapter, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder) :
            this(ChatRecyclerInitData(adapter), info, position, holder)


    override fun onClick(view: View) {
        // isClickRetry stays true while a download runs, so clicks are ignored until
        // VideoSuccessRunnable or VideoFailureRunnable clears it.
        if (info.isClickRetry)
            return
        if (AppUtil.isFastClick())
            return
        if (!(info.vodPath.isNullOrEmpty()) && FileUtils.isFileExists(info.vodPath)) {
            info.isClickRetry = false
            // 下载成功直接播放，否则去下载
            val bean = DataInfoBean()
            bean.photo = info.vodThumbPath
            bean.url = info.vodPath
            val params = BaseParams(4)
            params.valueDataList.add(bean)
            initData.listener.clickItem(params)
        } else {
            info.isClickRetry = true
            // The callback is attached before downloadAttachment starts, so the download result
            // reaches this listener.
            info.emMessage.setMessageStatusCallback(VideoDownloadCallback(this))
            info.emMessage.setStatus(EMMessage.Status.INPROGRESS)
            // The row at position is redrawn with the INPROGRESS status before the download call.
            initData.chatData.mAdapter?.notifyItemChanged(position)
            EMClient.getInstance().chatManager().downloadAttachment(info.emMessage)
        }
    }
}
