/*
 * Runs an Alipay payV2 call, which blocks, and then posts a success flag back to the UI thread for
 * the fragment.
 */
package minotro.hzy.app.shop

import com.alipay.sdk.app.PayTask

/**
 * 调用支付宝支付，并在主线程处理结果
 */
internal class PaotuiDaimaiFragmentDealPay(val fragment: PaotuiDaimaiFragment, private val data: String) : Runnable {

    override fun run() {
        val alipay = PayTask(fragment.mContext)
        val result = alipay.payV2(data, true)
        val resultStatus = result["resultStatus"]
        // Only a resultStatus of "9000" counts as success. Any other value, or a missing status,
        // is treated as failure.
        val isSuccess = resultStatus == "9000"
        fragment.mContext.runOnUiThread(PaotuiDaimaiFragmentDealPayResult(this, isSuccess))
    }

}
