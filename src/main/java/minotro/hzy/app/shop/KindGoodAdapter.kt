/*
 * Binds category rows, each with its name, a selected state taken from isSelect, and a count
 * badge. As in the goods adapter, items come from `list` by position and not from the data passed
 * to the base class.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import minotro.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class KindGoodAdapter(
    private val list: ArrayList<ShopKindGoodInfoBean>,
    layoutId: Int,
    data: List<ShopKindGoodInfoBean>
) : BaseRecyclerAdapter<ShopKindGoodInfoBean>(layoutId, data) {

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
        if (holder is MainViewHolder) {
            val item = list.get(position)
            holder.itemView.apply {
                findViewById<TextViewApp>(R.id.kind_text_good_waimai).setText(item.name)
                // isSelected lets selector-based styling mark the current category.
                findViewById<TextViewApp>(R.id.kind_text_good_waimai).isSelected = item.isSelect
                // INVISIBLE keeps the badge's space; its text is set even when hidden, for example
                // "0".
                findViewById<TextViewApp>(R.id.kind_num_tip_text_waimai).visibility = if (item.numGood > 0) View.VISIBLE else View.INVISIBLE
                findViewById<TextViewApp>(R.id.kind_num_tip_text_waimai).setText(item.numGood.toString())
            }
        }
    }
}
