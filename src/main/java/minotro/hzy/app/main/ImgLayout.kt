/*
 * A FrameLayout holding one center-cropped ImageView that fills it by default. setImgUrl overrides
 * the image's width, height and bottom margin, then loads the url. For example, setImgUrl(u, 300)
 * gives a 300×300 image, and setImgUrl(u, 300, 200, 16) gives 300×200 with 16 pixels below it.
 */
package minotro.hzy.app.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.util.image.setImageURL

/**
 * An image box for the home grids: setImgUrl sizes the image to the given width (and height,
 * square without one) and loads the url; bottomSpace leaves room under it.
 */
class ImgLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val imageView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImgUrl(url: String?, width: Int, height: Int = width, bottomSpace: Int = 0) {
        // The cast holds because init added the image with FrameLayout LayoutParams.
        val lp = imageView.layoutParams as LayoutParams
        lp.width = width
        lp.height = height
        lp.bottomMargin = bottomSpace
        imageView.layoutParams = lp
        imageView.setImageURL(url)
    }
}
