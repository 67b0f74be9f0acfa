/*
 * Binds a list of image URLs into fixed-size cells with rounded images, and opens a preview of the
 * whole list when an image is tapped. Each cell is resized to itemWidth by itemHeight and its tip
 * icon is hidden. A tap builds preview entries for every URL before starting the preview at the
 * tapped index.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

class MainPhotoRecyclerAdapter(private val list: ArrayList<String>, private val itemWidth: Int, private val itemHeight: Int, private val radius: Int,
                               private val activity: BaseActivity, layoutId: Int, data: List<String>)
    : BaseRecyclerAdapter<String>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // Items are read from the constructor's list, not the data handed to the base adapter,
            // so both must hold the same URLs in the same order for positions to match.
            val `object` = list[position]

            viewSetLayoutParamsWh(itemView.findViewById<View>(R.id.image_root_layout) as FrameLayout, itemWidth, itemHeight)
            (itemView.findViewById<View>(R.id.image) as ImageView).setImageURLRound(`object`, radius, true)
            val imageView = itemView.findViewById<View>(R.id.vod_tip_img) as ImageView
            imageView.visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.image).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Returns early when AppUtil.isFastClick reports a fast click, so rapid taps
                    // do not start several previews.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val mrrImageList = ArrayList<Any>()
                    for (url in list) {
                        // Every entry is built against this cell's image view, not against the
                        // cell each URL is shown in.
                        mrrImageList.add(getImageInfo(activity, url, itemView.findViewById(R.id.image)))
                    }
                    startPreviewImageActivity(activity, mrrImageList, position)
                }
            })
        }
    }
}
