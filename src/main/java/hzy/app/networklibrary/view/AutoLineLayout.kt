/*
 * onMeasure and onLayout run the same line-breaking walk over the visible children, counting each
 * child's width with its horizontal margins, so the lines measured are the lines placed. Measure
 * adds each line's tallest child to the height and keeps the widest line as the wrap width. GONE
 * children are skipped by both passes.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit (tags,
 * coupons, spec choices). Child margins are respected.
 */
class AutoLineLayout(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // UNSPECIFIED width never wraps, so everything goes on one line.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Each child may use the whole inner width (padding and its own margins deducted),
            // whatever the current line already holds.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as LayoutParams
            val cw = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val ch = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A line breaks only once it holds something, so a child wider than the line still
            // goes on the current empty line. Example: with max 300 and three children 120 wide,
            // the third makes 360 > 300 and starts line two.
            if (lineWidth > 0 && lineWidth + cw > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth)
                totalHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += cw
            lineHeight = Math.max(lineHeight, ch)
        }
        usedWidth = Math.max(usedWidth, lineWidth)
        totalHeight += lineHeight
        // EXACTLY keeps the given width even when every line is narrower.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val maxRight = right - left - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            val cw = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val ch = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Same break rule as onMeasure; maxRight is the inner right edge relative to this
            // view, and x starts at paddingLeft.
            if (x > paddingLeft && x + cw > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val cl = x + lp.leftMargin
            val ct = y + lp.topMargin
            // The child sits inside its margins, while x advances by the full margin box.
            child.layout(cl, ct, cl + child.measuredWidth, ct + child.measuredHeight)
            x += cw
            lineHeight = Math.max(lineHeight, ch)
        }
    }
}
