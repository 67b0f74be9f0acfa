/*
 * Binds KindInfoBean entries into rows that show nameTitle and name, and draws both texts in fake
 * bold when the entry's isSelectBase flag is set. Rows are read from the constructor's list by
 * position.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class MainRecyclerAdapter(private val list: ArrayList<KindInfoBean>, layoutId: Int, data: List<KindInfoBean>)
    : BaseRecyclerAdapter<KindInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val dataInfo = list[position]
            val itemView = holder.itemView

            val kind_title_text = itemView.findViewById<View>(R.id.kind_title_text) as TextViewApp
            kind_title_text.text = dataInfo.nameTitle
            val kind_content_text = itemView.findViewById<View>(R.id.kind_content_text) as TextViewApp
            kind_content_text.text = dataInfo.name

            // The same two views are looked up again to set boldness. Because the flag is set both
            // ways, a recycled row loses its bold when its new item is unselected.
            val textView = itemView.findViewById<View>(R.id.kind_title_text) as TextViewApp
            textView.paint.isFakeBoldText = dataInfo.isSelectBase
            val kind_title_text1 = itemView.findViewById<View>(R.id.kind_content_text) as TextViewApp
            kind_title_text1.paint.isFakeBoldText = dataInfo.isSelectBase
        }
    }
}
