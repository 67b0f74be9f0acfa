package minotro.hzy.app.shop

import com.alipay.sdk.app.PayTask

/**
 * 支付宝支付
 */
class PayRunnable(val fragment: DaijiaFragment, private val data: String) : Runnable {
    /**
     * Must run off the main thread, because payV2 blocks until the payment flow finishes.
     */
    override fun run() {
        val alipay = PayTask(fragment.mContext)
        val result = alipay.payV2(data, true)
        val resultStatus = result["resultStatus"]
        // Only "9000" counts as success; any other or missing status is treated as failure.
        val isSuccess = resultStatus == "9000"//支付宝返回结果
        // The result is handed back to the UI thread before the fragment is touched.
        fragment.mContext.runOnUiThread(PayResultRunnable(this, isSuccess))
    }
}
