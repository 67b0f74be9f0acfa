/*
 * The PagerSnapHelper and the child-attach listener are attached and removed together with the
 * RecyclerView, so snapping and page events exist only while the manager is on a window. The
 * scroll overrides store the last delta in drift, and the detach callback reads its sign to tell
 * direction. lastSelected is shared by the first-attach check and onScrollStateChanged to avoid
 * repeated events. The selected page is worked out only when scrolling goes idle, from the view
 * the snap helper settled on.
 */
package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A LinearLayoutManager whose RecyclerView moves one full page at a time (like a ViewPager) and
 * reports page events to an [OnViewPagerListener]: onInitComplete once the first page is laid
 * out, onPageSelected when a page settles, onPageRelease when a page leaves.
 */
class ViewPagerLayoutManager(mContext: Context, orientation: Int) : LinearLayoutManager(mContext, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    /** Scroll direction of the last drag: > 0 towards the next page. */
    private var drift = 0
    private var isCanScrollVertical = true
    private var isAllowScrollSelect = true
    private var lastSelected = RecyclerView.NO_POSITION

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // This fires once per manager: the first child to attach sets lastSelected, and this
            // class does not reset lastSelected to NO_POSITION afterwards.
            if (childCount == 1 && lastSelected == RecyclerView.NO_POSITION) {
                lastSelected = getPosition(view)
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A drift of zero, as before any scroll has happened, counts as forward.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    /** Whether the user may scroll between pages (vertically) at all. */
    fun setIsCanScrollVertical(isCanScrollVertical: Boolean) {
        this.isCanScrollVertical = isCanScrollVertical
    }

    /**
     * With false, onPageSelected is reported only when the settled page differs from the last
     * selected one; with true, every settle is reported.
     */
    fun setAllowScrollSelect(isAllowScrollSelect: Boolean) {
        this.isAllowScrollSelect = isAllowScrollSelect
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeOnChildAttachStateChangeListener(attachListener)
        snapHelper.attachToRecyclerView(null)
        recyclerView = null
        super.onDetachedFromWindow(view, recycler)
    }

    /**
     * Only vertical scrolling can be switched off; for a horizontal manager super already returns
     * false here.
     */
    override fun canScrollVertically(): Boolean = isCanScrollVertical && super.canScrollVertically()

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val snapView = snapHelper.findSnapView(this) ?: return
        val position = getPosition(snapView)
        // Example: with 5 items, settling on position 4 reports isBottom true. Dragging off page 2
        // and back onto it reports page 2 again only when isAllowScrollSelect is true.
        if (isAllowScrollSelect || position != lastSelected) {
            lastSelected = position
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }
}
