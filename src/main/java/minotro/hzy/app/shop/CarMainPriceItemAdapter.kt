/*
 * Shows one price-breakdown row per good with its name and its formatted price. Rows whose
 * isManjian is nonzero get a leading minus, and their price view is marked selected so the layout
 * can style it differently.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import minotro.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class CarMainPriceItemAdapter(private val list: ArrayList<GoodInfoBean>,
                              layoutId: Int, items: List<GoodInfoBean>) :
        BaseRecyclerAdapter<GoodInfoBean>(layoutId, items) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val bean = list[position]
            holder.itemView.findViewById<TextViewApp>(R.id.price_title_text).text = bean.name
            // For example, isManjian 1 prefixes the formatted price with "-", while isManjian 0
            // shows it unchanged.
            holder.itemView.findViewById<TextViewApp>(R.id.price_money_text).text = if (bean.isManjian != 0) "-${AppUtil.formatPriceWithRmb(bean.price)}"
                else AppUtil.formatPriceWithRmb(bean.price)
            holder.itemView.findViewById<TextViewApp>(R.id.price_money_text).isSelected = bean.isManjian!=0
        }
    }
}
