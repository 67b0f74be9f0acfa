/*
 * Both overrides act only while touchEnable is false; otherwise touches pass through unchanged.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Toolbar area inside a collapsing app bar. With setTouchEnable(false) a touch that starts on it
 * keeps its parents (the app bar's CoordinatorLayout) from taking it over, so the bar cannot be
 * dragged by hand there; the toolbar's own children still get their taps.
 */
class MyToolbar(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private var touchEnable = true

    fun setTouchEnable(touchEnable: Boolean) {
        this.touchEnable = touchEnable
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!touchEnable && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Requested on every down because a parent clears the disallow flag at the start of
            // each gesture.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        // Still dispatched, so children inside the toolbar get the gesture first.
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Swallowed so the gesture stays here instead of reaching the views behind.
        return if (!touchEnable) true else super.onTouchEvent(event)
    }
}
