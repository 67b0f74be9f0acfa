/*
 * Binds each order row of a RecyclerView, taking the row's data from orderList by position. It
 * fills the row's goods and price sub-lists through the owning OrderDetailActivity, then shows the
 * shop logo and name, the status text and colour, and the cancel/delete and pay/review buttons. It
 * also shows the refund line, a total it computes itself, the discount line and the buyer remark.
 * OrderUtil decides the status text, the button choice and the labels. The outer adapter comes in
 * through a Ref.ObjectRef, so it can be assigned after this object exists; it is read at bind time
 * and must be set before any row binds.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.util.OrderUtil

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

class OrderMainRecyclerAdapter(
    val activity: OrderDetailActivity,
    private val orderList: ArrayList<OrderInfoBean>,
    private val baseActivity: BaseActivity,
    private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<OrderInfoBean>>,
    private val radius: Int,
    layoutId: Int, items: List<OrderInfoBean>
) :
    BaseRecyclerAdapter<OrderInfoBean>(layoutId, items) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always creates a MainViewHolder, so this guard only skips holders of
        // another type.
        if (holder !is MainViewHolder) return
        val bean = orderList[position]
        val itemView = holder.itemView
        activity.apply {
            // Both sub-list setups take the outer adapter from the Ref; if it is still null,
            // binding throws UninitializedPropertyAccessException.
            initMainGoodItemRecyclerAdapter(
                baseActivity,
                itemView.findViewById<RecyclerView>(R.id.recycler_view_order_item),
                bean.goodsList,
                bean,
                orderList,
                mAdapter.element
                    ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
            )

            initMainPriceItemRecyclerAdapter(
                baseActivity,
                itemView.findViewById<RecyclerView>(R.id.recycler_view_price_item),
                bean.priceList,
                bean,
                orderList,
                mAdapter.element
                    ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
            )
            //商家信息
            bean.shopInfo.run {
                // The first photo parsed from the logo field is shown with rounded corners; an
                // empty result falls back to the placeholder drawable.
                val photoList = AppUtil.getPhotoRealList(logo)
                if(!photoList.isEmpty()) {
                    itemView.findViewById<ImageView>(R.id.shop_img_order).setImageURLRound(photoList[0],radius)
                } else {
                    itemView.findViewById<ImageView>(R.id.shop_img_order).setImageURLRound(R.drawable.default_placeholder,radius)

                }

                itemView.findViewById<TextViewApp>(R.id.shop_name_text_order).text = bean.shopInfo.name
            }


            // Each listener gets the adapter, the bound order and its position, and is rebuilt on
            // every bind, so it never acts on a recycled row's old order.
            itemView.findViewById<TextViewApp>(R.id.shop_name_text_order).setOnClickListener(
                ShopNameClickListener(this@OrderMainRecyclerAdapter, bean, position)
            )
            // 订单状态
            itemView.findViewById<TextViewApp>(R.id.order_status_text_order).apply {
                visibility = View.VISIBLE
                text = OrderUtil.getOrderStatusTipText(bean)
                setTextColor(OrderUtil.getStatusColorTip(this@OrderMainRecyclerAdapter.activity.mContext, bean))
            }

            //订单操作
            itemView.findViewById<LinearLayout>(R.id.order_action_layout).apply {
                visibility = View.VISIBLE
                //查看订单
                itemView.findViewById<TextViewApp>(R.id.action_text1_order).apply {
                    // The view-order button is always hidden here, whatever the order state.
                    visibility = View.GONE
                    isSelected = false
                    text = "查看订单"
                }
                //取消订单 或者删除订单
                itemView.findViewById<TextViewApp>(R.id.action_text2_order).apply {
                    // If an order can be both cancelled and deleted, the button reads 取消订单,
                    // because the label tests the cancel check first.
                    visibility =
                        if (OrderUtil.isCanCancel(bean) || OrderUtil.isCanDelete(bean)) View.VISIBLE else View.GONE
                    isSelected = true
                    text = if (OrderUtil.isCanCancel(bean)) "取消订单" else "删除订单"
                }
                itemView.findViewById<TextViewApp>(R.id.action_text2_order).setOnClickListener(
                    CancelOrDeleteClickListener(this@OrderMainRecyclerAdapter, bean, position)
                )
                //去评价 或者是  支付订单
                itemView.findViewById<TextViewApp>(R.id.action_text3_order).apply {
                    // Likewise, a pending review takes precedence over pending payment for the
                    // label; the button is hidden when neither applies.
                    visibility =
                        if (OrderUtil.isWaitPingjia(bean) || OrderUtil.isWaitPayOrder(bean)) View.VISIBLE else View.GONE
                    text =
                        if (OrderUtil.isWaitPingjia(bean)) "去评价" else "支付订单"
                    isSelected = true

                }
                itemView.findViewById<TextViewApp>(R.id.action_text3_order).setOnClickListener(
                    PayOrReviewClickListener(this@OrderMainRecyclerAdapter, bean, position)
                )

            }

            //退款金额
            itemView.findViewById<LinearLayout>(R.id.tuikuan_price_layout).apply {
                // Any non-zero isRefund shows the refund row with refundPrice.
                visibility = if (bean.isRefund == 0) View.GONE else View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.tuikuan_tip_text).apply {
                    text = "退款金额" + AppUtil.getRMBTip()
                }
                itemView.findViewById<TextViewApp>(R.id.tuikuan_price_text).apply {
                    text = AppUtil.formatPrice(bean.refundPrice)
                }
            }

            itemView.findViewById<TextViewApp>(R.id.heji_tip_text).apply {
                text = "合计" + AppUtil.getRMBTip()
            }
            //合计消耗
            bean.run {
                // The total is rebuilt from the items. Each good adds its price times its count,
                // with a count of 0 counted as 1. Price rows with isManjian set subtract, rows
                // named 配送距离 are skipped, and all others add. Example: goods 10×2 and 5×0 give 25,
                // a 满减 row of 3 makes 22, a fee row of 2 makes 24, and a 配送距离 row is ignored,
                // leaving 24.
                var totalConsume = 0.0

                goodsList.forEach {
                    totalConsume += (it.price * (if (it.numGood == 0) 1 else it.numGood))
                }

                priceList.forEach {
                    if (it.isManjian != 0) {
                        totalConsume -= it.price
                    } else if (it.name != "配送距离") {
                        totalConsume += it.price
                    }
                }


                itemView.findViewById<TextViewApp>(R.id.total_price_text_item).text =
                    AppUtil.formatPrice(totalConsume)

                //已优惠
                if (discountSum + couponSum > 0) {

                    itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).apply {
                        visibility = View.VISIBLE
                        text = "已优惠"
                    }
                    itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).apply {
                        visibility = View.VISIBLE
                        text = AppUtil.formatPriceWithRmb((discountSum + couponSum))
                    }

                } else {
                    itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).apply {
                        visibility = View.GONE
                    }
                    itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).apply {
                        visibility = View.GONE
                    }
                }


                itemView.findViewById<LayoutTextWithContent>(R.id.beizhu_text).apply {
                    // A null or empty remark shows 无.
                    this.setContentStr(if (TextUtils.isEmpty(bean.buyerRemark)) {
                        "无"
                    } else {
                        bean.buyerRemark
                    })

                }
            }


        }
    }
}
