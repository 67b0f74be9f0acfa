/*
 * Receives the Mingpian message's send status and hands success or error to the UI thread through
 * SendMingpianSuccessRunnable or SendMingpianErrorRunnable, keyed by the list position fixed at
 * construction. Progress is only logged.
 */
package minotro.hzy.app.chat

import com.hyphenate.EMCallBack
import hzy.app.networklibrary.util.LogUtil

class SendMingpianCallback(val activity: ChatActivity, val position: Int) : EMCallBack {
    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback===", "环信")
        activity.runOnUiThread(SendMingpianSuccessRunnable(this@SendMingpianCallback))
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==" + progress + "=", "环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==", "环信")
        activity.runOnUiThread(SendMingpianErrorRunnable(this@SendMingpianCallback))
    }
}
