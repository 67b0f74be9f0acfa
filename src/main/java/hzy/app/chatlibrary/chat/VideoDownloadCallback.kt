/*
 * Receives the SDK download result for one video click listener. On success, it copies the video
 * body's localUrl into vodPath and posts VideoSuccessRunnable. On error, it posts
 * VideoFailureRunnable. Progress is only logged.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMVideoMessageBody
import hzy.app.networklibrary.util.LogUtil
import java.io.File

/**
 * 说明: 视频下载
 */

internal class VideoDownloadCallback(val clickListener: VideoClickListener) : EMCallBack {

    override fun onSuccess() {
        val body = clickListener.info.emMessage.body
        // If the body is not a video body, vodPath stays as it was, but the success runnable still
        // runs.
        if (body is EMVideoMessageBody) {
            LogUtil.show("=视频===onSuccess==" + body.localUrl + "===setMessageStatusCallback===", "环信")
            clickListener.info.vodPath = body.localUrl
            LogUtil.show("==视频==onSuccess==" + clickListener.info.vodPath + "==" + File(clickListener.info.vodPath).exists() + "====setMessageStatusCallback===", "环信")
        }
        // The row update and the listener call are posted with runOnUiThread so they run on the UI
        // thread.
        clickListener.initData.mContext.runOnUiThread(VideoSuccessRunnable(this))
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==" + progress + "=", "环信")
        // 进度
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback====" + error + "=", "环信")
        // 失败
        clickListener.initData.mContext.runOnUiThread(VideoFailureRunnable(this))
    }
}
