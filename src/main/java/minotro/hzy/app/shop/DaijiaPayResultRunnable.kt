/*
 * Runs on the UI thread after an Alipay attempt: success calls the fragment's paySuccess, and
 * failure shows a "支付失败" toast.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.util.showToast

class DaijiaPayResultRunnable(private val fragment: DaijiaOrderDetailFragment, private val isSuccess: Boolean
) : Runnable {
    override fun run() {
        if (isSuccess) {
            fragment.paySuccess()
        } else {
            showToast(fragment.mContext, "支付失败")
        }
    }
}
