/*
 * Runs a blocking Alipay payV2 call, so it must run off the main thread, then posts the outcome to
 * the UI thread: paySuccess on status 9000, otherwise a failure toast.
 */
package minotro.hzy.app.shop

import com.alipay.sdk.app.PayTask

import hzy.app.networklibrary.util.showToast

class DealPayRunnable(private val activity: PaotuiOrderDetailActivity, private val data: String) : Runnable {
    override fun run() {
        val aliPay = PayTask(activity.mContext)
        val result = aliPay.payV2(data, true)
        val resultStatus = result["resultStatus"]
        val orderSuccess: Boolean = "9000" == resultStatus
        activity.mContext.runOnUiThread {
            if (orderSuccess) {
                activity.paySuccess()
            } else {
                showToast(activity.mContext, "支付失败")
            }
        }
    }
}
