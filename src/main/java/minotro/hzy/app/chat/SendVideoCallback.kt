/*
 * Receives the video message's send status and hands success or error to the UI thread through
 * SendVideoSuccessRunnable or SendVideoErrorRunnable. The list position is fixed at construction.
 * Unlike the other send callbacks, every log line includes that position, and the error log also
 * includes the error text.
 */
package minotro.hzy.app.chat

import com.hyphenate.EMCallBack
import hzy.app.networklibrary.util.LogUtil

class SendVideoCallback(val activity: ChatActivity, val position: Int) : EMCallBack {

    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback=========" + Thread.currentThread().name + "====position:" + position, "环信")
        activity.runOnUiThread(SendVideoSuccessRunnable(this@SendVideoCallback))
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==" + progress + "====position:" + position, "环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==" + error + "======position:" + position, "环信")
        activity.runOnUiThread(SendVideoErrorRunnable(this@SendVideoCallback))
    }
}
