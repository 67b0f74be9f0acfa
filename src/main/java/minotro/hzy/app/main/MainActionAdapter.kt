/*
 * Binds one action image per grid cell. Its position indexes actionList rather than the list given
 * to the base adapter. The image container gets width -1. Its height is dp110 for positions 0 and
 * 1, the two wider cells from MainActionSpanSizeLookup, and dp80 for every later cell; for
 * example, position 1 gets dp110 and position 2 gets dp80.
 */
package minotro.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import minotro.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

class MainActionAdapter(private val actionList:ArrayList<KindInfoBean>, private val dp110:Int, private val dp80:Int, private val radius: Int, layoutId:Int, dataList: MutableList<KindInfoBean>):
    BaseRecyclerAdapter<KindInfoBean>(layoutId,dataList) {

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val itemView:View = holder.itemView
            // actionList must hold at least as many items as the adapter reports, or this index
            // throws.
            val bean:KindInfoBean = actionList[position]

            // Both branches pick the same container, so only the height argument below depends on
            // the position.
            viewSetLayoutParamsWh(if(position<=1){//判断如果是第一排则要显示一个比较大的banner
                itemView.findViewById<FrameLayout>(R.id.image_action_layout)
            }else{
                itemView.findViewById<FrameLayout>(R.id.image_action_layout)
            },-1,if(position>1) dp80 else dp110)
            val actionImage:ImageView = itemView.findViewById(R.id.image_action)
            actionImage.setImageURLRound(bean.url,radius)
        }
    }
}
