package minotro.hzy.app.shop

import android.view.View

import hzy.app.networklibrary.bean.GoodInfoBean

/**
 * Plus button of a recommended-goods row (view, its adapter and its good); the spec dialog's
 * ShopTuijianDismissListener reads these three.
 */
class TuijianJiaClickListener(val view: View, val adapter: ShopGoodTuijianAdapter, val info: GoodInfoBean) :
        View.OnClickListener by TuijianPlusClickListener(view, adapter, info)
