/*
 * Opens the shop detail screen for a cart entry's id when tapped, ignoring taps that
 * AppUtil.isFastClick reports as too rapid.
 */
package minotro.hzy.app.shop

import android.view.View
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.util.AppUtil

class CarListMainDetailClickListener(private val adapter: CarListMainAdapter,
                               private val info: CarInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        ShopDetailActivity.newInstance(adapter.fragment.mContext, info.id)
    }
}
