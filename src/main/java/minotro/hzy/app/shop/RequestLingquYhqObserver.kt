/*
 * Handles the response to claiming one coupon. After the shared success handling it posts a
 * GetYhqInfoEvent on the event bus. It then rebuilds the coupon row from the fragment's
 * couponList, marking the coupon whose id equals couponId as received by setting isAlreadyReceive
 * to 1. The row is hidden when the list is empty.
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

internal class RequestLingquYhqObserver(
    val fragment: PaotuiDaisongFragment,
    val couponId: Int,
    activity: BaseActivity
) : HttpObserver<ShopYhqListInfo>(activity) {
    override fun next(t: BaseResponse<ShopYhqListInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        EventBusUtil.post(ShopDetailActivity.GetYhqInfoEvent())
        // The row is emptied first and then refilled by calling addYhqItem once per coupon, so it
        // shows the updated received flags.
        fragment.mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).removeAllViews()
        val couponList = fragment.couponList
        fragment.couponList.forEach {
            if (it.id == couponId)
                it.isAlreadyReceive = 1
            fragment.addYhqItem(it)
        }
        fragment.mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_yhq)
            .visibility = if (couponList.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
