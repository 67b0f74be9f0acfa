/*
 * Fills one ordered-goods row from a GoodInfoBean with its image, name, count and prices. The
 * layout is inflated once when the row is built, and setData can then be called to write a bean's
 * values into the inflated views.
 */
package minotro.hzy.app.shop.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.shop_good_order_sure_item_good.view.*

class OrderSureGoodItemLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null)
    : FrameLayout(context, attr) {
    init {
        init(context, attr)
    }

    // Holds the value inflate returns, which is this frame itself because it is passed as root.
    private lateinit var view: View
    private fun init(mContext: Context, attr: AttributeSet?) {
        view = LayoutInflater.from(mContext).inflate(R.layout.shop_good_order_sure_item_good, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setData(mContext: BaseActivity, info: GoodInfoBean) {
        // Only the first photo of the parsed list is shown, with 6dp rounded corners. An empty
        // list shows the placeholder drawable instead.
        val list = AppUtil.getPhotoRealList(info.photo)
        if (list.isNotEmpty()) {
            view.good_img.setImageURLRound(list[0], StringUtil.dp2px(6f))
        } else {
            view.good_img.setImageURLRound(R.drawable.default_placeholder, StringUtil.dp2px(6f))
        }
        view.good_name_text.text = if (info.name.isNullOrEmpty()) "商品" else info.name
        // The if takes in everything after the plus. A numGood of 0 shows X1, and a numGood of 3
        // shows X3.
        view.good_num_text.text = "X" + if (info.numGood == 0) "1" else "" + info.numGood
        view.price_text_delete.visibility = View.GONE
        view.price_text_delete.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        view.price_text_delete.text = AppUtil.formatPriceWithRmb(info.cost)
        view.price_text.text = AppUtil.formatPriceWithRmb(info.price)
    }


}
