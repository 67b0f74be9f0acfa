package minotro.hzy.app.shop

import android.text.TextUtils

import com.alipay.sdk.app.PayTask

import hzy.app.networklibrary.base.BaseActivity

/**
 * 支付宝支付: pays off the main thread and reports to the screen that opened it (帮我送, 代买/代办,
 * 跑腿订单详情, 订单详情); the secondary constructors take each of them (DealPayRunnable.2.kt held the
 * 跑腿订单详情 one).
 */
internal class DealPayRunnable(
    val mContext: BaseActivity,
    val data: String,
    val paySuccess: () -> Unit
) : Runnable {

    constructor(fragment: PaotuiDaisongFragment, data: String) : this(fragment.mContext, data, fragment::paySuccess)

    constructor(fragment: PaotuiDaimaiFragment, data: String) : this(fragment.mContext, data, fragment::paySuccess)

    constructor(activity: PaotuiOrderDetailActivity, data: String) : this(activity.mContext, data, activity::paySuccess)

    constructor(activity: OrderDetailActivity, data: String) : this(activity.mContext, data, activity::paySuccess)

    /**
     * payV2 blocks until the payment flow ends, so this must run off the main thread; the result
     * is handed back through runOnUiThread.
     */
    override fun run() {
        val alipay = PayTask(mContext)
        val result = alipay.payV2(data, true)
        val resultStatus = result["resultStatus"]
        // Alipay reports a successful payment with status "9000"
        val isSuccess = TextUtils.equals(resultStatus, "9000")
        // Fragment callbacks and toasts touch views, so the outcome is posted to the UI thread.
        mContext.runOnUiThread(
            DealPayResultRunnable(
                this,
                isSuccess
            )
        )
    }
}
