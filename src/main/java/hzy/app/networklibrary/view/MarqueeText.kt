/*
 * TextView runs its marquee only while the view is focused or selected. Reporting focus always
 * starts it without real focus, and a repeat limit of -1 keeps it running forever.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * Single-line text that scrolls (marquee) without needing focus: it always reports itself focused.
 */
class MarqueeText(mContext: Context, attributeSet: AttributeSet? = null) : TextView(mContext, attributeSet) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        setHorizontallyScrolling(true)
    }

    override fun isFocused(): Boolean = true
}
