/*
 * Overrides only draw, so the width the span takes in the line still comes from ImageSpan. Clicks
 * are not detected here; they reach onClick only when the hosting text view calls it.
 */
package hzy.app.networklibrary.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.View

/**
 * An image inside text, centred on the text line. A click handler can be set for text views that
 * dispatch clicks to it (onClick).
 */
open class ClickableImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    var clickListener: View.OnClickListener? = null

    open fun onClick(view: View) {
        clickListener?.onClick(view)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // Centre the image on the middle of the glyphs of this line.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        // Example: with baseline y 40, ascent -30 and descent 8, the glyph middle is 29, so a
        // drawable 20 pixels high is drawn from 19.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
