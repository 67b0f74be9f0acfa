/*
 * Tabs are kept in tabs, where each index equals Tab.position, and their TabViews sit in tabStrip,
 * a LinearLayout that draws the indicator after its children. Every selection goes through
 * selectTab, which updates selectedTab, the views' selected state, the listener and the ViewPager.
 * The pager's page listener calls back into selectTab, and the adapter observer rebuilds all tabs.
 * Mode changes go through the tabMode setter, which lays out the existing tabs again.
 */
package hzy.app.networklibrary.view.xtablayout

import android.content.Context
import android.content.res.ColorStateList
import android.database.DataSetObserver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.R

/**
 * A tab strip over a ViewPager. setupWithViewPager makes one tab per page (titled with the
 * adapter's page titles) and keeps tab and page selection in step. A tab shows its title or a
 * custom view; the selected tab view is in the selected state (for selectors) and an indicator is
 * drawn under it: the bitmap of setIndicatorBitmap, otherwise a line (tabIndicatorColor /
 * tabIndicatorHeight). MODE_FIXED shares the width equally, MODE_SCROLLABLE lets tabs scroll.
 */
class XTabLayout(mContext: Context, attributeSet: AttributeSet? = null) : HorizontalScrollView(mContext, attributeSet) {

    companion object {
        const val MODE_SCROLLABLE = 0
        const val MODE_FIXED = 1
    }

    /**
     * Called only when selectTab runs with notify true, which is the case for taps and pager
     * swipes but not for tabs selected by addTab or rebuilt from the adapter.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)

        fun onTabUnselected(tab: Tab)

        fun onTabReselected(tab: Tab)
    }

    inner class Tab internal constructor() {
        internal val tabView = TabView(context, this)

        var position: Int = -1
            internal set

        /**
         * Setting it rebuilds the TabView at once, so it can be set before or after addTab.
         */
        var text: CharSequence? = null
            set(value) {
                field = value
                tabView.update()
            }

        /** Shown instead of the title text when set. */
        var customView: View? = null
            set(value) {
                field = value
                tabView.update()
            }

        /** The view of this tab in the strip. */
        fun getmView(): View = tabView

        val isSelected: Boolean
            get() = selectedTab === this

