/*
 * Opens GoodDetailActivity from a ShopGoodTuijianAdapter row for the bound GoodInfoBean, passing
 * the good's id and the bean itself, unless AppUtil.isFastClick flags the tap as a repeat.
 */
package minotro.hzy.app.shop

import android.view.View
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil

class TuijianDetailClickListener(
    private val owner: ShopGoodTuijianAdapter,
    private val info: GoodInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {

        if (AppUtil.isFastClick()) {

        } else {
            GoodDetailActivity.newInstance(
                owner.baseActivity,
                1,
                info.goodsId,
                info
            )
        }

    }
}
