/*
 * While a finger is on the view, vertical paging of the fragment's pager layout manager is
 * blocked, and it is restored when the gesture ends.
 */
package minotro.hzy.app.video

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean

class ScrollLockTouchListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            adapter.fragment.viewPagerLayoutManager
                .setIsCanScrollVertical(false) //只要触摸View，就禁止纵向滑动
        }

        //松开后，恢复纵向滑动
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // CANCEL is handled too, because a gesture taken over by a parent ends with CANCEL
            // instead of UP, and paging would otherwise stay locked.
            adapter.fragment.viewPagerLayoutManager
                .setIsCanScrollVertical(true)
        }
        // Returning false leaves the event unconsumed, so the view's own click and drag handling
        // still runs.
        return false
    }
}
