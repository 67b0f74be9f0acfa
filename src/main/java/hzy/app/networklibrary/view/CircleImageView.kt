/*
 * Clips drawing to a circle on every frame by wrapping super.onDraw in save, clip and restore. The
 * background is drawn outside onDraw, so it is not clipped.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView drawn inside the largest circle that fits its content area (avatars).
 */
class CircleImageView(mContext: Context, attributeSet: AttributeSet? = null) : ImageView(mContext, attributeSet) {
    private val clipPath = Path()

    init {
        // FIT_CENTER is the ImageView default, so a layout that sets no scale type gets
        // CENTER_CROP, which fills the circle.
        if (attributeSet == null || scaleType == ScaleType.FIT_CENTER) {
            scaleType = ScaleType.CENTER_CROP
        }
    }

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas)
            return
        }
        clipPath.reset()
        // Example: a 100x60 content area gives radius 30, centred in that area.
        clipPath.addCircle(paddingLeft + w / 2f, paddingTop + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
