/*
 * getItemOffsets reserves a gap for each line, and onDraw paints the lines into those gaps, both
 * with the same rule per adapter position. A leading line is drawn only for position 0 with
 * showFirstLine, and a trailing line after every row except the last unless showLastLine is set.
 * Orientation is read from the layout manager each time. Vertical lists get lines below rows;
 * horizontal lists get lines to the right, with the insets applied top and bottom.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Divider lines between the rows of a linear list, built with [Builder]: thickness (span), colour,
 * left/right inset (drawn in the row background colour of the list, i.e. left empty) and whether a
 * line goes before the first and after the last row.
 */
class LinearItemDecoration private constructor(
    private val span: Int,
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val showFirstLine: Boolean,
    private val showLastLine: Boolean,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private fun isVertical(parent: RecyclerView): Boolean {
        val lm = parent.layoutManager
        // Any layout manager that is not a LinearLayoutManager, or none, counts as vertical.
        return lm !is LinearLayoutManager || lm.orientation == LinearLayoutManager.VERTICAL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val before = if (position == 0 && showFirstLine) span else 0
        // Example: with 5 items and showLastLine false, positions 0 to 3 get a span-sized gap
        // after them and position 4 gets none.
        val after = if (position < count - 1 || showLastLine) span else 0
        if (isVertical(parent)) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (span <= 0) return
        val count = parent.adapter?.itemCount ?: 0
        val vertical = isVertical(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                val left = (parent.paddingLeft + leftPadding).toFloat()
                val right = (parent.width - parent.paddingRight - rightPadding).toFloat()
                if (position == 0 && showFirstLine) {
                    // Measured from the child's outer margin edge plus its translation, so lines
                    // move with animated rows; bottom - span is the gap reserved above position 0.
                    val bottom = child.top - lp.topMargin + child.translationY
                    c.drawRect(left, bottom - span, right, bottom, paint)
                }
                if (position < count - 1 || showLastLine) {
                    // Fills the gap reserved below the row by getItemOffsets.
                    val top = child.bottom + lp.bottomMargin + child.translationY
                    c.drawRect(left, top, right, top + span, paint)
                }
            } else {
                // In horizontal lists the insets run vertically: leftPadding from the top,
                // rightPadding from the bottom.
                val top = (parent.paddingTop + leftPadding).toFloat()
                val bottom = (parent.height - parent.paddingBottom - rightPadding).toFloat()
                if (position == 0 && showFirstLine) {
                    val right = child.left - lp.leftMargin + child.translationX
                    c.drawRect(right - span, top, right, bottom, paint)
                }
                if (position < count - 1 || showLastLine) {
                    val left = child.right + lp.rightMargin + child.translationX
                    c.drawRect(left, top, left + span, bottom, paint)
                }
            }
        }
    }

    /**
     * Int arguments are dimension resources (R.dimen.x), Float arguments are dp values.
     */
    class Builder(private val mContext: Context) {
        private var span = 1
        private var leftPadding = 0
        private var rightPadding = 0
        private var showFirstLine = false
        private var showLastLine = true
        /**
         * The Long literal is narrowed with toInt because an ARGB value with a high alpha byte is
         * above Int.MAX_VALUE.
         */
        private var color = 0xFFE1E1E1.toInt()

        /**
         * Rounds to the nearest pixel: 1.5dp at density 3 gives 4.5 + 0.5 = 5.
         */
        private fun dp(value: Float): Int = (value * mContext.resources.displayMetrics.density + 0.5f).toInt()

        fun setSpan(dimenRes: Int): Builder {
            // At least one pixel, so a resource that resolves to 0 still draws a line.
            span = Math.max(1, mContext.resources.getDimensionPixelSize(dimenRes))
            return this
        }

        fun setLeftPadding(dimenRes: Int): Builder {
            leftPadding = mContext.resources.getDimensionPixelSize(dimenRes)
            return this
        }

        /**
         * Kotlin picks this overload for Float arguments such as 16f and the dimension-resource
         * one for Int, so a bare 16 is read as a resource id.
         */
        fun setLeftPadding(dp: Float): Builder {
            leftPadding = dp(dp)
            return this
        }

        fun setRightPadding(dimenRes: Int): Builder {
            rightPadding = mContext.resources.getDimensionPixelSize(dimenRes)
            return this
        }

        fun setRightPadding(dp: Float): Builder {
            rightPadding = dp(dp)
            return this
        }

        fun setShowFirstLine(show: Boolean): Builder {
            showFirstLine = show
            return this
        }

        fun setShowLastLine(show: Boolean): Builder {
            showLastLine = show
            return this
        }

        fun setColorResource(colorRes: Int): Builder {
            color = mContext.resources.getColor(colorRes)
            return this
        }

        /**
         * Each build makes a new decoration from the current values, so the builder can be reused.
         */
        fun build(): LinearItemDecoration =
            LinearItemDecoration(span, leftPadding, rightPadding, showFirstLine, showLastLine, color)
    }
}
