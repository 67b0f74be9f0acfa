/*
 * Calls Alipay's payV2 with the order string and counts resultStatus "9000" as success. It then
 * posts that outcome to the UI thread through PayResultRunnable.
 */
package minotro.hzy.app.shop

import android.text.TextUtils
import com.alipay.sdk.app.PayTask

class PayRunnable(
    val activity: OrderDetailActivity,
    private val data: String
) :Runnable{

    override fun run() {
        //构造PayTask对象
        val alipay = PayTask(activity.mContext)
        //调用支付接口，获取支付结果
        val result = alipay.payV2(data, true)

        //判断支付返回值
        val isSuccess = TextUtils.equals(result.get("resultStatus"), "9000")
        activity.mContext.runOnUiThread(PayResultRunnable(this, isSuccess))
    }
}
