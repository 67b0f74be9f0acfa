/*
 * Starts shop and order screens from the activity that AppManager.currentActivity returns. It does
 * nothing when there is no such activity or it is not a BaseActivity.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppManager

/**
 * Opens screens from places that hold no activity (list rows): the screen is started from the
 * activity in front.
 */
object AppRouterUtil {

    private fun current(): BaseActivity? = AppManager.currentActivity() as? BaseActivity

    /**
     * Shop page of shopId; shopType (ShopDetailInfoBean.SHOP_TYPE_SHOP or SHOP_TYPE_STORE) is not
     * needed there: the page reads the shop's kind from the shop itself.
     */
    fun appStartShopDetailActivity(shopId: Int, shopType: Int) {
        val activity = current() ?: return
        ShopDetailActivity.newInstance(activity, shopId)
    }

    /** Detail of an unpaid order, where it is paid; type is the order type (0 takeaway, 2 chauffeur). */
    fun appStartOrderPayInfoActivity(info: OrderInfoBean, type: Int) {
        val activity = current() ?: return
        // A null order id is passed as "", and the whole info object is passed along with it.
        OrderDetailActivity.newInstance(activity, info.id ?: "", type, info)
    }
}
