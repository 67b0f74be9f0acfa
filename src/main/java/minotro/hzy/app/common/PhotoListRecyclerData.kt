/*
 * Turns a RecyclerView into a non-scrolling grid of square, rounded photo thumbnails built from a
 * list of image URLs, and returns the adapter. The adapter and the click handler share the
 * caller's list, so changes to that list show up in both. Tapping a thumbnail builds preview info
 * for every URL and opens the preview at the tapped position.
 */
package minotro.hzy.app.common

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

class PhotoListRecyclerData {
  fun initMainPhotoRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<String>, width: Int = AppUtil.displayW, padding: Int = AppUtil.dp2px(10f), span: Int = 3): BaseRecyclerAdapter<String> {
    // Nested scrolling is off so the grid moves with its scrolling parent.
    recyclerView.setNestedScrollingEnabled(false)
    // With clipToPadding off, items can draw into the side padding.
    recyclerView.setClipToPadding(false)
    recyclerView.setPadding(padding, 0, padding, 0)
    val radius = StringUtil.dp2px(6f)
    // Integer division drops the remainder: width 1080, padding 30 and span 3 give (1080 - 60) / 3
    // = 340.
    val itemSize = (width - padding * 2) / span
    val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) {
          return
        }
        val itemView = holder.itemView
        val url = list[position]
        val root = itemView.findViewById<FrameLayout>(R.id.image_root_layout)
        root.viewSetLayoutParamsWh(itemSize, itemSize)
        val image = itemView.findViewById<ImageView>(R.id.image)
        image.setImageURLRound(url, radius, true)
        val logo = itemView.findViewById<ImageView>(R.id.vod_tip_img)
        // INVISIBLE hides the video tip but keeps its space in the layout.
        logo.visibility = View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            if (AppUtil.isFastClick()) {
              return
            }
            val imageList = ArrayList(list.map {
              // Every entry uses the tapped item's ImageView as its source view.
              getImageInfo(mContext, it, itemView.findViewById<ImageView>(R.id.image))
            })
            startPreviewImageActivity(mContext, imageList, position)
          }
        })
      }
    }
    val layout = GridLayoutManager(mContext, span)
    layout.orientation = RecyclerView.VERTICAL
    val itemAnimator = recyclerView.itemAnimator
    // A zero change duration means rebinding an item shows no fade animation.
    itemAnimator.changeDuration = 0L
    recyclerView.layoutManager = layout
    recyclerView.adapter = adapter
    return adapter
  }
}
