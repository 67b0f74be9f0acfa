/*
 * The init block reads the three attributes once. The same radius shapes the drawn background and
 * the outline, so the corners, the clipping and the elevation shadow all follow one rounded
 * rectangle.
 */
package hzy.app.networklibrary.view.mycardview

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import hzy.app.networklibrary.R

/**
 * A FrameLayout card: rounded corners that clip the children, a background colour and an
 * elevation shadow (cardCornerRadius / cardBackgroundColor / cardElevation, default white card).
 */
class CardView(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private var radius = 0f

    init {
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.MyCardView)
        radius = array.getDimension(R.styleable.MyCardView_cardCornerRadius, 0f)
        val color = array.getColor(R.styleable.MyCardView_cardBackgroundColor, 0xFFFFFFFF.toInt())
        val elevation = array.getDimension(R.styleable.MyCardView_cardElevation, 0f)
        array.recycle()
        // A background given in XML is kept, so cardBackgroundColor is ignored then, and the
        // radius only shapes the outline.
        if (background == null) {
            background = GradientDrawable().apply {
                setColor(color)
                cornerRadius = radius
            }
        }
        this.elevation = elevation
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is built from the view's current size each time it is requested, so
                // it follows resizes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // With radius 0 the children are not clipped, and the outline stays a plain rectangle.
        clipToOutline = radius > 0f
    }

}
