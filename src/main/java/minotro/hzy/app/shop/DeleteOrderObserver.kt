/*
 * Handles the server reply to a delete-order request for one list row. On success it shows the
 * returned message and posts a refresh event. It then removes the row at position from mList and
 * from the adapter, schedules a full redraw after 500 ms, and shows the empty view once mList is
 * empty. Errors go to BaseRequestUtil.errorInfoCommon.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

/**
 * @Description: 删除订单回调
 */
class DeleteOrderObserver(
    val fragment: OrderListFragment,
    private val position: Int,
    activity: BaseActivity
) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        mContext.showToastCenterText(t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        //发布刷新订单列表广播
        val refreshOrderListEvent =
            OrderListFragment.RefreshOrderListEvent()
        // The event is stamped with this fragment's hash code so that receivers can compare it
        // with their own.
        refreshOrderListEvent.eventType = fragment.hashCode().toString()
        EventBusUtil.post(refreshOrderListEvent)
        //删除成功，数据源移除，刷新适配器。
        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)
        //延迟500毫秒刷新列表
        ExecutorObj.delayInvoke(
            mContext, 500,
            DelayRefreshCallBack(this)
        )
        //如果没有数据则显示空布局
        if (fragment.mList.isEmpty()) fragment.showEmptyNoDataView()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
