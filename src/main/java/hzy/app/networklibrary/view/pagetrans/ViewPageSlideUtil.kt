/*
 * Drives an auto-advancing, wrap-around ViewPager banner whose list holds one placeholder page at
 * each end, so real pages sit at indices 1 to size-2. setPoint wires everything up: it builds the
 * indicator dots, registers the page and touch listeners, and starts a Timer that advances the
 * pager every duration milliseconds. Each page selection goes through initPosition, which maps the
 * pager position to a dot index and the "n/total" text. Scroll-state changes jump silently off a
 * placeholder page. Touching the pager pauses the timer and releasing restarts it.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class ViewPageSlideUtil(
    private val mContext: Context,
    private val viewPager: ViewPager,
    private val mList: ArrayList<*>,
    private val mListener: AddViewListener,
    private val point_layout: LinearLayout,
    private val position_text:TextView?=null
) {
    /**
     * Set true while a finger is down; MyTimerTask reads it on the main thread and skips an
     * advance during a drag.
     */
    private var isFromUser = false

    /**
     * Holds a 0-based dot index, not a pager position, so initPosition can deselect the dot chosen
     * last time.
     */
    private var lastPosition: Int = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var isLoop = true

    /**
     * The default bodies return null, which makes this class fall back to its own 6dp selector
     * dots.
     */
    interface AddViewListener {
        fun addView(position: Int): View

        fun initPointParams(index: Int, lastPosition: Int): ImageView? {
            return null
        }

        fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams? {
            return null
        }
    }

    private var mScroller: MyScroller? = MyScroller(mContext)

    /**
     * 滑动的时间
     */
    private val duration: Long = 5000

    /**
     * Builds one dot per real page, which is the size minus the two placeholders. It returns
     * without touching the layout when there are fewer than four entries, that is, fewer than two
     * real pages. A non-null initPointParams result replaces the default dot.
     */
    private fun initPointLayout(mList: ArrayList<*>, point_layout: LinearLayout, lastPosition: Int) {
        if (mList.size < 4) return
        point_layout.removeAllViews()
        for (i in 0 until mList.size - 2) {
            val point: ImageView
            if (mListener.initPointParams(i, lastPosition) == null) {
                point = ImageView(mContext)
                point.setBackgroundResource(R.drawable.viewpager_point_selector)
                val params = LinearLayout.LayoutParams(AppUtil.dp2px(6f), AppUtil.dp2px(6f))
                point.isSelected = i == lastPosition
                params.leftMargin = AppUtil.dp2px(6f)
                point.layoutParams = params
            } else {
                point = mListener.initPointParams(i, lastPosition)!!
            }
            point_layout.addView(point)
        }
    }

    /**
     * 设置当前的位置
     *
     * @param position 当前位置
     */
    internal fun initPosition(position: Int) {
        // Position p maps to dot (p-1) mod (size-2). For example, with 5 entries (3 real pages),
        // positions 1..3 give dots 0..2 and texts 1/3..3/3, and trailing placeholder 4 gives dot 0
        // and "1/3".
        if (position > 0) {
            point_layout.getChildAt(lastPosition % (mList.size - 2))?.isSelected = false
            point_layout.getChildAt((position - 1) % (mList.size - 2))?.isSelected = true
            position_text?.text = "${((position - 1) % (mList.size - 2)) + 1}/${mList.size - 2}"
            val count = point_layout.childCount

            for (i in 0 until count) {
                val view = point_layout.getChildAt(i)
                val params = view.layoutParams
                // The listener may edit params in place. When it returns null, the dot is set to
                // 6dp whether it is selected or not.
                if (i == (position - 1) % (mList.size - 2)) {
                    if (mListener.selectPointParams(params, true) == null) {
                        params.width = AppUtil.dp2px(6f)
                        params.height = AppUtil.dp2px(6f)
                    }
                } else {
                    if (mListener.selectPointParams(params, false) == null) {
                        params.width = AppUtil.dp2px(6f)
                        params.height = AppUtil.dp2px(6f)
                    }
                }
                point_layout.getChildAt(i).layoutParams = params
            }
            lastPosition = position - 1
        } else {
            point_layout.getChildAt(lastPosition % (mList.size - 2))?.isSelected = false
            point_layout.getChildAt((mList.size - 2 - 1) % (mList.size - 2))?.isSelected = true
            position_text?.text = "${((mList.size - 2 - 1) % (mList.size - 2)) + 1}/${mList.size - 2}"
            val count = point_layout.childCount
            for (i in 0 until count) {
                val view = point_layout.getChildAt(i)
                val params = view.layoutParams
                if (i == (mList.size - 2 - 1) % (mList.size - 2)) {
                    if (mListener.selectPointParams(params, true) == null) {
                        params.width = AppUtil.dp2px(6f)
                        params.height = AppUtil.dp2px(6f)
                    }
                } else {
                    if (mListener.selectPointParams(params, false) == null) {
                        params.width = AppUtil.dp2px(6f)
                        params.height = AppUtil.dp2px(6f)
                    }
                }
                point_layout.getChildAt(i).layoutParams = params
            }
            lastPosition = mList.size - 2 - 1
        }
    }

    /**
     * Holds the util weakly so a scheduled task doesn't keep it alive. run executes on the Timer
     * thread, so the page change is posted to the pager's UI thread.
     */
    class MyTimerTask(viewPageSlideUtil: ViewPageSlideUtil) : TimerTask() {
        private val weakReference: WeakReference<ViewPageSlideUtil> = WeakReference(viewPageSlideUtil)

        override fun run() {
            val slideUtil = weakReference.get()
            if (slideUtil != null && slideUtil.isLoop && slideUtil.mList.size > 1) {
                slideUtil.viewPager.post {
                    // Advance to the next page unless the user is touching the pager
                    if (!slideUtil.isFromUser) {
                        slideUtil.viewPager.currentItem = slideUtil.viewPager.currentItem + 1
                    }
                }
            }
        }
    }

    fun setPoint(isLoop: Boolean = true, isSetPageTrans: Boolean = false, isSetGalleryTrans: Boolean = false) {
        this.isLoop = isLoop

        // Keeps every page, placeholders included, attached, so the silent jumps between the two
        // ends don't rebuild views.
        viewPager.offscreenPageLimit = mList.size

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                initPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Index 0 or size-1 means a placeholder is showing. Once the pager is idle, or a
                // new drag starts, it moves without animation to the real page with the same
                // content: 0 goes to size-2, and size-1 goes to 1.
                if (viewPager.currentItem == 0) {
                    if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                        // Jump from the leading placeholder page to the last real page
                        viewPager.post { viewPager.setCurrentItem(mList.size - 2, false) }
                    }
                } else if (viewPager.currentItem == mList.size - 1) {
                    if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                        // Jump from the trailing placeholder page to the first real page
                        viewPager.post { viewPager.setCurrentItem(1, false) }
                    }
                }
            }
        })
        // With 0 or 1 entries there are no dots, no timer and no touch handling; only the counter
        // text is written.
        if (mList.size < 2) {
            position_text?.text = "1/${mList.size}"
        } else {
            cancelRunnable()

            lastPosition=0

            initPointLayout(mList, point_layout, lastPosition)
            if (isSetPageTrans) {
                viewPager.setPageTransformer(true, DepthPageTransformer())
            }
            // This is set after the depth transformer, so if both flags are true the gallery
            // transformer is the one in effect.
            if (isSetGalleryTrans) {
                viewPager.setPageTransformer(true, GalleryTransformer())
            }

            // Returning false leaves the event to the ViewPager, so swiping still works. The
            // listener only pauses auto-advance during a gesture and restarts the full delay on
            // release.
            viewPager.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                            isFromUser = true
                            cancelRunnable()
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isFromUser = false
                            postRunnable()
                        }
                    }
                    return false
                }
            })
            if (mScroller != null) {
                mScroller!!.acttchToViewPager(viewPager)
            }
            position_text?.text = "1/${mList.size - 2}"
            // Starts on index 1, the first real page, skipping the leading placeholder.
            viewPager.post {
                viewPager.setCurrentItem(1, false)
            }
            postRunnable()
        }
    }

    /**
     * Stops the Timer without clearing the field. postRunnable builds a fresh Timer because a
     * cancelled java.util.Timer cannot schedule again.
     */
    fun cancelRunnable() {
        timer?.cancel()

    }

    /**
     * Does nothing when looping is off. Otherwise it replaces any running Timer, so only one
     * advance schedule is active at a time.
     */
    fun postRunnable() {
        if (isLoop) {
            timer?.cancel()

            timer = Timer()
            timerTask = MyTimerTask(this)
            timer?.schedule(timerTask, duration, duration)
        }
    }


    /**
     * Exposes every list entry, placeholders included, as a page, with views supplied by
     * AddViewListener.addView.
     */
    inner class SlideViewPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return mList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view =
                mListener.addView(position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }
    }
}
