/*
 * Shows a paged list of wallet or points entries for the current user, loaded from the server ten
 * rows at a time with pull-to-refresh and load-more. The root layout is built lazily, only once
 * the fragment is visible, through onCreateView, setUserVisibleHint or onHiddenChanged.
 * requestData fetches a page, initViewData merges it into mList and notifies the adapter, and the
 * shared pageNum field carries the next page number between calls. A UpdateUserInfoEvent
 * re-fetches everything loaded so far, and tapping a row opens an order or bill detail screen
 * depending on its orderId.
 */
package minotro.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.shop.OrderDetailActivity

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QianbaoFragment : BaseFragment() {

    /**
     * Holds one of the companion's ENTRY_TYPE values; it picks the list type sent to the server
     * and whether each row shows the see-more link.
     */
    var entryType = ENTRY_TYPE_QIANBAO_BOT
    private var isSearch = false

    /**
     * Backing list shared with the adapter; initViewData changes it in place, so the adapter reads
     * the new rows after being notified.
     */
    private val mList = ArrayList<QianbaoListInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are set by newInstance; without them the defaults above stay.
        arguments?.run {
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When not yet visible, the view is returned without building the root, and
        // setUserVisibleHint or onHiddenChanged builds it later.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early while isInitView is false; the isInitRoot check below keeps the root from
        // being built more than once across both callbacks.
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * Follows the same lazy path as setUserVisibleHint, for fragments that are shown and hidden by
     * a transaction.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        // The last flag is true in the all-wallet and points modes and false in the bottom wallet
        // mode.
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), entryType!=ENTRY_TYPE_QIANBAO_BOT)
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
    }

    /**
     * Shows the loading state over the refresh layout, which getEmptyLayout returns, then loads
     * page 1.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Repeats the first load after an error state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Ignores events that arrive before the root is built, since the list and refresh layout
        // are not set up yet.
        if (!isInitRoot) {
            return
        }
        // Reloads every page fetched so far in one request from page 1. pageNum is already one
        // past the last loaded page, so after pages 1 and 2 it is 3 and this asks for 20 rows.
        requestData(true, maxOf(pageNum - 1, 1)*10)
    }

    /**
     * pageSize is larger than ten only on the event reload path; refresh and load-more use ten.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int=10) {
        if (isFirst) {
            pageNum = 1
        }
        // The third query value is 1 in points mode and 0 in both wallet modes.
        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.httpApi.qianbaoList(getUserId(mContext), pageNum, if (entryType==ENTRY_TYPE_JIFEN) 1 else 0, pageSize),
                mContext, this, object : HttpObserver<BasePageInfoBean<QianbaoListInfoBean>>(mContext) {

            override fun next(t: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoFragment, mView.findViewById<SmartRefreshLayout?>(R.id.srl))
                t.data?.run {
                    initViewData(this)
                    if (isFirst) {
                        // Runs after initViewData has already increased pageNum and overwrites it,
                        // so later load-more requests continue at ten rows a page. For pageSize 10
                        // it becomes 2; for pageSize 20 it becomes 3.
                        pageNum = pageSize/10 + 1
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QianbaoFragment, errorInfo, mView.findViewById<SmartRefreshLayout?>(R.id.srl))
            }
        })
    }

    private fun initViewData(data: BasePageInfoBean<QianbaoListInfoBean>) {
        // A page counts as new when the server reports page 1, not when the request was a refresh;
        // this decides between replacing and appending rows.
        val isNew = if (data.pageNum==1) true else false
        // pageNum is bumped even when the request asked for a larger pageSize. requestData then
        // moves pageNum past every page that a larger reload from page 1 covered.
        pageNum++
        this@QianbaoFragment.isLastPage = data.isIsLastPage
        // Load-more is turned off on the last page so no further page requests go out.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(if (isLastPage) false else true)
        if (isNew) {
            mList.clear()
        }
        // Recorded before appending so notifyItemRangeInserted gets the first new index; with 10
        // rows shown and 10 more arriving it inserts positions 10 to 19.
        val start = mList.size
        mList.addAll(data.list)

        if (isNew) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.list.size)
        }

        // The no-data view appears only when the merged list is empty; an empty later page keeps
        // the rows already shown.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<QianbaoListInfoBean>): BaseRecyclerAdapter<QianbaoListInfoBean> {
        // Binds each row from list by its adapter position.
        val adapter = object : BaseRecyclerAdapter<QianbaoListInfoBean>(R.layout.mine_item_qianbao_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView?.run {
                        val itemBean = list[position]
                        findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(R.drawable.zd_ye)
                        findViewById<LinearLayout>(R.id.monty_tip_layout).visibility = View.GONE
                        // The see-more link shows only in the bottom wallet mode and opens
                        // QianbaoAllActivity with 1.
                        findViewById<TextViewApp>(R.id.chakan_more_text).visibility =
                                if (entryType == ENTRY_TYPE_QIANBAO_BOT) View.VISIBLE else View.GONE
                        findViewById<TextViewApp>(R.id.chakan_more_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            QianbaoAllActivity.newInstance(mContext, 1)
                        }
                        findViewById<TextViewApp>(R.id.title_text).text = itemBean.description
                        findViewById<TextViewApp>(R.id.content_text).text = itemBean.description
                        // Non-negative amounts get a leading plus sign before the formatted value;
                        // negative amounts are shown as formatted.
                        findViewById<TextViewApp>(R.id.money_text).text =
                                if (itemBean.money >= 0) "+" + AppUtil.formatPrice(itemBean.money)
                                else AppUtil.formatPrice(itemBean.money)
                        // The selected state is true for zero and positive amounts, letting the
                        // layout style them apart from negative ones.
                        findViewById<TextViewApp>(R.id.money_text).isSelected = itemBean.money >= 0
                        findViewById<TextViewApp>(R.id.time_text).text = itemBean.createTime.toYearMonthDayQianbao()

                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val itemBean = list[position]

                // A null or empty orderId leaves the tap with no action; a 16-character id opens
                // order detail, and any other length opens bill detail.
                itemBean.orderId?.let{
                    if (it.isEmpty()) {

                    }else if (it.length!=16) {
                        //账单
                        ZhangdanDetailActivity.newInstance(mContext, itemBean.orderId)
                    } else {
                        //订单
                        OrderDetailActivity.newInstance(mContext, itemBean.orderId, 0)
                    }
                }
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // A zero change duration keeps rows from animating when the adapter reports changes.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {

        /**
         * Values for entryType; QIANBAO_BOT is the default.
         */
        const val ENTRY_TYPE_QIANBAO_BOT = 0
        const val ENTRY_TYPE_QIANBAO_ALL = 1
        const val ENTRY_TYPE_JIFEN = 2

        /**
         * Stores the values in arguments, which onCreate reads back, so they are restored when the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int, isSearch: Boolean = false): QianbaoFragment {
            return QianbaoFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putInt("entryType", entryType)
                            putBoolean("isSearch", isSearch)
                        }
                    }
        }

    }
}