        fun select() {
            selectTab(this)
        }
    }

    /**
     * Holds a single child, either the tab's custom view or its own TextView, and a click selects
     * the tab.
     */
    inner class TabView(mContext: Context, private val tab: Tab) : FrameLayout(mContext) {
        private val textView = TextView(mContext).apply {
            gravity = Gravity.CENTER
            setSingleLine()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }

        init {
            setOnClickListener { tab.select() }
        }

        internal fun update() {
            removeAllViews()
            val custom = tab.customView
            if (custom != null) {
                (custom.parent as? ViewGroup)?.removeView(custom)
                addView(custom, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            } else {
                textView.text = tab.text
                textView.setTextColor(textColors)
                addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            // Setting the flag again after the rebuild lets textColors and custom-view selectors
            // show the right state.
            isSelected = tab.isSelected
        }

        /** Width of what the tab shows (text or custom view), for the indicator. */
        internal fun contentWidth(): Int = if (childCount > 0) getChildAt(0).width else width
    }

    /**
     * Drawing the indicator after super.dispatchDraw places it over the tab views.
     */
    private val tabStrip = object : LinearLayout(mContext) {
        override fun dispatchDraw(canvas: Canvas) {
            super.dispatchDraw(canvas)
            drawIndicator(canvas)
        }
    }
    private val tabs = ArrayList<Tab>()
    private var selectedTab: Tab? = null
    private var listener: OnTabSelectedListener? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: PagerAdapter? = null
    private var indicatorBitmap: Bitmap? = null
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var indicatorHeight: Int
    private val textColors: ColorStateList

    /**
     * This initializer sets the backing field without calling the setter; init assigns the value
     * again through the setter, so applyMode does set isFillViewport.
     */
    var tabMode: Int = MODE_FIXED
        set(value) {
            field = value
            applyMode()
        }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // selectTab also sets the pager's currentItem, which fires this listener again. The
            // identity check stops that loop, and the range check skips pages that have no tab.
            if (position in tabs.indices && tabs[position] !== selectedTab) selectTab(tabs[position])
        }
    }

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            // Any notifyDataSetChanged rebuilds every tab from scratch, so custom views and texts
            // set by hand are lost.
            populateFromPager()
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        tabStrip.orientation = LinearLayout.HORIZONTAL
        tabStrip.setWillNotDraw(false)
        addView(tabStrip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.XTabLayout)
        val accent = TypedValue().let {
            // A fixed fallback colour is used when the theme does not resolve colorAccent.
            if (mContext.theme.resolveAttribute(R.attr.colorAccent, it, true)) it.data else 0xFFFF4081.toInt()
        }
        indicatorPaint.color = array.getColor(R.styleable.XTabLayout_tabIndicatorColor, accent)
        indicatorHeight = array.getDimensionPixelSize(R.styleable.XTabLayout_tabIndicatorHeight,
            (2 * resources.displayMetrics.density).toInt())
        val normal = array.getColor(R.styleable.XTabLayout_tabTextColor, resources.getColor(R.color.gray_6))
        val selected = array.getColor(R.styleable.XTabLayout_tabSelectedTextColor, resources.getColor(R.color.black))
        // ColorStateList takes the first matching state set, so the selected colour must come
        // before the empty set, which matches everything.
        textColors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selected, normal))
        tabMode = array.getInt(R.styleable.XTabLayout_tabMode, MODE_FIXED)
        array.recycle()
    }

    fun newTab(): Tab = Tab()

    /**
     * By default only the first tab added is selected, and that selection does not notify the
     * listener.
     */
    fun addTab(tab: Tab, setSelected: Boolean = tabs.isEmpty()) {
        tab.position = tabs.size
        tabs.add(tab)
        tabStrip.addView(tab.tabView, tabLayoutParams())
        tab.tabView.setPadding(tabPadding(), 0, tabPadding(), 0)
        tab.tabView.update()
        if (setSelected) selectTab(tab, false)
    }

    /**
     * The listener is not told, and the removed tabs keep their old position values.
     */
    fun removeAllTabs() {
        tabStrip.removeAllViews()
        tabs.clear()
        selectedTab = null
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    fun setIndicatorBitmap(bitmap: Bitmap?) {
        indicatorBitmap = bitmap
        tabStrip.invalidate()
    }

    fun setupWithViewPager(viewPager: ViewPager?) {
        // The previous pager and adapter are unhooked first so their events no longer rebuild or
        // move this layout; passing null just clears every tab.
        this.viewPager?.removeOnPageChangeListener(pageListener)
        pagerAdapter?.unregisterDataSetObserver(adapterObserver)
        this.viewPager = viewPager
        pagerAdapter = viewPager?.adapter
        if (viewPager == null) {
            removeAllTabs()
            return
        }
        viewPager.addOnPageChangeListener(pageListener)
        pagerAdapter?.registerDataSetObserver(adapterObserver)
        populateFromPager()
    }

    private fun populateFromPager() {
        removeAllTabs()
        val adapter = pagerAdapter ?: return
        for (i in 0 until adapter.count) {
            addTab(newTab().apply { text = adapter.getPageTitle(i) }, false)
        }
        val current = viewPager?.currentItem ?: 0
        // The pager's current page is selected again without notifying; with an empty adapter no
        // tab is selected.
        if (current in tabs.indices) selectTab(tabs[current], false)
    }

    internal fun selectTab(tab: Tab, notify: Boolean = true) {
        val old = selectedTab
        // Tapping the selected tab again only reports onTabReselected; the state, the pager and
        // the scroll position stay as they are.
        if (old === tab) {
            if (notify) listener?.onTabReselected(tab)
            return
        }
        selectedTab = tab
        old?.tabView?.isSelected = false
        tab.tabView.isSelected = true
        if (notify) {
            old?.let { listener?.onTabUnselected(it) }
            listener?.onTabSelected(tab)
        }
        // The item is set only when it differs, so selections that come from the pager do not set
        // it again.
        viewPager?.let { if (it.currentItem != tab.position) it.currentItem = tab.position }
        tabStrip.invalidate()
        // Posted so that the tab has a laid-out position. The scroll centres it: left 300, width
        // 100 and a layout width of 400 give 300 + 50 − 200 = 150.
        post {
            val view = tab.tabView
            smoothScrollTo(view.left + view.width / 2 - width / 2, 0)
        }
    }

    /**
     * Fixed mode gives each tab width 0 and weight 1, so 4 tabs in a 1080 px strip get 270 px
     * each; the strip spans the view because applyMode sets isFillViewport.
     */
    private fun tabLayoutParams(): LinearLayout.LayoutParams =
        if (tabMode == MODE_FIXED) LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        else LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)

    /**
     * Scrollable tabs get 12 dp of side padding, which is 24 px at density 2.
     */
    private fun tabPadding(): Int = if (tabMode == MODE_FIXED) 0 else (12 * resources.displayMetrics.density).toInt()

    /**
     * Applies the params and padding again to tabs already added, since addTab sets them only
     * once.
     */
    private fun applyMode() {
        isFillViewport = tabMode == MODE_FIXED
        for (tab in tabs) {
            tab.tabView.layoutParams = tabLayoutParams()
            tab.tabView.setPadding(tabPadding(), 0, tabPadding(), 0)
        }
        tabStrip.requestLayout()
    }

    private fun drawIndicator(canvas: Canvas) {
        val view = selectedTab?.tabView ?: return
        // A zero width means the tab has not been laid out yet, so there is no position to draw
        // at.
        if (view.width == 0) return
        val center = view.left + view.width / 2f
        val bitmap = indicatorBitmap
        if (bitmap != null) {
            // The bitmap is centred on the tab at its own size, with its bottom on the strip's
            // bottom edge.
            canvas.drawBitmap(bitmap, center - bitmap.width / 2f, (tabStrip.height - bitmap.height).toFloat(), null)
        } else if (indicatorHeight > 0) {
            val half = view.contentWidth() / 2f
            val bottom = tabStrip.height.toFloat()
            // The line spans the tab's content rather than the whole tab. A centre of 300 with
            // content 80 wide draws from 260 to 340, indicatorHeight tall above the bottom.
            canvas.drawRect(center - half, bottom - indicatorHeight, center + half, bottom, indicatorPaint)
        }
    }
}
