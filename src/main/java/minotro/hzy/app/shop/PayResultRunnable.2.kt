/*
 * Runs on the UI thread with the Alipay outcome. Success calls the activity's paySuccess, and
 * failure only shows a toast.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.util.showToast

class PayResultRunnable (private val outer: PayRunnable,private val isSuccess: Boolean): Runnable{

    override fun run() {
        //支付成功
        if (isSuccess) {
            outer.activity.paySuccess()
        } else {//支付失败
            outer.activity.mContext.showToast("支付失败")
        }
    }
}
