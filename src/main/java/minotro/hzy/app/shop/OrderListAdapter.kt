/*
 * Binds each order row of a RecyclerView order list and wires its click handlers. initView picks
 * the row's layout from the order's type code: 0, 4 and any other code show a shop logo and goods,
 * 2 shows an errand order with an optional goods photo and price block, and 3 shows a driving
 * order with its start and end addresses. Each clickable area gets a listener built for that row's
 * bean and position. The inner listeners call back into the owning OrderListFragment after
 * returning early when its needLogin() is true, while the two singleton listeners navigate through
 * ARouter.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import minotro.hzy.app.R
import minotro.hzy.app.util.OrderUtil
import com.alibaba.android.arouter.launcher.ARouter
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.item_order_list.view.*

class OrderListAdapter(
    private val fragment: OrderListFragment,
    private val list: ArrayList<OrderInfoBean>,
    private val radius: Int,
    layoutId: Int,
    data: MutableList<OrderInfoBean>
) : BaseRecyclerAdapter<OrderInfoBean>(layoutId, data) {
    // The row is read from list, not from the data handed to the base adapter, so list must hold
    // an entry at every position the adapter binds or the index lookup throws.
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MainViewHolder)?.let {
            it.itemView.run {
                val item = list[position]
                // Holders are reused across rows, so these three resets restore the shop-style
                // defaults before the branches run; the type 2 and 3 branches then hide the image
                // and show the type badge, so no visibility carries over from a previous row.
                good_photo_price_layout.visibility = View.GONE
                shop_img_order_item.visibility = View.VISIBLE
                type_tip_text.visibility = View.GONE
                status_order_item.setTextColor(OrderUtil.getStatusColorTip(fragment.mContext, item))
                when (item.type) {
                    0 -> {
                        // Only the first photo parsed from the logo string is shown; an empty
                        // result falls back to the placeholder drawable, rounded with the same
                        // radius.
                        val photoList = AppUtil.getPhotoRealList(item.shopInfo.logo)
                        if (photoList.isNotEmpty()) {
                            shop_img_order_item.setImageURLRound(photoList[0], radius)
                        } else {
                            shop_img_order_item.setImageURLRound(R.drawable.default_placeholder, radius)
                        }
                        shop_name_order_item.text = item.shopInfo.name
                        status_order_item.text = OrderUtil.getOrderStatusTipText(item)
                        // A new listener is built on every bind so that the click carries this
                        // row's bean and position.
                        shop_info_layout.setOnClickListener(ShopInfoClickListener(item, position))
                        order_no_text.text = "订单编号：${item.id}"
                        // For three goods whose first is named A the text reads A等 3 件商品; an empty
                        // goods list shows 无.
                        good_tip_text_order_item.text = if (item.goodsList.isNotEmpty()) {
                            "${item.goodsList[0].name}等 ${item.goodsList.size} 件商品"
                        } else {
                            "无"
                        }
                        good_price_text_order_item.text = AppUtil.formatPriceWithRmb(item.actualPaymentSum)
                    }
                    2 -> {
                        shop_img_order_item.visibility = View.GONE
                        type_tip_text.visibility = View.VISIBLE
                        type_tip_text.setBackgroundResource(R.drawable.corner_small_bg_yellow)
                        type_tip_text.text = "跑"
                        shop_name_order_item.text = "跑腿订单"
                        status_order_item.text = OrderUtil.getOrderStatusTipText(item)
                        // Errand rows share one stateless listener, so no row data reaches the
                        // click.
                        shop_info_layout.setOnClickListener(RunErrandOrderClickListener)
                        order_no_text.text = "订单编号：${item.id}"
                        // goodsInfo is shown as it is unless it is null or empty, in which case 无
                        // is shown.
                        good_tip_text_order_item.text =
                            if (item.orderRunErrandDetail.goodsInfo.isNullOrEmpty()) "无" else item.orderRunErrandDetail.goodsInfo
                        good_price_text_order_item.text = AppUtil.formatPriceWithRmb(item.actualPaymentSum)

                        // The goods photo and price block appears only when takeGoodsPics is
                        // non-empty and parsing it yields at least one photo; if either check
                        // fails the block stays hidden.
                        if (item.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()) {
                            good_photo_price_layout.visibility = View.GONE
                        }else{
                            if (AppUtil.getPhotoRealList(item.orderRunErrandDetail.takeGoodsPics).isNotEmpty()) {
                                good_photo_price_layout.visibility = View.VISIBLE
                                good_price_text.text = AppUtil.formatPriceWithRmb(item.orderRunErrandDetail.goodsPrice)
                                // The payment strip is offered only while goodsPaymentStatus is
                                // not 1 and goodsPrice is above zero; status 0 with price 12 shows
                                // it, while price 0 hides it whatever the status.
                                if(item.orderRunErrandDetail.goodsPaymentStatus!=1 && item.orderRunErrandDetail.goodsPrice>0){
                                    zhifu_status_layout.visibility = View.VISIBLE
                                    zhifu_status_text.setOnClickListener(ZhifuStatusClickListener(item, position))
                                }else{
                                    zhifu_status_layout.visibility = View.GONE
                                }
                            }else{
                                good_photo_price_layout.visibility = View.GONE
                            }
                        }
                    }
                    3 -> {
                        shop_img_order_item.visibility = View.GONE
                        type_tip_text.visibility = View.VISIBLE
                        type_tip_text.setBackgroundResource(R.drawable.corner_small_bg_blue)
                        type_tip_text.text = "代"
                        shop_name_order_item.text = "代驾订单"
                        status_order_item.text = OrderUtil.getOrderStatusTipText(item)
                        // Driving rows open the same route as errand rows; the listeners differ
                        // only in the RUN_ERRAND_TYPE value they pass.
                        shop_info_layout.setOnClickListener(ReplaceDriveOrderClickListener)
                        order_no_text.text = "订单编号：${item.id}"
                        // The start and end addresses are joined with " - " in place of a goods
                        // summary.
                        good_tip_text_order_item.text =
                            "${item.orderReplaceDriveDetail.startAddr} - ${item.orderReplaceDriveDetail.endAddr}"
                        good_price_text_order_item.text = AppUtil.formatPriceWithRmb(item.actualPaymentSum)
                    }
                    4 -> {
                        val photoList = AppUtil.getPhotoRealList(item.shopInfo.logo)
                        if (photoList.isNotEmpty()) {
                            shop_img_order_item.setImageURLRound(photoList[0], radius)
                        } else {
                            shop_img_order_item.setImageURLRound(R.drawable.default_placeholder, radius)
                        }
                        shop_name_order_item.text = item.shopInfo.name
                        status_order_item.text = OrderUtil.getOrderStatusTipText(item)
                        shop_info_layout.setOnClickListener(ShopInfoClickListener(item, position))
                        order_no_text.text = "订单编号：${item.id}"
                        // Unlike type 0, type 4 shows only the first goods name with no count.
                        good_tip_text_order_item.text = if (item.goodsList.isNotEmpty()) {
                            item.goodsList[0].name
                        } else {
                            "无"
                        }
                        good_price_text_order_item.text = AppUtil.formatPriceWithRmb(item.actualPaymentSum)
                    }
                    else -> {
                        // Any other type code is drawn like a shop order; ShopInfoClickListener is
                        // still attached, but its onClick does nothing for these codes.
                        val photoList = AppUtil.getPhotoRealList(item.shopInfo.logo)
                        if (photoList.isNotEmpty()) {
                            shop_img_order_item.setImageURLRound(photoList[0], radius)
                        } else {
                            shop_img_order_item.setImageURLRound(R.drawable.default_placeholder, radius)
                        }
                        shop_name_order_item.text = item.shopInfo.name
                        status_order_item.text = OrderUtil.getOrderStatusTipText(item)
                        shop_info_layout.setOnClickListener(ShopInfoClickListener(item, position))
                        order_no_text.text = "订单编号：${item.id}"
                        good_tip_text_order_item.text = if (item.goodsList.isNotEmpty()) {
                            item.goodsList[0].name
                        } else {
                            "无"
                        }
                        good_price_text_order_item.text = AppUtil.formatPriceWithRmb(item.actualPaymentSum)
                    }
                }
                // The first button is always shown with the unselected style, while the other two
                // buttons are set to selected.
                action_text1.visibility = View.VISIBLE
                action_text1.isSelected = false
                action_text1.text ="查看订单"
                // The second button covers both cancel and delete: it shows when either is
                // allowed, and when both are allowed the cancel label wins.
                action_text2.visibility = if (OrderUtil.isCanCancel(item) || OrderUtil.isCanDelete(item)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                action_text2.isSelected = true
                action_text2.text = if (OrderUtil.isCanCancel(item)) "取消订单" else "删除订单"

                // One listener serves both labels, and the fragment's onDeleteOrderClick receives
                // the bean to act on.
                action_text2.setOnClickListener(CancelOrDeleteClickListener(item, position))
                // The third button shows for orders awaiting either a review or a payment; when
                // both checks pass, the review label wins.
                action_text3.visibility = if (OrderUtil.isWaitPingjia(item) || OrderUtil.isWaitPayOrder(item)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                action_text3.text = if (OrderUtil.isWaitPingjia(item)) "去评价" else "支付订单"
                action_text3.isSelected = true
                // The listener recomputes the review check at click time, so the fragment gets the
                // same choice the label shows as long as the bean has not changed.
                action_text3.setOnClickListener(PayOrReviewClickListener(item, position))

            }
        }
    }

    //查看店铺详情
    inner class ShopInfoClickListener(private val bean: OrderInfoBean, private val position: Int) :
        View.OnClickListener {
        /**
         * Only types 0 and 4 navigate, opening shop detail with SHOP_TYPE_STORE and SHOP_TYPE_SHOP
         * respectively; the login check sits inside those branches, so any other type ignores the
         * click without checking login.
         */
        override fun onClick(v: View?) {
            when (bean.type) {
                0 -> {
                    if (fragment.needLogin()) {
                        return
                    }
                    AppRouterUtil.appStartShopDetailActivity(bean.shopId, ShopDetailInfoBean.SHOP_TYPE_STORE)
                }
                4 -> {
                    if (fragment.needLogin()) {
                        return
                    }
                    AppRouterUtil.appStartShopDetailActivity(bean.shopId,
                                                             ShopDetailInfoBean.SHOP_TYPE_SHOP)
                }

                else ->{}
            }

        }

    }

    //将订单状态为等待付款的 支付订单
    inner class ZhifuStatusClickListener(private val bean: OrderInfoBean, private val position: Int) : View.OnClickListener {
        /**
         * After the login check, types 2 and 0 open the pay-info screen with the entry read from
         * list at the captured position and their own type code; any other type does nothing.
         */
        override fun onClick(p0: View?) {
            if (fragment.needLogin()) {
                return
            }
            when (bean.type) {
              2 ->{
                  AppRouterUtil.appStartOrderPayInfoActivity(list[position],2)
              }
                0 ->{
                    AppRouterUtil.appStartOrderPayInfoActivity(list[position],0)
                }
            }
        }
    }

    //点击查看跑腿订单列表
    object RunErrandOrderClickListener : View.OnClickListener {
        /**
         * This object holds no row data, so one instance serves every errand row; it passes 0
         * under RUN_ERRAND_TYPE where the driving listener passes 1.
         */
        override fun onClick(p0: View?) {
            ARouter.getInstance().build(AppRouterPath.RunErrandRequestActivity).withInt(
                IntentParamsConstants.RUN_ERRAND_TYPE,
                0
            ).navigation()
        }
    }

    //点击查看代驾订单列表
    object ReplaceDriveOrderClickListener : View.OnClickListener {
        /**
         * Same route as the errand listener, with RUN_ERRAND_TYPE set to 1.
         */
        override fun onClick(p0: View?) {
            ARouter.getInstance().build(AppRouterPath.RunErrandRequestActivity).withInt(
                IntentParamsConstants.RUN_ERRAND_TYPE,
                1
            ).navigation()
        }
    }

    //点击取消或删除订单
    inner class CancelOrDeleteClickListener(private val bean: OrderInfoBean, private val position: Int) :
        View.OnClickListener {
        /**
         * Returns early when the fragment's needLogin() is true, and otherwise passes the position
         * and bean to the fragment.
         */
        override fun onClick(p0: View?) {
            if (fragment.needLogin()) {
                return
            }
            fragment.onDeleteOrderClick(position, bean)//点击删除或者取消订单的回调
        }
    }

    //支付或评价
    inner class PayOrReviewClickListener(private val bean: OrderInfoBean, private val position: Int) :
        View.OnClickListener {
        override fun onClick(p0: View?) {
            if (fragment.needLogin()) {
                return
            }

            // The third argument tells the fragment whether the button meant review rather than
            // payment, using the same check that chose the label during binding.
            fragment.onReviewClick(position, bean,OrderUtil.isWaitPingjia(bean))
        }
    }
}
