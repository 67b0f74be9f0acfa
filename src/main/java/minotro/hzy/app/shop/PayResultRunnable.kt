/*
 * Delivers a payment result on the UI thread: on success it calls the PayRunnable's paySuccess,
 * and on failure it shows a toast.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.util.showToast

/**
 * 支付宝支付结果
 */
class PayResultRunnable(private val outer: PayRunnable, private val isSuccess: Boolean) : Runnable {
    override fun run() {
        //支付结果
        if (isSuccess) outer.paySuccess()
        else outer.mContext.showToast("支付失败")
    }
}
