/*
 * Turns a settle tap on one cart shop into an order confirmation for that shop. It narrows the
 * shop's goods to the ticked ones, refuses an empty shop, marks the fragment as checking out and
 * opens OrderSureActivity with that single shop.
 */
package minotro.hzy.app.shop

import android.view.View

import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

/**
 * Settle button of one shop in the cart: the selected goods of that shop go to the order
 * confirmation screen; with none selected, all goods of the shop go.
 */
class CarSettleClickListener(private val adapter: CarListMainAdapter, private val info: CarInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // selected is a separate list, so clearing goodsList below does not empty it before
        // addAll.
        val selected = ArrayList<GoodInfoBean>(info.goodsList.filter { it.isSelectBase })
        if (selected.isNotEmpty()) {
            // Unticked goods are removed from info itself, not from a copy.
            info.goodsList.clear()
            info.goodsList.addAll(selected)
        }
        if (info.goodsList.isEmpty()) {
            adapter.fragment.mContext.showToast("请选择商品")
            return
        }
        adapter.fragment.isCheckoutStarted = true
        OrderSureActivity.newInstance(adapter.fragment.mContext, 0, arrayListOf(info))
    }
}
