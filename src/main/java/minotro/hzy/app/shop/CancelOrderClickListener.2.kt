/*
 * Click handler for an order row that passes the order, an action type and the row position to the
 * adapter's fragment through cancelOrder.
 */
package minotro.hzy.app.shop

import android.view.View
import minotro.hzy.app.util.OrderUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * @Description: 取消订单 或者 删除订单
 */
class CancelOrderClickListener(
    private val adapter: OrderMainAdapter,
    private val info: OrderInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        // Orders that OrderUtil marks as cancellable get cancelOrderType and all others get
        // deleteOrderType; a null info throws here.
        if (OrderUtil.isCanCancel(info!!))
            adapter.fragment.cancelOrder(info!!, adapter.fragment.cancelOrderType, position)
        else
            adapter.fragment.cancelOrder(info!!, adapter.fragment.deleteOrderType, position)
    }

}
