/*
 * Inflates an avatar layout into this frame and looks up its circular image and tip image by id on
 * each call rather than caching them. The avatar can be set from a URL or a drawable resource id,
 * each with a placeholder drawable that defaults to the same resource.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.setCircleImageUrl

class HeaderWithViewLayout constructor(mContext:Context,attributeSet: AttributeSet? =null): FrameLayout(mContext,attributeSet) {
    private lateinit var view: View

    init{
        init(mContext)
    }

    private fun init(mContext:Context){
        // Because `this` is passed as the root, the layout is attached and `inflate` returns the
        // frame itself, so the next line replaces this frame's own layout params with
        // MATCH_PARENT.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_header_with_view_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    /**
     * The URL may be null; what is shown in that case is left to `setCircleImageUrl`.
     */
    fun setHeadIcon(url:String?,defaultHolder:Int= R.drawable.morentouxiang){
        findViewById<CircleImageView>(R.id.header_icon_img).let {
            it.setCircleImageUrl(url, defaultHolder)
        }
    }
    fun setHeadIcon(resource:Int,defaultHolder: Int = R.drawable.morentouxiang){
        findViewById<CircleImageView>(R.id.header_icon_img).let {
            it.setCircleImageUrl(resource, defaultHolder)
        }
    }
    fun getCircleImage():CircleImageView{
        return findViewById(R.id.header_icon_img)
    }
    fun getCircleTipImg():ImageView{
        return findViewById(R.id.header_icon_tip_img)
    }


}
