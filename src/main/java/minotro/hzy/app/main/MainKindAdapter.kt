/*
 * Binds one category cell per position. It sets dp2 of top and bottom padding, makes the image a
 * dp54 square with corners rounded by radius, and shows the bean's name at 12sp. Each bean comes
 * from kindList, not from the list given to the base adapter.
 */
package minotro.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

class MainKindAdapter(private val kindList:ArrayList<KindInfoBean>, private val dp2:Int, private val dp54:Int, private val radius: Int, layoutId:Int, dataList: MutableList<KindInfoBean>):
    BaseRecyclerAdapter<KindInfoBean>(layoutId,dataList) {

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val itemView:View = holder.itemView
            // kindList must be at least as long as the adapter's item count, or this index throws.
            val bean:KindInfoBean = kindList[position]

            itemView.findViewById<LinearLayout>(R.id.kind_root_layout).setPadding(0,dp2,0,dp2)
            viewSetLayoutParamsWh(itemView.findViewById<ImageView>(R.id.kind_img),dp54,dp54)
            val imageViewKind: ImageView = itemView.findViewById(R.id.kind_img)
            imageViewKind.setImageURLRound(bean.url,radius)
            // Setting the size in sp on every bind means the label always shows at 12sp, whatever
            // size the layout declares.
            itemView.findViewById<TextViewApp>(R.id.kind_text).setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
            itemView.findViewById<TextViewApp>(R.id.kind_text).text=bean.name
        }
    }
}
