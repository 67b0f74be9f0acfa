/*
 * Runs Alipay payV2 for payData, then posts the outcome to the UI thread as a PayResultRunnable.
 */
package minotro.hzy.app.shop

import android.app.Activity
import com.alipay.sdk.app.PayTask

/**
 * @Description: 子线程获取支付信息
 */
class PayRunnable(
    val fragment: OrderListFragment,
    private val payData: String,
) : Runnable {
    override fun run() {
        //支付宝支付
        val alipay = PayTask(fragment.mContext as Activity)
        //返回支付信息
        val result = alipay.payV2(payData, true)
        // Only a status of exactly "9000" counts as success; any other or missing value is
        // reported as failure.
        val resultStatus = result["resultStatus"]
        val thisOutClass = this
        //切换到主线程
        fragment.mContext.runOnUiThread(PayResultRunnable(thisOutClass, "9000" == resultStatus))
    }
}
