package minotro.hzy.app.shop

import android.view.View
import minotro.hzy.app.util.OrderUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class CancelOrderClickListener(
    private val adapter: MainRecyclerAdapter,
    private val info: OrderInfoBean,
    private val position: Int
) :View.OnClickListener{

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // Orders that can still be cancelled get the cancel type; every other order gets the
        // delete type. position is passed on so the activity can update that row.
        val type = if (OrderUtil.isCanCancel(info)) {
            adapter.activity.cancelOrderType
        } else {
            adapter.activity.deleteOrderType
        }

        adapter.activity.cancelOrder(info, type, position)
    }

}
