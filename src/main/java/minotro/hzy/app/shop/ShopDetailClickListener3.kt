/*
 * Click handler that starts ShopDetailActivity for the row order's shop, unless
 * AppUtil.isFastClick flags the click; a null info throws NullPointerException.
 */
package minotro.hzy.app.shop

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * @Description: 进入商家主页的点击事件
 */
class ShopDetailClickListener3(
    private val adapter: OrderMainAdapter,
    private val info: OrderInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        ShopDetailActivity.newInstance(adapter.fragment.mContext, info!!.shopInfo.id)
    }

}
