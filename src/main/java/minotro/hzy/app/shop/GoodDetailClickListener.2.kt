/*
 * Opens the detail screen for the row's good, passing the owner's activity, the value 1, goodsId
 * and info. AppUtil.isFastClick drops rapid repeat taps.
 */
package minotro.hzy.app.shop

import android.view.View

import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class GoodDetailClickListener(
    private var owner: ShopGoodAdapterItem,
    private var info: GoodInfoBean,
    private var position: Int)
    : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        GoodDetailActivity.newInstance(owner.baseActivity, 1, info.goodsId, info)

    }
}
