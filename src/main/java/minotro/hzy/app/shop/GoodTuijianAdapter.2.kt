/*
 * Binds recommended goods for ShopSelectGoodFragment2 into RecyclerView rows. Each row shows the
 * first photo or a placeholder, an optional tag, the name, and the current price. It also shows
 * the original price struck through, and a quantity counter with add and minus buttons. Items are
 * read from `list` by position, not from the `data` given to the base class, so the two must stay
 * aligned. Each button's listener gets the row view, this adapter and the item, and the quantity
 * change itself happens in those listener classes.
 */
package minotro.hzy.app.shop

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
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

class GoodTuijianAdapter(
    val fragment: ShopSelectGoodFragment2,
    val list: ArrayList<GoodInfoBean>,
    val baseActivity: BaseActivity,
    layoutId: Int,
    data: List<GoodInfoBean>
) : BaseRecyclerAdapter<GoodInfoBean>(layoutId, data) {

    /**
     * 要创建特定的ViewHolder对象
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * 初始化Holder的值，视图适配
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always creates a MainViewHolder, so this check lets every row created here
        // be bound.
        if (holder is MainViewHolder) {
            val item = list.get(position)
            holder.itemView.apply {
                // Only the first entry of the photo list is shown; an empty list falls back to
                // default_placeholder with the same 6dp rounding.
                StringUtil.getPhotoRealList(item.photo).let {
                    if (it.isNotEmpty())
                        findViewById<ImageView>(R.id.img_good_tuijian).setImageURLRound(it[0], StringUtil.dp2px(6f))
                    else
                        findViewById<ImageView>(R.id.img_good_tuijian).setImageURLRound(R.drawable.default_placeholder, StringUtil.dp2px(6f))
                }
                findViewById<TextViewApp>(R.id.sign_text_tuijian).setText(item.tag)
                // The tag text is set even when it is null or empty, and the view is then hidden.
                findViewById<TextViewApp>(R.id.sign_text_tuijian).visibility = if (item.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
                findViewById<TextViewApp>(R.id.good_name_tuijian).setText(item.name)
                findViewById<TextViewApp>(R.id.price_text_good_tuijian).setText(AppUtil.formatPriceWithRmb(item.price))
                findViewById<TextViewApp>(R.id.price_text_good_tuijian_cost).setText(AppUtil.formatPriceWithRmb(item.originalPrice))
                findViewById<TextViewApp>(R.id.price_text_good_tuijian_cost).paint.run {
                    this.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
                // The original price appears only when it differs from the current price; equal
                // prices hide it.
                findViewById<TextViewApp>(R.id.price_text_good_tuijian_cost).visibility = if (item.price != item.originalPrice) View.VISIBLE else View.GONE
                // INVISIBLE instead of GONE keeps the counter's space, so the row does not shift
                // when the count goes from 0 to 1.
                findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility = if (item.numGood > 0) View.VISIBLE else View.INVISIBLE
                findViewById<TextViewApp>(R.id.num_text_good_tuijian).setText(item.numGood.toString())
                // New listeners are made on every bind so each one holds the item at this
                // position, because recycled rows get bound to other items.
                findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).setOnClickListener(AddGoodClickListener(this, this@GoodTuijianAdapter, item))
                findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian).setOnClickListener(MinusGoodClickListener(this, this@GoodTuijianAdapter, item))
                findViewById<LinearLayout>(R.id.good_root_layout_tuijian).setOnClickListener(GoodRootClickListener(this@GoodTuijianAdapter, item))
            }
        }
    }
}
