/*
 * Makes a blocking Alipay payV2 call with the order string, so it has to run off the main thread.
 * It then posts the outcome back through runOnUiThread.
 */
package minotro.hzy.app.shop

import com.alipay.sdk.app.PayTask

/**
 * 支付宝支付
 */
class DaijiaPayRunnable(
        private val fragment: DaijiaOrderDetailFragment,
        private val data: String
) : Runnable {
    override fun run() {
        val payV2 = PayTask(fragment.mContext).payV2(data, true)
        val resultStatus = payV2["resultStatus"]
        // Only resultStatus "9000" counts as success; any other code, or a missing key, gives
        // false.
        val isSuccess = resultStatus == "9000"
        fragment.mContext.runOnUiThread(DaijiaPayResultRunnable(fragment, isSuccess))
    }
}
