/*
 * Both startScroll overloads discard the requested duration. Once this scroller is attached, every
 * scroll it runs, swipe settles included, takes 800 ms with deceleration.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * A Scroller with a fixed, slower page-change duration; acttchToViewPager puts it into a ViewPager
 * (its private mScroller) so timed banner slides glide instead of jumping.
 */
class MyScroller(mContext: Context) : Scroller(mContext, DecelerateInterpolator()) {
    /**
     * Milliseconds, used as the duration of every scroll.
     */
    private val scrollDuration = 800

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    /**
     * Reflection replaces the pager's private mScroller, so only scrolls started afterwards use
     * this timing.
     */
    fun acttchToViewPager(viewPager: ViewPager) {
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, this)
        } catch (e: Exception) {
            // Without the field the pager keeps its own scroller and default speed.
        }
    }
}
