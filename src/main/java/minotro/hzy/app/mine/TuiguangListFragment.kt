/*
 * Shows a paged, pull-to-refresh list of invited people for the direct (0) or indirect (1) entry
 * type. onCreate reads that type and a count from the arguments, and the count is shown in a
 * header text. The view is built lazily: onCreateView or setUserVisibleHint calls initRootLayout
 * only once the page is visible. initView wires refresh and load-more to requestData, which asks
 * yaoqingPersonList for pageNum and passes each response to initViewData. That method grows mList,
 * which the adapter from initMainRecyclerAdapter reads by position, and then notifies the adapter.
 */
package minotro.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import minotro.hzy.app.R

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.mine_fragment_tuiguang_list.view.*
import kotlinx.android.synthetic.main.mine_item_tuiguang_list.view.*

class TuiguangListFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.mine_fragment_tuiguang_list
    private val mList = arrayListOf<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * 推广
     */
    private var entryType = ENTRY_TYPE_TUIGUANG
    private var num = 0

    companion object {
        /**
         * Any entry type other than 0 is handled like the indirect type in requestData.
         */
        const val ENTRY_TYPE_TUIGUANG = 0 //推广
        const val ENTRY_TYPE_TUIGUANG_JIANJIE = 1 //间接推广
        /**
         * entryType：0 推广  1 间接推广
         */
        fun newInstance(
                entryType: Int, num: Int
        ): TuiguangListFragment {
            val fragment = TuiguangListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("num", num)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            num = arguments.getInt("num")
            entryType = arguments.getInt("entryType")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root only if the page is already visible; otherwise setUserVisibleHint builds
        // it later.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before the view exists, so nothing is built until isInitView is
        // set.
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            // isInitRoot stops the root from being built twice when the page becomes visible
            // again.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })

        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // The count comes from the num argument, not from the size of the loaded list.
        mView.number_tip_text.text = "已成功邀请${num}人"
        mView.confirm_layout.setOnClickListener(object  : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that AppUtil.isFastClick() flags are ignored, so the invite screen is not
                // opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                YaoqingHyActivity.newInstance(mContext)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
    }

    override fun getEmptyLayout(): View = mView.root_layout

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    // A retry always restarts from page 1 with the loading placeholder.
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 网络请求数据
     */
    private fun requestData(isFirst: Boolean) {
        // Refresh resets paging. Load-more keeps pageNum, which initViewData has already moved to
        // the next page.
        if (isFirst) {
            pageNum = 1
        }
        // For the direct type the user id goes in the second argument and null in the third; for
        // any other type the two swap.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.yaoqingPersonList(pageNum, if (entryType == ENTRY_TYPE_TUIGUANG) getUserId(mContext) else null, if (entryType == ENTRY_TYPE_TUIGUANG) null else getUserId(mContext))
            , mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                // The shared completion step runs on the fragment and srl before the data is
                // applied; null data leaves the list unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@TuiguangListFragment, mView.srl)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TuiguangListFragment, errorInfo, mView.srl)
            }

        })
    }

    /**
     * 初始化展示数据
     */
    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        // Whether this is the first page is decided by the page number the server returns, not by
        // the request. pageNum is bumped on every response, so the next load-more asks for the
        // following page.
        val isFirst = data.pageNum == 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server marks the last page.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // Example: with 10 rows shown and a second page of 10 arriving, startIndex is 10, so rows
        // 10 to 19 are announced as inserted. A first page instead clears the list and redraws
        // everything.
        val startIndex = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.list.size)
        }
        // The no-data view appears only when the list is still empty after the update.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }
    /**
     * 邀请人员列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val mAdapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.mine_item_tuiguang_list
                , list) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    // list is the same mList that initViewData fills, so positions match the
                    // adapter's contents.
                    val bean = list[position]
                    itemView.header_layout.setHeadIcon(bean.headIcon)
                    itemView.name_text.text = bean.nickname
                    itemView.money_text.text = ""
                    itemView.money_text.visibility = View.GONE

                }
            }

        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
            }
        }
        )
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The divider is a thin gray line inset on both sides, with none after the last row.
        recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                        .setSpan(R.dimen.dp_05)
                        .setLeftPadding(R.dimen.dp_12)
                        .setRightPadding(R.dimen.dp_12)
                        .setShowLastLine(false)
                        .setColorResource(R.color.gray_e1)
                        .build()
        )
        // A zero change duration turns off the cross-fade when a row is updated.
        recyclerView.itemAnimator.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
