/*
 * Delayed callback that redraws the whole order list through the fragment's adapter, and does
 * nothing while that adapter is null.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.util.ExecutorObj

/**
 * @Description: 延迟500毫秒刷新界面
 */
class DelayRefreshCallBack(
    private val observer: DeleteOrderObserver
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        if (observer.fragment.mAdapter != null) observer.fragment.mAdapter!!.notifyDataSetChanged()
    }

}
