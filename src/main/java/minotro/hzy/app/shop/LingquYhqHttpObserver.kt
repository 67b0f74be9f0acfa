/*
 * Handles the reply to claiming one coupon on PaotuiDaimaiFragment. On success it tells listeners
 * to refresh coupon info. It marks the claimed coupon in the fragment's couponList and redraws
 * every coupon chip from that list.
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

class LingquYhqHttpObserver(
    private val fragment: PaotuiDaimaiFragment,
    private val couponId: Int,
    activity: BaseActivity
) : HttpObserver<ShopYhqListInfo>(activity) {
    override fun next(t: BaseResponse<ShopYhqListInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // The event lets ShopDetailActivity listeners reload their coupon data after a claim.
        EventBusUtil.post(ShopDetailActivity.GetYhqInfoEvent())
        // The layout is emptied first because the loop below re-adds every coupon; skipping this
        // would duplicate chips.
        fragment.mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).removeAllViews()
        //领取成功修改领取状态
        for (yhqBean in fragment.couponList) {
            // Only the coupon whose id matches the claimed couponId flips to received; all others
            // keep their state.
            if (yhqBean.id == couponId) {
                yhqBean.isAlreadyReceive = 1
            }
            fragment.addYhqItem(yhqBean)
        }
        val uatViewWai = fragment.mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_yhq)
        // The coupon row is hidden when couponList is empty.
        uatViewWai.visibility =
            if (fragment.couponList.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
