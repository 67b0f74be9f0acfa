/*
 * Handles the response to receiving one coupon. It posts an event so other screens refresh, marks
 * the matching coupons in the fragment's couponList as received, and rebuilds the coupon row from
 * that list. Errors go to the common error handler.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.AutoLineLayout

class CouponReceiveObserver(private val fragment: DaijiaFragment, private val couponId: Int, activity: BaseActivity) :
        HttpObserver<ShopYhqListInfo>(activity) {

    override fun next(t: BaseResponse<ShopYhqListInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        //通知更新
        EventBusUtil.post(ShopDetailActivity.GetYhqInfoEvent())
        //刷新优惠券界面
        fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).removeAllViews()
        fragment.couponList.forEach {
            if (it.id == couponId) {
                it.isAlreadyReceive = 1
            }
            fragment.addYhqItem(it)
        }
        fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).visibility =
                if (fragment.couponList.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
