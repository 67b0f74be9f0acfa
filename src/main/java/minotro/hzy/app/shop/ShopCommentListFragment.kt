/*
 * Shows the current user's own shop comments as a paged list, requesting them with the user id
 * from getUserId and no shop id, with pull-to-refresh and load-more on a SmartRefreshLayout. Each
 * row shows the shop, star score, text, a photo grid, an optional merchant reply and a delete
 * button. The root layout is set up only once the fragment is user-visible, either in onCreateView
 * or later in setUserVisibleHint. initData and retry fetch page 1 through requestData, which hands
 * each response to initViewData to merge into mList and notify mAdapter. Deleting goes through a
 * confirm dialog into requestDelete, which changes the same list and adapter.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.shop.view.StarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderCommentListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

/**
 * 查询店铺的评价列表
 * */
class ShopCommentListFragment : BaseFragment() {
    private var entryType: Int = 0
    private var requestType: Int = 0

    companion object {
        const val ENTRY_TYPE_NORMAL: Int = 0

        /**
         * Both values travel in the arguments bundle under the keys "entryType" and "requestType",
         * which onCreate reads back, so they survive Android re-creating the fragment.
         */
        fun newInstance(
            entryType: Int,
            requestType: Int,
        ): ShopCommentListFragment {
            val fragment = ShopCommentListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("requestType", requestType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both fields keep their default of 0.
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            requestType = bundle.getInt("requestType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, root setup waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The hint can arrive before any view exists, so nothing is set up until the view has been
        // initialized.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // The isInitRoot check stops the root layout being built a second time when the page
            // becomes visible again.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts from page 1, while load-more keeps the pageNum that
                // initViewData already advanced.
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :
            OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        val recyclerView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        // The adapter is bound to the shared mList, so anything added to or removed from that list
        // shows up once the adapter is notified.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun onPause() {
        super.onPause()
        isInitRoot()
    }

    override fun initData() {
        // The first load and a retry behave the same: they show the loading state, then request
        // page 1.
        showEmptyLoading()
        requestData(true)

    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)

    }

    private fun requestData(isFirst: Boolean) {
        // Only a first-page request resets the counter; load-more sends whatever page number the
        // last successful response left.
        if (isFirst) {
            pageNum = 1
        }

        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.commentList(
                shopId = null,
                userId = getUserId(mContext),
                isReply = null,
                page = pageNum),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<OrderCommentListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<OrderCommentListInfoBean>>) {
                    // The shared success handling gets the refresh layout before the data is read,
                    // and it runs even when the body has no data.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShopCommentListFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    // A response with null data leaves the list and the counters unchanged.
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShopCommentListFragment, errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }

            }
        )

    }

    private fun initViewData(
        data: BasePageInfoBean<OrderCommentListInfoBean>,
    ) {
        // The page number is taken from the response, not the local counter. After page 1 loads,
        // pageNum becomes 2, so the next load-more asks for page 2, and a reply with pageNum 2 is
        // appended rather than replacing the list.
        val isFirstPage = data.pageNum == 1
        pageNum += 1
        isLastPage = data.isIsLastPage

        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // Load-more is turned off once the server marks the last page and turned back on by any
        // response that is not the last page.
        srl.setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }
        // The old size is recorded before appending so the insert range starts at the old end.
        // With 10 rows and 10 new ones, this gives notifyItemRangeInserted(10, 10).
        val nowSize = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(nowSize, data.list.size)
        }

        // This covers a first page that comes back with no rows.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * Stays null until initView builds it, which is why callers use safe calls.
     */
    var mAdapter: BaseRecyclerAdapter<OrderCommentListInfoBean>? = null
    /**
     * The one backing list shared by the adapter, the paging code and the delete code.
     */
    val mList = ArrayList<OrderCommentListInfoBean>()

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        mList: java.util.ArrayList<OrderCommentListInfoBean>,
    ): BaseRecyclerAdapter<OrderCommentListInfoBean> {
        // A 2dp corner radius for the shop logo.
        val imageR = StringUtil.dp2px(2f)
        // Width available to each row's photo grid. It is passed with zero padding and three
        // columns, so on a 1080px screen at density 3 it is 1080 − 216 = 864px, giving 288px
        // cells.
        val photoFrameLayoutParamsW = AppUtil.getDisplayW() - AppUtil.dp2px(72f)
        val mAdapter = object : BaseRecyclerAdapter<OrderCommentListInfoBean>(
            R.layout.shop_item_shop_comment_list,
            mList) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // The parameter list is the same object as the mList field, so it reflects
                        // every change made by paging or deleting.
                        val data = mList[position]

                        // Only the first entry of the shop's photo list is shown, and the
                        // placeholder drawable is used when the list is empty.
                        val photoList = AppUtil.getPhotoRealList(data.shopLogo)

                        val shopLogo = findViewById<ImageView>(R.id.shop_img)
                        if (photoList.isNotEmpty()) {
                            shopLogo.setImageURLRound(photoList[0], imageR)
                        } else {
                            shopLogo.setImageURLRound(R.drawable.default_placeholder,
                                imageR)
                        }

                        val shopName = findViewById<TextViewApp>(R.id.shop_name_text)
                        shopName.text = data.shopName

                        findViewById<LinearLayout>(R.id.shop_info_layout).setOnClickListener {
                            // The fast-click guard keeps a double tap from opening the shop detail
                            // screen twice.
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            ShopDetailActivity.newInstance(
                                mContext, data.shopId)
                        }

                        //店铺评论
                        findViewById<LinearLayout>(R.id.content_layout_comment_waimai).visibility =
                            View.VISIBLE
                        // The container is emptied on every bind, so a recycled row starts with no
                        // leftover child views there.
                        findViewById<FrameLayout>(R.id.comment_top_layout_waimai).removeAllViews()

                        val timeTextCommentWaimai =
                            findViewById<TextViewApp>(R.id.time_text_comment_waimai)
                        timeTextCommentWaimai.text = toSumTime2(data.createTime)

                        val nameTextCommentWaimai =
                            findViewById<TextViewApp>(R.id.name_text_comment_waimai)
                        nameTextCommentWaimai.text = data.userNickname

                        findViewById<HeaderWithViewLayout>(R.id.header_icon_comment_waimai).setHeadIcon(
                            data.userHeadIcon)

                        findViewById<StarLayout>(R.id.star_layout).showScore(data.score)

                        val contentTextCommentWaimai =
                            findViewById<TextViewApp>(R.id.content_text_comment_waimai)
                        contentTextCommentWaimai.text = data.content
                        // Empty or null text hides the view so it takes up no space.
                        contentTextCommentWaimai.visibility =
                            if (data.content.isNullOrEmpty()) View.GONE else View.VISIBLE

                        val photoList2 = AppUtil.getPhotoRealList(data.url)
                        // A new photo grid adapter is created on each bind, with no side padding
                        // and the default three columns.
                        initMainPhotoRecyclerAdapter(mContext,
                            findViewById(R.id.recycler_view_photo),
                            photoList2,
                            photoFrameLayoutParamsW,
                            0)


                        // The whole merchant reply block appears only when reply text exists.
                        // Inside it, the reply time is hidden separately when it is 0.
                        findViewById<LinearLayout>(R.id.shangjia_huifu_layout).visibility =
                            if (data.replyContent.isNullOrEmpty()) View.GONE else View.VISIBLE
                        val timeTextHuifu: TextViewApp = findViewById(R.id.time_text_huifu)
                        timeTextHuifu.text = toSumTime2(data.replyTime)

                        timeTextHuifu.visibility = if (data.replyTime != 0L) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        findViewById<TextViewApp>(R.id.shop_reply_text_comment_waimai).text =
                            data.replyContent

                        val deleteC = findViewById<TextViewApp>(R.id.delete_comment_text)
                        // The delete button is shown on every row.
                        deleteC.visibility = View.VISIBLE
                        deleteC.setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            val fragment = AppTipDialogFragment.newInstance("确定删除该评价吗？")
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // The comment id and the position from this bind are sent to
                                    // requestDelete, which removes the row at that position.
                                    requestDelete(data.id, position)
                                }
                            })
                            // The dialog is shown through childFragmentManager, so it belongs to
                            // this fragment rather than the activity.
                            fragment.show(childFragmentManager, AppTipDialogFragment::class.java.getName())

                        }
                    }
                }
            }

        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int,
                holder: RecyclerView.ViewHolder,
            ) {
                if (AppUtil.isFastClick()) return
                val item = mList[position]
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Rows are separated by a 10dp gray_f5 gap with no padding at the sides and no divider
        // after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_10)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_f5)
                .build()
        )

        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator
        // A change duration of 0 turns off the cross-fade when rows are rebound, including the
        // full refresh after a delete.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter

    }

    private fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        parentW: Int = AppUtil.getDisplayW(),
        leftPadding: Int = AppUtil.dp2px(10f),
        span: Int = 3,
    ): BaseRecyclerAdapter<String> {

        // Nested scrolling is off so the grid does not scroll on its own inside the outer list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(leftPadding, 0, leftPadding, 0)

        val imageR = StringUtil.dp2px(6f)
        // Cells are square, and integer division drops any remainder. With parentW 864,
        // leftPadding 0 and span 3, each cell is 288px.
        val photoFrameLayoutParamsW = (parentW - leftPadding * 2) / span

        val mAdapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list,
            list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val info = list[position]

                        val mImageRootLayout: FrameLayout = findViewById(R.id.image_root_layout)
                        viewSetLayoutParamsWh(mImageRootLayout,
                            photoFrameLayoutParamsW,
                            photoFrameLayoutParamsW)
                        val mImage: ImageView = findViewById(R.id.image)
                        mImage.setImageURLRound(info, imageR, true)
                        // The video badge from the shared photo layout is hidden but still keeps
                        // its space.
                        findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE

                        findViewById<ImageView>(R.id.image).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            // The preview gets every photo in this comment, each described
                            // relative to the tapped image view, and opens at the tapped index.
                            val imageList = ArrayList<Any>()
                            list.forEach {
                                imageList.add(getImageInfo(mContext, it,
                                    findViewById(R.id.image)))
                            }

                            startPreviewImageActivity(mContext,
                                imageList, position,
                            )
                        }
                    }
                }
            }
        }

        val layoutManager = GridLayoutManager(mContext, span)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter

    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down ExecutorObj, the helper that requestDelete uses to schedule its delayed
        // refresh.
        ExecutorObj.destroy()
    }

    fun requestDelete(commentId: Int, position: Int) {
        // The loading dialog covers the whole delete request. No refresh layout is involved, so
        // the handlers below pass null for it.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.deleteComment(commentId.toString()),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShopCommentListFragment, null, requestEntryType = 1)

                    // The row is removed right away with a removal animation. After 500ms a full
                    // refresh rebinds the remaining rows, so their delete buttons capture the new
                    // positions.
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    ExecutorObj.delayInvoke(mContext, 500,
                        object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                mAdapter?.notifyDataSetChanged()
                            }
                        })

                    // Deleting the last row switches the fragment to the no-data view.
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }

                }

                override fun error(errorInfo: String?) {
                    // Failures use the same requestEntryType as the success path and leave the
                    // list untouched.
                    BaseRequestUtil.errorInfoCommon(mContext,
                        this@ShopCommentListFragment,
                        errorInfo,
                        srl = null,
                        requestEntryType = 1)

                }
            }
        )
    }


}
