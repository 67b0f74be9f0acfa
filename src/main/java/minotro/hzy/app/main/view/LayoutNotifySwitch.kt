package minotro.hzy.app.main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewSwitcher

/**
 * The home notice ticker: a ViewSwitcher of LayoutNotifyMain lines. setViewText shows the next
 * text with the in/out animations, setCurrentView replaces the text shown without animation.
 */
class LayoutNotifySwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewSwitcher(context, attrs) {

    fun setViewText(text: CharSequence?) {
        val next = nextView as? LayoutNotifyMain ?: return
        next.setText(text)
        showNext()
    }

    fun setCurrentView(text: CharSequence?) {
        val current = currentView as? LayoutNotifyMain ?: return
        current.setText(text)
    }
}
