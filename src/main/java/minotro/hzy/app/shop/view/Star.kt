/*
 * Draws five stars from one reused Path, paints each grey, then clips part of it orange by how
 * much of mark falls on that star. setMark clamps the value and redraws without calling the
 * listener. Only touch changes call onStarChange, and touch gives whole stars only.
 */
package minotro.hzy.app.shop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of five stars filled up to mark (0 to 5, halves and fractions drawn as part-filled).
 * With touch allowed, tapping or dragging sets whole stars (1 to 5) and tells the listener.
 */
class Star @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnStarChangeListener {
        fun onStarChange(mark: Float?)
    }

    private val density = context.resources.displayMetrics.density
    private val starSize = 16 * density
    private val starSpace = 4 * density
    private val count = 5
    private var markValue = 5f
    private var allowTouch = true
    private var listener: OnStarChangeListener? = null
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF9800") }
    private val path = Path()

    /** The current mark, 0 to 5. */
    val mark: Float
        get() = markValue

    fun setMark(mark: Float) {
        markValue = mark.coerceIn(0f, count.toFloat())
        invalidate()
    }

    fun setAllowTouch(allowTouch: Boolean) {
        this.allowTouch = allowTouch
    }

    fun setStarChangeLister(listener: OnStarChangeListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example at density 2: stars of 32px and gaps of 8px give 5×32 + 4×8 = 192px wide and
        // 32px high, plus padding, before resolveSize fits the parent's spec.
        val w = (count * starSize + (count - 1) * starSpace).toInt() + paddingLeft + paddingRight
        val h = starSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until count) {
            val left = paddingLeft + i * (starSize + starSpace)
            starPath(left, paddingTop.toFloat())
            canvas.drawPath(path, emptyPaint)
            // fill is the part of mark that falls on this star. With mark 3.5, stars 0 to 2 get 1,
            // star 3 gets 0.5 (its left half clipped orange) and star 4 gets 0.
            val fill = (markValue - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(left, paddingTop.toFloat(), left + starSize * fill, paddingTop + starSize)
                canvas.drawPath(path, fillPaint)
                canvas.restore()
            }
        }
    }

    private fun starPath(left: Float, top: Float) {
        path.reset()
        val cx = left + starSize / 2
        val cy = top + starSize / 2
        val outer = starSize / 2
        // Ten points alternate between outer and inner radius, 36° apart, starting at -90° (the
        // top); an inner radius of 0.4 of the outer sets how thin the points are.
        val inner = outer * 0.4f
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val angle = Math.toRadians((k * 36 - 90).toDouble())
            val x = cx + (r * Math.cos(angle)).toFloat()
            val y = cy + (r * Math.sin(angle)).toFloat()
            if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With touch off, the view behaves as a plain view and the mark cannot change by hand.
        if (!allowTouch) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val x = event.x - paddingLeft
                // Each star plus its gap is one step, and ceil rounds up, clamped to 1..5. Example
                // with a 40px step: x 50 gives 1.25, so 2; x at or left of the padding gives 1; a
                // tap in the gap after star 1 still gives 1.
                val newMark = Math.ceil((x / (starSize + starSpace)).toDouble()).toFloat().coerceIn(1f, count.toFloat())
                if (newMark != markValue) {
                    markValue = newMark
                    invalidate()
                    listener?.onStarChange(markValue)
                }
                // Claiming ACTION_DOWN is what brings the following MOVE and UP events here.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
