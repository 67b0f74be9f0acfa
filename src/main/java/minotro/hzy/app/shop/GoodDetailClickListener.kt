/*
 * Opens GoodDetailActivity for the tapped good, passing the owner's baseActivity, the value 1, the
 * goods id and the bean.
 */
package minotro.hzy.app.shop

import android.view.View

import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil

class GoodDetailClickListener(private val owner: ShopGoodAdapterItemListener, private val info: GoodInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing opens while AppUtil.isFastClick() is true.
        if (AppUtil.isFastClick()) return
        GoodDetailActivity.newInstance(owner.baseActivity, 1, info.goodsId, info)
    }
}
