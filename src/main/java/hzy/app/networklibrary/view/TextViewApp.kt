/*
 * A TextView that can be forced to report focus through the XML attribute is_focused_true and can
 * draw its text struck through via maintenanceLine.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import hzy.app.networklibrary.R

open class TextViewApp(mContext: Context, attributeSet: AttributeSet? = null) : TextView(mContext, attributeSet)
{
    private var isFocused = false

    /**
     * A line through the text (e.g. a crossed-out market price) while true.
     */
    var maintenanceLine: Boolean = false
        set(value) {
            field = value
            // Sets or clears only the strikethrough bit, leaving the other paint flags as they
            // are.
            paintFlags = if (value) paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            else paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

    init
    {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?)
    {
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.TextViewApp)
        isFocused = typedArray.getBoolean(R.styleable.TextViewApp_is_focused_true, false)
        typedArray.recycle()
    }

    override fun isFocused(): Boolean
    {
        // With the attribute set, this returns true whatever the real focus state is; otherwise
        // the platform's answer is used.
        return if (isFocused) true else super.isFocused()
    }
}
