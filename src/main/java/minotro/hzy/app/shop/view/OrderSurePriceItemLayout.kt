/*
 * Renders one labelled amount line of an order summary from a GoodInfoBean and picks the format
 * from isManjian and name. setData has to come after construction, because it writes into the
 * views inflated there.
 */
package minotro.hzy.app.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.shop_good_order_sure_item_price_list.view.*

class OrderSurePriceItemLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null)
    : FrameLayout(context, attr) {
    init {
        init(context, attr)
    }

    private lateinit var view: View
    private fun init(mContext: Context, attr: AttributeSet?) {
        view = LayoutInflater.from(mContext).inflate(R.layout.shop_good_order_sure_item_price_list, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setData(mContext: BaseActivity, info: GoodInfoBean) {
        view.price_title_text.text = info.name
        // isManjian 0 is a plain charge. The line is unselected, has no tip icon and shows a
        // currency price, except for the 配送距离 row, whose price is printed as a number followed by
        // km.
        if (info.isManjian == 0) {
            view.price_tip_img.visibility = View.GONE
            view.price_money_text.isSelected = false
            view.price_money_text.text = if (info.name != "配送距离") {
                AppUtil.formatPriceWithRmb(info.price)
            } else {
                "${AppUtil.formatPrice(info.price)}km"
            }
        } else {
            // Any nonzero isManjian marks a deduction, which is shown selected and with a minus
            // sign; for example, price 5 shows a minus before the formatted 5. Only the value 1
            // also shows the tip icon.
            if (info.isManjian == 1) {
                view.price_tip_img.visibility = View.VISIBLE
            } else {
                view.price_tip_img.visibility = View.GONE
            }
            view.price_money_text.isSelected = true
            view.price_money_text.text = "-" + AppUtil.formatPriceWithRmb(info.price)
        }
    }


}
