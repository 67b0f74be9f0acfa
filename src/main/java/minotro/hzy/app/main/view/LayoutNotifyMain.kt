/*
 * A single line of text that fills a FrameLayout. Long text ends in an ellipsis, and the line is
 * vertically centered at 13sp in the notify_main_text color. setText shows null as an empty line.
 */
package minotro.hzy.app.main.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import minotro.hzy.app.R

/**
 * One line of the home notice ticker (a child that LayoutNotifySwitch's factory makes).
 */
class LayoutNotifyMain @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val textView: TextView = TextView(context).apply {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER_VERTICAL
        textSize = 13f
        setTextColor(context.resources.getColor(R.color.notify_main_text))
    }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setText(text: CharSequence?) {
        textView.text = text ?: ""
    }
}
