package minotro.hzy.app.shop

import android.view.View
import minotro.hzy.app.util.OrderUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

// One listener for the cancel/delete button of an order row, on the order detail screen
// (OrderMainRecyclerAdapter) and in the order list (OrderMainAdapter).
class CancelOrderClickListener(
    private val cancelOrderType: Int,
    private val deleteOrderType: Int,
    private val cancelOrder: (OrderInfoBean, Int, Int) -> Unit,
    private val info: OrderInfoBean,
    private val position: Int
) :View.OnClickListener{

    constructor(adapter: OrderMainRecyclerAdapter, info: OrderInfoBean, position: Int) : this(adapter.activity.cancelOrderType,
            adapter.activity.deleteOrderType, { i, t, p -> adapter.activity.cancelOrder(i, t, p) }, info, position)

    constructor(adapter: OrderMainAdapter, info: OrderInfoBean?, position: Int) : this(adapter.fragment.cancelOrderType,
            adapter.fragment.deleteOrderType, { i, t, p -> adapter.fragment.cancelOrder(i, t, p) }, info!!, position)

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Orders that can still be cancelled get the cancel type; every other order gets the
        // delete type. position is passed on so the screen can update that row.
        val type = if (OrderUtil.isCanCancel(info)) {
            cancelOrderType
        } else {
            deleteOrderType
        }
        cancelOrder(info, type, position)
    }
}
