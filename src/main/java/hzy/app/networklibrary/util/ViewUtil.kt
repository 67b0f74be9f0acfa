/*
 * Sets up SmartRefreshLayout together with the scrolling view it wraps. Refresh is always switched
 * on, and load-more follows the caller's flag. Nested scrolling on lists is turned off when a list
 * should size to its content. On AppBarLayout pages, an offset listener keeps switching refresh
 * and load-more on and off as the bar scrolls.
 */
package hzy.app.networklibrary.util

import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 下拉刷新布局与列表、滚动布局、AppBarLayout 的常用设置
 */
object ViewUtil {

    /**
     * 刷新布局 + 列表：可下拉刷新，isLoadMore 决定能否上拉加载；
     * isMeasureListHeight 为 true 时列表按内容全部展开(关闭列表自己的嵌套滚动)
     */
    fun initSrlRecycler(srl: SmartRefreshLayout?, recyclerView: RecyclerView?, isLoadMore: Boolean, isMeasureListHeight: Boolean = false) {
        srl?.setEnableRefresh(true)
        srl?.setEnableLoadmore(isLoadMore)
        recyclerView ?: return
        if (recyclerView.layoutManager == null) {
            // A list with no layout manager lays out nothing, so a vertical LinearLayoutManager is
            // supplied.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        recyclerView.isNestedScrollingEnabled = !isMeasureListHeight
    }

    /**
     * 刷新布局 + NestedScrollView：可下拉刷新，isLoadMore 决定能否上拉加载；
     * isMeasureListHeight 为 true 时里面的列表全部展开，由外层滚动
     */
    fun initSrlNestScroll(srl: SmartRefreshLayout?, scrollView: NestedScrollView?, isLoadMore: Boolean, isMeasureListHeight: Boolean = false) {
        srl?.setEnableRefresh(true)
        srl?.setEnableLoadmore(isLoadMore)
        scrollView ?: return
        scrollView.isNestedScrollingEnabled = true
        if (isMeasureListHeight) {
            // Walks the whole subtree and turns off nested scrolling on every RecyclerView, so the
            // outer NestedScrollView does the scrolling.
            setListNestedScroll(scrollView, false)
        }
    }

    private fun setListNestedScroll(view: View, enabled: Boolean) {
        if (view is RecyclerView) {
            view.isNestedScrollingEnabled = enabled
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) setListNestedScroll(view.getChildAt(i), enabled)
        }
    }

    /**
     * 刷新布局 + AppBarLayout(CoordinatorLayout)：
     * positiveOverlap 为 true 时只有 AppBarLayout 完全展开才能下拉刷新，否则列表到顶即可刷新；
     * negativeOverlap 为 true 时只有 AppBarLayout 完全收起才能上拉加载，否则不能上拉加载
     */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout?, appBarLayout: AppBarLayout?, positiveOverlap: Boolean, negativeOverlap: Boolean) {
        srl ?: return
        srl.setEnableRefresh(true)
        // The listener only changes load-more when negativeOverlap is set, so load-more stays off
        // for good without that flag.
        srl.setEnableLoadmore(negativeOverlap)
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
            if (positiveOverlap) srl.setEnableRefresh(verticalOffset >= 0)
            if (negativeOverlap) srl.setEnableLoadmore(appBar.totalScrollRange + verticalOffset <= 0)
        })
    }
}
