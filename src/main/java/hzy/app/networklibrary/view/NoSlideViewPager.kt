/*
 * Returning false from both touch methods means the pager never intercepts or consumes a gesture,
 * so touches go to its pages or back to its parents.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager the user cannot swipe; pages change only through setCurrentItem (e.g. from tabs).
 */
class NoSlideViewPager(mContext: Context, attributeSet: AttributeSet? = null) : ViewPager(mContext, attributeSet) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
