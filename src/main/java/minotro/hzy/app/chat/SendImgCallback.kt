/*
 * Receives the image message's send status and forwards success or error to the UI thread through
 * SendImgSuccessRunnable or SendImgErrorRunnable. Both carry the fixed list position given at
 * construction; progress is only logged, with the current thread name on success.
 */
package minotro.hzy.app.chat

import com.hyphenate.EMCallBack
import hzy.app.networklibrary.util.LogUtil

class SendImgCallback(val activity: ChatActivity, val position: Int) : EMCallBack {

    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback=========" + Thread.currentThread().name + "=", "环信")
        activity.runOnUiThread(SendImgSuccessRunnable(this@SendImgCallback))
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==" + progress + "=", "环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==", "环信")
        activity.runOnUiThread(SendImgErrorRunnable(this@SendImgCallback))
    }
}
