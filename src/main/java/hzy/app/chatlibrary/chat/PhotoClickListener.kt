/*
 * Hands the tapped image message to clickSinglePhoto with the row's photo view and the image path,
 * ignoring rapid repeat taps.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.clickSinglePhoto

/**
 * 说明: 点击图片消息，放大查看
 */
internal class PhotoClickListener(val rootView: View,
                                  val adapter: ChatMessageAdapter,
                                  val info: MessageBean,
                                  val position: Int,
                                  val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick())
            return
        // The photo view is looked up in rootView, the row's view, not in the clicked view.
        clickSinglePhoto(adapter.mContext, rootView.findViewById<ImageView>(R.id.photo_chat), info.imagePath)
    }
}
