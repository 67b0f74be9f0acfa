/*
 * Binds each GoodInfoBean to a goods row with a category header, rounded thumbnail, tag, name,
 * sales count, price and a plus/minus quantity stepper. Rows are read from `list` by position,
 * while the base adapter receives `listX`, so the two must line up index for index. Header
 * visibility compares each item with the one before it, so goods of one category must sit next to
 * each other. Taps on plus, minus and the row are handed to WaimaiJiaClickListener,
 * WaimaiJianClickListener and WaimaiRootClickListener, each given the row view or adapter with the
 * bean and its position.
 */
package minotro.hzy.app.shop

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

class ShopGoodRecyclerAdapter(val fragment: ShopSelectGoodFragment,
                               val list: ArrayList<GoodInfoBean>,
                               val baseActivity: BaseActivity,
                               layoutId: Int,
                               listX: List<GoodInfoBean>)
    : BaseRecyclerAdapter<GoodInfoBean>(layoutId, listX) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always builds a MainViewHolder, so this check passes for rows created by
        // this adapter.
        if (holder is MainViewHolder) {
            val beanInfo = list[position]
            holder.itemView.findViewById<TextViewApp>(R.id.title_tip_text_waimai).text = beanInfo.goodsCategoryName
            // The category header is shown only on the first item of each category
            if (position==0){
                holder.itemView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).visibility = View.VISIBLE
            }else{
                // Example with category ids [3, 3, 5]: position 1 matches position 0 and hides its
                // header, and position 2 differs from 3 and shows it.
                val beanLast = list[position-1]
                if (beanInfo.goodsCategoryId==beanLast.goodsCategoryId){
                    holder.itemView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).visibility = View.GONE
                }else{
                    holder.itemView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).visibility = View.VISIBLE
                }
            }
            // Only the first parsed photo is shown. An empty result falls back to the placeholder
            // at the same 72dp square size with 6dp corners.
            val photoList = StringUtil.getPhotoRealList(beanInfo.photo)
            if (photoList.isNotEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.img_good_waimai).setImageURLRound(photoList[0],
                        StringUtil.dp2px(6f), true, StringUtil.dp2px(72f), StringUtil.dp2px(72f))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.img_good_waimai).setImageURLRound(R.drawable.default_placeholder,
                        StringUtil.dp2px(6f), true, StringUtil.dp2px(72f), StringUtil.dp2px(72f))
            }
            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).text = beanInfo.tag
            // TextUtils.isEmpty treats null and "" alike, so a missing tag hides the badge.
            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility = if(!TextUtils.isEmpty(beanInfo.tag)) View.VISIBLE else View.GONE
            holder.itemView.findViewById<TextViewApp>(R.id.good_name_waimai).text = beanInfo.name
            holder.itemView.findViewById<TextViewApp>(R.id.yueshou_text_waimai).text = "已售${beanInfo.saleNum}"
            holder.itemView.findViewById<TextViewApp>(R.id.price_text_good_waimai).text = AppUtil.formatPriceWithRmb(beanInfo.price)
            // INVISIBLE, not GONE, keeps the minus layout's space in the row when the count is
            // zero.
            holder.itemView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = if(beanInfo.numGood>0) View.VISIBLE else View.INVISIBLE
            // The count text is written even at zero, so a recycled row never keeps a stale
            // number.
            holder.itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).text = beanInfo.numGood.toString()
            // New listeners are attached on every bind, so they capture this bean and position and
            // replace those left on a recycled row.
            holder.itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).setOnClickListener(WaimaiJiaClickListener(holder.itemView,this,beanInfo,position))
            holder.itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).setOnClickListener(WaimaiJianClickListener(holder.itemView,this,beanInfo,position))
            holder.itemView.findViewById<LinearLayout>(R.id.good_root_layout).setOnClickListener(WaimaiRootClickListener(this,beanInfo,position))
        }
    }
}
