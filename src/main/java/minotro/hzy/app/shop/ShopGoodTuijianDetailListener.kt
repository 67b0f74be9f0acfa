/*
 * Opens the detail screen for the tapped recommended good and ignores rapid repeat taps, passing
 * the adapter's activity, the value 1, the good's id and its info bean.
 */
package minotro.hzy.app.shop

import android.view.View
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil

class ShopGoodTuijianDetailListener(
    private val adapter: ShopGoodTuijianAdapter,
    private val info: GoodInfoBean
) : View.OnClickListener {


    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }


        GoodDetailActivity.newInstance(adapter.baseActivity, 1, info.goodsId, info)
    }


}
