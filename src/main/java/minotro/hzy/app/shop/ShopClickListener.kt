/*
 * Opens ShopDetailActivity for the shop of the tapped order row, passing only the shop id. Taps
 * that AppUtil.isFastClick flags are dropped.
 */
package minotro.hzy.app.shop

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class ShopClickListener(
    private val adapter: OrderMainRecyclerAdapter,
    private val info: OrderInfoBean,
    private val position: Int
) :View.OnClickListener{

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        ShopDetailActivity.newInstance(adapter.activity.mContext, info.shopInfo.id)
    }

}
