/*
 * Binds the cart rows of ShopDetailActivity. Each GoodInfoBean row shows its name, with the chosen
 * spec and attribute text in gray when the good has several options. It also shows the line price,
 * the quantity, and plus and minus buttons that change numGood and then call the activity's
 * mFragmentGood to refresh the cart counts. Only the last row also shows a footer with a packing
 * fee, taken from the cart count text times the shop's packagePrice, and the activity's discount.
 * Rows are read by position from list, so list must hold at least as many items as the adapter
 * binds.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class ShopGoodAdapter(private val activity: ShopDetailActivity, private val list: ArrayList<GoodInfoBean>, private val baseActivity: BaseActivity,layouId: Int, dataList: MutableList<GoodInfoBean>) : BaseRecyclerAdapter<GoodInfoBean>(layouId,dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val bean = list[position]//获取当前项Bean数据

            // The footer shows only on the last row. Its own plus and minus controls are made
            // invisible but keep their space, and the fee starts at 0.0 until it is computed
            // below.
            if (position == list.size - 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.good_select_bot_tip_layout).visibility=View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.jia_jian_layout_bot_tip).visibility=View.INVISIBLE
                holder.itemView.findViewById<TextViewApp>(R.id.good_name_add_waimai_bot_tip).text=("包装费")
                holder.itemView.findViewById<TextViewApp>(R.id.good_price_add_waimai_bot_tip).text=(AppUtil.formatPriceWithRmb(0.0))

                //底部显示包装费和优惠信息
                val storeInfoShop = activity.info
                if(storeInfoShop!=null){
                    val carNumStr = activity.findViewById<TextViewApp>(R.id.shop_car_num_shop_detail).text
                    // The count comes from the activity's cart badge text. For example, "3" with
                    // packagePrice 1.5 gives a fee of 4.5. Text that is not an integer is logged,
                    // and the 0.0 fee stays.
                    if(carNumStr!=null && carNumStr.isNotEmpty()){
                        try {
                            val carNum = Integer.parseInt(activity.findViewById<TextViewApp>(R.id.shop_car_num_shop_detail).text.toString())
                            holder.itemView.findViewById<TextViewApp>(R.id.good_price_add_waimai_bot_tip).text = AppUtil.formatPriceWithRmb(carNum.toDouble() * storeInfoShop.packagePrice)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    // The discount text appears only when youhuiPrice is positive. Without shop
                    // info it is always hidden.
                    if (activity.youhuiPrice>0) {
                        holder.itemView.findViewById<TextViewApp>(R.id.jian_money_text_bot_tip).text = ("已减" + AppUtil.formatPrice(activity.youhuiPrice) + "元")
                        holder.itemView.findViewById<TextViewApp>(R.id.jian_money_text_bot_tip).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<TextViewApp>(R.id.jian_money_text_bot_tip).visibility = View.GONE
                    }
                }else{
                    holder.itemView.findViewById<TextViewApp>(R.id.jian_money_text_bot_tip).visibility = View.GONE
                }
            } else {
                // Other rows hide the footer, so a recycled view that once showed it does not keep
                // it.
                holder.itemView.findViewById<LinearLayout>(R.id.good_select_bot_tip_layout).visibility=View.GONE
            }

            holder.itemView.findViewById<LinearLayout>(R.id.jia_jian_layout).visibility=View.VISIBLE
            // At quantity 0 the minus layout is INVISIBLE rather than GONE, so it still takes up
            // its space.
            holder.itemView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility= if (bean.numGood>0) View.VISIBLE else View.INVISIBLE
            // The plain name is used when there is no spec or attribute name, and also when the
            // good has at most one spec and at most one attribute.
            if ((bean.goodsSpecName == null || bean.goodsSpecName.isEmpty()) && (bean.goodsAttrName == null || bean.goodsAttrName.isEmpty())) {
                holder.itemView.findViewById<TextViewApp>(R.id.good_name_add_waimai).text=(bean.name)
            } else {
                //显示名字
                if (bean.goodsSpec.size <= 1 && bean.goodsAttr.size <= 1) {
                    holder.itemView.findViewById<TextViewApp>(R.id.good_name_add_waimai).text=(bean.name)
                } else {
                    // The suffix uses whichever names are non-empty. For example, spec "Large" and
                    // attribute "Hot" give "(Large,Hot)", while attribute "Hot" alone gives
                    // "(Hot)".
                    val specStr = "(" + if ((bean.goodsSpecName == null || bean.goodsSpecName.isEmpty()) && (bean.goodsAttrName != null && bean.goodsAttrName.isNotEmpty())) {
                        bean.goodsAttrName
                    } else if ((bean.goodsSpecName != null && bean.goodsSpecName.isNotEmpty()) && (bean.goodsAttrName == null || bean.goodsAttrName.isEmpty())) {
                        bean.goodsSpecName
                    } else {
                        bean.goodsSpecName + "," + bean.goodsAttrName
                    } + ")"
                    // The suffix is passed as the key to color with gray_9 inside the full text.
                    val searchStr = bean.name + specStr
                    //搜索key变色，要加activity
                    holder.itemView.findViewById<TextViewApp>(R.id.good_name_add_waimai).text=(AppUtil.putStrSearch(baseActivity, specStr,searchStr, R.color.gray_9))
                }
            }

            // The price is quantity times unit price, with 1 used when the quantity is 0, so an
            // empty row shows the unit price. For example, 3 × 12.0 shows 36.0.
            holder.itemView.findViewById<TextViewApp>(R.id.good_price_add_waimai).text=(AppUtil.formatPriceWithRmb((if (bean.numGood != 0) bean.numGood else 1) * bean.price))
            holder.itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).text=(bean.numGood.toString() + "")

            // The listener keeps this row's bean. It changes numGood in place and leaves the
            // refresh of the displayed counts to refreshKindSelectCarNum.
            holder.itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).setOnClickListener(View.OnClickListener {
                bean.numGood = (bean.numGood + 1)
                activity.mFragmentGood.refreshKindSelectCarNum()
            })
            // Lowers the quantity by one and runs the same refresh as the plus button.
            holder.itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).setOnClickListener(View.OnClickListener {
                bean.numGood = (bean.numGood - 1)
                activity.mFragmentGood.refreshKindSelectCarNum()
            })
        }
    }

}
