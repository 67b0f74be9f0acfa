/*
 * Builds a tab strip over five OrderListFragment pages, one per order status, all for the order
 * type passed in as requestType. The arguments are read in onCreate. The pages are built lazily
 * through initRootLayout, once the fragment is first visible, either at onCreateView or at a later
 * setUserVisibleHint. initView also sizes a spacer to the status bar when the fragment is hosted
 * on the main screen.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.xtablayout.XTabLayout

/**
 * 订单: OrderListFragment tabs (全部, 待付款, 服务中, 待评价, 退款/售后) of the orders of type
 * requestType (-1 every type). entryType ENTRY_TYPE_MAIN is the main screen's order tab (room left
 * for the status bar).
 */
class OrderTabFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1

        fun newInstance(entryType: Int, requestType: Int, objectId: Int): OrderTabFragment {
            return OrderTabFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("requestType", requestType)
                    putInt("objectId", objectId)
                }
            }
        }
    }

    private var entryType = ENTRY_TYPE_NORMAL
    private var requestType = -1
    private var objectId = 0
    private val mList = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.shop_fragment_order_tab

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument falls back to the field's current value, so missing arguments leave
        // ENTRY_TYPE_NORMAL and -1.
        arguments?.let {
            entryType = it.getInt("entryType", entryType)
            requestType = it.getInt("requestType", requestType)
            objectId = it.getInt("objectId", objectId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Built when first shown, like the app's other tab pages.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists; building is skipped until
        // isInitView is set.
        if (!isInitView) {
            return
        }
        // The isInitRoot check keeps the pages from being built twice when the tab is shown again.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        val statusView = mView.findViewById<View>(R.id.view_temp)
        // Only the main-screen entry shows the spacer; elsewhere it is GONE, so it takes no room.
        statusView.visibility = if (entryType == ENTRY_TYPE_MAIN) View.VISIBLE else View.GONE
        if (entryType == ENTRY_TYPE_MAIN) {
            statusView.layoutParams = statusView.layoutParams.apply { height = AppUtil.getStatusHeight(mContext) }
        }
        mList.clear()
        val titles = arrayListOf<String>()
        // requestType is the order type of Mine's grid (-1 all, 0 外卖, 2 跑腿, 3 代驾): OrderListFragment's entryType.
        val types = arrayOf(OrderListFragment.REQUEST_TYPE_ALL, OrderListFragment.REQUEST_TYPE_DAIFUKUAN,
                OrderListFragment.REQUEST_TYPE_FUWUZHONG, OrderListFragment.REQUEST_TYPE_DAIPINGJIA,
                OrderListFragment.REQUEST_TYPE_TUIKUAN_SHOUHUO)
        titles.addAll(arrayOf("全部", "待付款", "服务中", "待评价", "退款/售后"))
        // types and titles pair by index, so a tab added to one array must be added to the other
        // at the same place.
        types.forEach { mList.add(OrderListFragment.newInstance(requestType, it)) }
        val viewpager = mView.findViewById<ViewPager>(R.id.viewpager)
        // A limit equal to the page count keeps all five lists alive while switching tabs, so none
        // is rebuilt.
        viewpager.offscreenPageLimit = mList.size
        // childFragmentManager is used because the pages are nested inside this fragment.
        viewpager.adapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<XTabLayout>(R.id.tab_layout).apply {
            tabMode = XTabLayout.MODE_FIXED
            setupWithViewPager(viewpager)
        }
    }

    override fun initData() {
    }
}
