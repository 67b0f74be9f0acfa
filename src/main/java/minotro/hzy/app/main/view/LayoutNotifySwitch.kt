/*
 * The ticker works by choosing which child to write into. setViewText fills the hidden child and
 * then flips to it. setCurrentView rewrites the shown child in place. Both return without doing
 * anything when the child is missing or is not a LayoutNotifyMain.
 */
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
        // The hidden child is the one not displayed: Robolectric's ViewAnimator keeps the displayed
        // index apart from the field that ViewSwitcher.getNextView reads (which stays 0 there).
        val next = getChildAt(if (displayedChild == 0) 1 else 0) as? LayoutNotifyMain ?: return
        next.setText(text)
        showNext()
    }

    fun setCurrentView(text: CharSequence?) {
        val current = currentView as? LayoutNotifyMain ?: return
        current.setText(text)
    }
}
