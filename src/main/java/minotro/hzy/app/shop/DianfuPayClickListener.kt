/*
 * Click handler that opens the fragment's payment dialog for the row's order with the flag true;
 * clicks flagged by AppUtil.isFastClick are skipped, and a null info throws.
 */
package minotro.hzy.app.shop

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * @Description: 打开 payDianfuOrderDialog 支付弹窗的点击事件
 */
class DianfuPayClickListener(
    private val adapter: OrderMainAdapter,
    private val info: OrderInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        adapter.fragment.payDianfuOrderDialog(info!!, true)
    }

}
