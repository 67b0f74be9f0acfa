/*
 * Click handler for an order row that opens the review screen when OrderUtil says the order awaits
 * a review, and otherwise opens the fragment's pay dialog.
 */
package minotro.hzy.app.shop

import android.view.View
import minotro.hzy.app.util.OrderUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * @Description: 进入评价订单点击事件 或者 去支付点击事件
 */
class PingjiaOrPayClickListener(
    private val adapter: OrderMainAdapter,
    private val info: OrderInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        if (OrderUtil.isWaitPingjia(info!!)) {//评价
            // A missing shop name or logo is passed on as an empty string.
            OrderAddPingjiaActivity.newInstance(
                adapter.fragment.mContext,
                info!!.id, info.shopInfo.id, info.shopInfo.name ?: ""
                , info.shopInfo.logo ?: ""
            )
        } else {//去支付
            adapter.fragment.payOrderDialog(info!!)
        }
    }

}
