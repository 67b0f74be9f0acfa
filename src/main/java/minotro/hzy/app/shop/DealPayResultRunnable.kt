/*
 * Runs on the UI thread after an Alipay attempt, calling the payer's success callback on success
 * or toasting a payment failure.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.util.showToast

internal class DealPayResultRunnable(
    val outer: DealPayRunnable,
    val isSuccess: Boolean
) : Runnable {
    override fun run() {
        if (isSuccess) {
            outer.paySuccess()
        } else {
            showToast(outer.mContext, "支付失败")
        }
    }
}
