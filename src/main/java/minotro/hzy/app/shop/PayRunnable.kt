package minotro.hzy.app.shop

import com.alipay.sdk.app.PayTask

import hzy.app.networklibrary.base.BaseActivity

/**
 * 支付宝支付
 */
class PayRunnable(val mContext: BaseActivity, private val data: String, private val onPaySuccess: () -> Unit) : Runnable {

    // The pay screens that start an Alipay payment: each gets paySuccess() called back.
    constructor(fragment: DaijiaFragment, data: String) : this(fragment.mContext, data, { fragment.paySuccess() })
    constructor(activity: OrderDetailActivity, data: String) : this(activity.mContext, data, { activity.paySuccess() })
    constructor(fragment: OrderListFragment, data: String) : this(fragment.mContext, data, { fragment.paySuccess() })

    /**
     * Must run off the main thread, because payV2 blocks until the payment flow finishes.
     */
    override fun run() {
        val alipay = PayTask(mContext)
        val result = alipay.payV2(data, true)
        val resultStatus = result["resultStatus"]
        // Only "9000" counts as success; any other or missing status is treated as failure.
        val isSuccess = resultStatus == "9000"//支付宝返回结果
        // The result is handed back to the UI thread before the screen is touched.
        mContext.runOnUiThread(PayResultRunnable(this, isSuccess))
    }

    internal fun paySuccess() = onPaySuccess()
}
