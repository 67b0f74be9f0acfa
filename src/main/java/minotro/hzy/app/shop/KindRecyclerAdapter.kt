/*
 * Binds category rows for the shop's goods list, showing the category name, its selected state,
 * and a badge with the number of goods chosen in it.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class KindRecyclerAdapter(val list: ArrayList<ShopKindGoodInfoBean>, resId: Int, list1: List<ShopKindGoodInfoBean>) : BaseRecyclerAdapter<ShopKindGoodInfoBean>(resId, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Rows read from list, not from list1 given to the base adapter.
            val data = list[position]
            val itemView = holder.itemView
            itemView.findViewById<TextViewApp>(R.id.kind_text_good_waimai).text = data.name
            // The selected state lets state-based colours or drawables on the text mark the
            // current category.
            itemView.findViewById<TextViewApp>(R.id.kind_text_good_waimai).isSelected = data.isSelect
            // At zero the badge is INVISIBLE rather than GONE, so the row keeps its layout; its
            // text is still set.
            itemView.findViewById<TextViewApp>(R.id.kind_num_tip_text_waimai).visibility = if (data.numGood > 0) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.kind_num_tip_text_waimai).text = data.numGood.toString()
        }
    }


}
