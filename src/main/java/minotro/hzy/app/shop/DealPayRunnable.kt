package minotro.hzy.app.shop

import android.text.TextUtils

import com.alipay.sdk.app.PayTask

internal class DealPayRunnable(
    val fragment: PaotuiDaisongFragment,
    val data: String
) : Runnable {
    /**
     * payV2 blocks until the payment flow ends, so this must run off the main thread; the result
     * is handed back through runOnUiThread.
     */
    override fun run() {
        val alipay = PayTask(fragment.mContext)
        val result = alipay.payV2(data, true)
        val resultStatus = result["resultStatus"]
        // Alipay reports a successful payment with status "9000"
        val isSuccess = TextUtils.equals(resultStatus, "9000")
        // Fragment callbacks and toasts touch views, so the outcome is posted to the UI thread.
        fragment.mContext.runOnUiThread(
            DealPayResultRunnable(
                this,
                isSuccess
            )
        )
    }
}
