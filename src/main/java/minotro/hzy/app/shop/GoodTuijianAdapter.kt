/*
 * Binds recommended goods into RecyclerView rows. Each row shows the first photo or a placeholder,
 * an optional tag, the name, the selling and original prices, and a quantity counter with plus and
 * minus buttons. Row data is read from the list property while the base adapter receives list1, so
 * list must cover every position that gets bound. Clicks go to listener objects that receive the
 * row view, this adapter and the item.
 */
package minotro.hzy.app.shop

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

class GoodTuijianAdapter(val fragment: ShopSelectGoodFragment, val list: ArrayList<GoodInfoBean>, val baseActivity: BaseActivity,
                         resId: Int, list1: List<GoodInfoBean>) : BaseRecyclerAdapter<GoodInfoBean>(resId, list1) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Indexes the list property, not list1; a position past its end throws.
            val data = list[position]
            val itemView = holder.itemView
            // This local list shadows the adapter's list property for the rest of the block.
            val list = StringUtil.getPhotoRealList(data.photo)
            if (list.isNotEmpty()) {
                // Only the first photo is shown, with corners rounded by 6 dp.
                itemView.findViewById<ImageView>(R.id.img_good_tuijian).setImageURLRound(list[0], StringUtil.dp2px(6f))
            } else {
                itemView.findViewById<ImageView>(R.id.img_good_tuijian).setImageURLRound(R.drawable.default_placeholder, StringUtil.dp2px(6f))
            }
            itemView.findViewById<TextViewApp>(R.id.sign_text_tuijian).text = data.tag
            // The tag view is hidden when the tag is null or empty.
            itemView.findViewById<TextViewApp>(R.id.sign_text_tuijian).visibility = if (!TextUtils.isEmpty(data.tag)) View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.good_name_tuijian).text = data.name
            itemView.findViewById<TextViewApp>(R.id.price_text_good_tuijian).text = AppUtil.formatPriceWithRmb(data.price)
            // The original price shows struck out only when it differs from the selling price.
            itemView.findViewById<TextViewApp>(R.id.price_text_good_tuijian_cost).text = AppUtil.formatPriceWithRmb(data.originalPrice)
            // Assigning flags sets the paint's flags to the strike-through flag alone, replacing
            // any flags set before.
            itemView.findViewById<TextViewApp>(R.id.price_text_good_tuijian_cost).paint.flags = android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            itemView.findViewById<TextViewApp>(R.id.price_text_good_tuijian_cost).visibility = if (data.price != data.originalPrice) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the counter's space in the layout, so with numGood
            // 0 the minus control disappears but the row does not shift.
            itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility = if (data.numGood > 0) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian).text = data.numGood.toString()
            // New listeners are attached on each bind, so a recycled row never acts on the
            // previous item's data.
            itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).setOnClickListener(GoodJiaClickListener(itemView,this,data))
            itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian).setOnClickListener(GoodJianClickListener(itemView,this,data))
            //点击事件
            itemView.findViewById<LinearLayout>(R.id.good_root_layout_tuijian).setOnClickListener(GoodRootClickListener(this,data))
        }
    }

}
