/*
 * Runs on the UI thread with the flag from the payment runnable. Success goes to the fragment's
 * paySuccess, and anything else shows a failure toast.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.util.showToast

/**
 * 处理支付结果
 */
internal class PaotuiDaimaiFragmentDealPayResult(private val dealPay: PaotuiDaimaiFragmentDealPay, private val isSuccess: Boolean) : Runnable {

    override fun run() {
        if (isSuccess) {
            dealPay.fragment.paySuccess()
        } else {
            showToast(dealPay.fragment.mContext, "支付失败")
        }
    }
}
