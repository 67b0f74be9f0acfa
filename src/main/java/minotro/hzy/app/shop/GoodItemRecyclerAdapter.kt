/*
 * Binds the goods rows of the order detail screen. The base adapter gets the item layout id and
 * resultList, which defaults to list. initView then passes each GoodInfoBean to that row's
 * OrderSureGoodItemLayout, along with the activity's context.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import minotro.hzy.app.R
import minotro.hzy.app.shop.view.OrderSureGoodItemLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.MainViewHolder

class GoodItemRecyclerAdapter(
    private val activity: OrderDetailActivity,
    private val list: ArrayList<GoodInfoBean>,
    itemId: Int,
    resultList:List<GoodInfoBean> = list
): BaseRecyclerAdapter<GoodInfoBean>(itemId,resultList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Rows are read from list, not from resultList, so list must have an entry for every
            // row counted from resultList. Holders that are not MainViewHolder are left unbound.
            val data=list[position]
            holder.itemView.findViewById<OrderSureGoodItemLayout>(R.id.good_item_layout).setData(activity.mContext,data)
        }
    }


}
