/*
 * Handles the pay-or-review button on an order row. Orders that wait for a review open the review
 * screen, and every other order opens the activity's pay dialog.
 */
package minotro.hzy.app.shop

import android.view.View
import minotro.hzy.app.util.OrderUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class PayOrPingjiaClickListener(
    private val adapter: OrderMainRecyclerAdapter,
    private val info: OrderInfoBean,
    private val position: Int
) :View.OnClickListener{

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (OrderUtil.isWaitPingjia(info)) {
            // The review screen needs the order id and the shop's id, name and logo. A null name
            // or logo is passed as an empty string.
            OrderAddPingjiaActivity.newInstance(
                adapter.activity.mContext,
                info.id,
                info.shopInfo.id,
                info.shopInfo.name ?: "",
                info.shopInfo.logo ?: ""
            )
        } else {
            adapter.activity.payOrderDialog(info)
        }
    }

}
