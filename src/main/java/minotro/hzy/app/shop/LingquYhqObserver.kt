/*
 * Handles the reply to the coupon claim request made from ShopDetailActivity. On success it runs
 * the shared success handling and posts a GetYhqInfoEvent so the coupon info list reloads. It then
 * marks the claimed coupon, matched by couponId, as received in the activity's cached shop info,
 * and rebuilds the coupon row in auto_layout_shop from that list. Errors go to the shared error
 * handling.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.AutoLineLayout

//领取优惠券接口
                                class LingquYhqObserver(private val activity: ShopDetailActivity,private val couponId: Int, baseActivity: BaseActivity) : HttpObserver<ShopYhqListInfo>(baseActivity) {

                                    override fun next(t: BaseResponse<ShopYhqListInfo>) {
                                        BaseRequestUtil.nextInfoCommon(mContext, activity as BaseView, null,1)
                                        EventBusUtil.post(ShopDetailActivity.GetYhqInfoEvent())//通知获取优惠券信息接口刷新列表
                                        // When the activity has no shop info yet, only the success
                                        // handling and the event post take place.
                                        if (activity.info!=null) {
                                            // The row is emptied first, so after this it holds
                                            // only the views the loop below adds.
                                            activity.findViewById<AutoLineLayout>(R.id.auto_layout_shop).removeAllViews()
                                            for (info in activity.info!!.couponList) {
                                                // Only the coupon whose id equals couponId is
                                                // changed, but every coupon is passed to addYhqItem
                                                // again.
                                                if (info.id==couponId){
                                                    info.isAlreadyReceive=1
                                                }
                                                activity.addYhqItem(info)
                                            }
                                            // An empty coupon list hides the row entirely.
                                            activity.findViewById<AutoLineLayout>(R.id.auto_layout_shop).visibility=(if (activity.info!!.couponList.isEmpty()) View.GONE else View.VISIBLE)
                                        }
                                    }

                                    override fun error(errorInfo: String?) {
                                        BaseRequestUtil.errorInfoCommon(mContext, activity as BaseView,errorInfo ,null, 1)
                                    }
                                }
