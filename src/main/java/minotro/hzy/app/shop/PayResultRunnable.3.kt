/*
 * Runs on the UI thread with the payment outcome: success calls fragment.paySuccess(), and failure
 * shows a payment-failed toast.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.util.showToast

/**
 * @Description: 在主线程中返回支付结果
 */
class PayResultRunnable(
    private val outer: PayRunnable,
    private val isSuccess: Boolean
) : Runnable {
    override fun run() {
        if (isSuccess) {
            outer.fragment.paySuccess()
        } else {
            outer.fragment.mContext.showToast("支付失败")
        }
    }
}
