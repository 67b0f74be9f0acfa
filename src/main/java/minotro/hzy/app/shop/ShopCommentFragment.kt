/*
 * Shows a shop's customer comments as a paged, pull-to-refresh list topped by a summary row.
 * requestData first fetches the shop details once, then requests comment pages, and initViewData
 * merges each page into mList. On the first page, initViewData rebuilds mList with a made-up
 * header item that holds the shop score and the comment total. Later pages are appended after it.
 * The adapter draws position 0 through initCommentTop and every other position as a comment with
 * its own photo grid, so mList, shopInfo and the page counter are state shared by the request,
 * merge and binding code.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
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
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderCommentListInfoBean
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.common_item_photo_list.view.*
import kotlinx.android.synthetic.main.shop_good_layout_shop_comment_top.view.*
import kotlinx.android.synthetic.main.shop_item_shop_comment_list.view.*

class ShopCommentFragment : BaseFragment() {
    // Read from the "shopId" argument in onCreate; it stays 0 when the fragment has no arguments.
    private var shopId = 0
    // The same list instance backs the adapter. After a first page, index 0 is the header item,
    // followed by the comments in server page order.
    private val mList = ArrayList<OrderCommentListInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<OrderCommentListInfoBean>? = null
    // While this is null, every requestData call fetches shop info instead of comments. It is set
    // on the first successful response and never cleared here, so later refreshes skip that call.
    private var shopInfo: ShopDetailInfoBean? = null//商家信息

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            shopId = bundle.getInt("shopId")
        }
    }

    // Scrolls back to the top and starts a refresh. The drag rate is lowered to 1 only around
    // autoRefresh(0) and then restored to 2.5, so manual pulls keep the larger limit.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built, there are no child views to scroll or refresh.
        if (!isInitRoot()) return
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    // Builds the root layout lazily the first time the page becomes visible, but only once the
    // base class reports its view ready.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is also built eagerly here; the isInitRoot checks elsewhere keep later calls
        // from touching views too early.
        initRootLayout()
        return mView
    }

    companion object {

        /**
         * Puts the shop id into the arguments so onCreate can read it back, including when the
         * framework re-creates the fragment.
         */
        fun newInstance(shopId: Int): ShopCommentFragment {
            val fragment = ShopCommentFragment()
            val bundle = Bundle()
            bundle.putInt("shopId", shopId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(mView: View) {
        val mContext = this.mContext
        mAdapter = initShopCommentRecyclerAdapter(mContext, mView.recycler_view, mList)
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        // A pull-down restarts from page 1, while a pull-up asks for the page currently held in
        // pageNum.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新
                requestData(true)
            }

        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                //获取更多
                requestData(false)
            }

        })
    }

    // initData and retry behave the same way: they show the loading state and load from the first
    // page.
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    // A response whose pageNum is 1 counts as a first page and rebuilds the list; any other page
    // is appended. The counter moves forward one step per response, so after page 1 the next
    // load-more asks for page 2.
    private fun initViewData(data: BasePageInfoBean<OrderCommentListInfoBean>) {
        val isShow = data.pageNum == 1
        setPageNum(pageNum + 1)
        setLastPage(data.isIsLastPage)
        // Load-more stays enabled only while the server says this is not the last page.
        mView.srl.setEnableLoadmore(!isLastPage())
        if (isShow) {
            mList.clear()
            // The header item reuses the comment bean type: it carries only the shop score and
            // data.total, and the adapter draws it through initCommentTop.
            if (shopInfo != null) {
                val item = OrderCommentListInfoBean()
                item.score = shopInfo!!.score
                item.totalComment = data.total
                // Also sends the total to the host activity when that host can show it.
                setCommentNum(data.total)
                mList.add(item)
            }
        }
        // start is taken before addAll, so the inserted range begins right after the existing
        // rows. Example: a header plus 10 comments gives size 11; the next 10 comments are
        // announced as inserted at 11 with count 10.
        val start = mList.size
        mList.addAll(data.list)
        if (isShow) {
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        } else {
            if (mAdapter != null) {
                mAdapter!!.notifyItemRangeInserted(start, data.list.size)
            }
        }
    }

    // isFirst resets paging to 1. Without shop info, only the shop request runs, and the return
    // stops a comment request from starting alongside it.
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            setPageNum(1)
        }
        if (shopInfo == null) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.shopInfo(shopId), mContext, this, object :
                HttpObserver<ShopDetailInfoBean>(mContext) {
                override fun next(t: BaseResponse<ShopDetailInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShopCommentFragment, mView.srl, 1)
                    val data = t.data
                    if (data != null) {
                        // Once shop info is stored, the load restarts from page 1 and now reaches
                        // the comment request. If data is null, shopInfo stays null and no
                        // comments are requested.
                        shopInfo = data
                        requestData(true)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ShopCommentFragment, errorInfo,
                        mView.srl
                    )
                }
            })
            return
        }
        // Asks for the shop's comments with two null filters at the current pageNum.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.commentList(shopId, null, null, pageNum),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<OrderCommentListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<OrderCommentListInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShopCommentFragment, mView.srl)
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ShopCommentFragment, errorInfo,
                        mView.srl
                    )
                }
            })
    }

    /*评论*/
    private fun initShopCommentRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: HeaderRecyclerView,
        list: ArrayList<OrderCommentListInfoBean>
    ): BaseRecyclerAdapter<OrderCommentListInfoBean> {
        // Photo grid width is the screen width minus 72dp, used for every comment row.
        val maxWidth = AppUtil.displayW - AppUtil.dp2px(72f)
        val adapter = object :
            BaseRecyclerAdapter<OrderCommentListInfoBean>(R.layout.shop_item_shop_comment_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mContext = baseActivity
                    val info = list[position]
                    val view = holder.itemView
                    // The shop info block, its divider and the delete action are hidden for every
                    // row in this list.
                    view.shop_info_layout.visibility = View.GONE
                    view.shop_info_view_line.visibility = View.GONE
                    view.delete_comment_text.visibility = View.GONE
                    // Position 0 is always treated as the header item. Because rows are recycled,
                    // the container is emptied each time before a new top view is inflated, so
                    // headers never stack. The same step clears leftover header content when the
                    // row is reused for a comment.
                    if (position == 0) {
                        view.content_layout_comment_waimai.visibility = View.GONE
                        view.comment_top_layout_waimai.removeAllViews()
                        val top = LayoutInflater.from(mContext)
                            .inflate(R.layout.shop_good_layout_shop_comment_top, null)
                        initCommentTop(mContext, top, info)
                        view.comment_top_layout_waimai.addView(top)
                    } else {
                        view.content_layout_comment_waimai.visibility = View.VISIBLE
                        view.comment_top_layout_waimai.removeAllViews()
                        view.time_text_comment_waimai.text = toSumTime2(info.createTime)
                        view.name_text_comment_waimai.text = info.userNickname
                        view.header_icon_comment_waimai.setHeadIcon(info.userHeadIcon)
                        view.star_layout.showScore(info.score)
                        view.content_text_comment_waimai.text = info.content
                        view.content_text_comment_waimai.visibility = if (info.content.isNullOrEmpty()
                        ) View.GONE else View.VISIBLE
                        //评论图片
                        val photoList = AppUtil.getPhotoRealList(info.url)
                        // Passes padding 0 and the default span of 3, so each photo cell is
                        // maxWidth / 3 pixels square.
                        initMainPhotoRecyclerAdapter(
                            this@ShopCommentFragment.mContext,
                            view.recycler_view_photo,
                            photoList,
                            maxWidth,
                            0
                        )
                        // The reply block appears only when reply text exists. Inside it, the
                        // reply time is hidden when replyTime is 0.
                        view.shangjia_huifu_layout.visibility = if (info.replyContent.isNullOrEmpty())
                            View.GONE else View.VISIBLE
                        view.time_text_huifu.text = toSumTime2(info.replyTime)
                        view.time_text_huifu.visibility = if (info.replyTime == 0L) View.GONE else View.VISIBLE
                        view.shop_reply_text_comment_waimai.text = info.replyContent
                    }
                }
            }
        }
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).
            setLeftPadding(R.dimen.dp_12).setRightPadding(0f).setShowLastLine(false).setShowFirstLine(false).
            setColorResource(R.color.gray_e1).build()
        )
        val animator = recyclerView.itemAnimator
        // A change duration of zero makes row change animations finish instantly when data is
        // rebound.
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /*photo*/
    private fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        width: Int = AppUtil.displayW,
        padding: Int = AppUtil.dp2px(10f),
        span: Int = 3
    ): BaseRecyclerAdapter<String> {
        // Nested scrolling is turned off so the grid scrolls together with the outer comment list.
        recyclerView.isNestedScrollingEnabled = false
        //这个padding不会裁减内容,也就是多余的宽高还会保留
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, 0)
        val corner = StringUtil.dp2px(6f)
        // Cells are square. Example: width 900 with padding 30 and span 3 gives (900 - 60) / 3 =
        // 280 px.
        val wh = (width - padding * 2) / span
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val imgUrl: String = list[position]
                    view.image_root_layout.viewSetLayoutParamsWh(wh, wh)
                    view.image.setImageURLRound(imgUrl, corner, true)
                    view.vod_tip_img.visibility = View.INVISIBLE
                    // A tap builds image info for every photo in this grid and opens the preview
                    // at the tapped index. isFastClick drops repeated taps that come too quickly.
                    view.image.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        //预览
                        val imageList = ArrayList(list.map {
                            mContext.getImageInfo(it, view.image)
                        })
                        mContext.startPreviewImageActivity(imageList, position, false)
                    }
                }
            }

        }
        val layoutManager = GridLayoutManager(mContext, span)
        layoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun setCommentNum(commentNum: Int) {
        //设置商家评论数
        val mContext = this.mContext
        // Only a ShopDetailActivity host receives the count; any other host ignores it.
        if (mContext is ShopDetailActivity) {
            mContext.setCommentNum(commentNum)
        }
    }

    // Fills the header view. The no-data placeholder is added only when totalComment is 0, while
    // the label always shows the total and the stars show the shop score.
    internal fun initCommentTop(
        baseActivity: BaseActivity,
        view: View,
        info: OrderCommentListInfoBean
    ) {
        // Cleared first so rebinding never adds a second placeholder.
        view.no_data_parent_layout.removeAllViews()
        if (info.totalComment == 0) {
            val noData = LayoutInflater.from(baseActivity)
                .inflate(R.layout.shop_good_no_data_comment_bot, null)
            view.no_data_parent_layout.addView(noData)
        }
        // Tapping the placeholder area reloads the comments from page 1.
        view.no_data_parent_layout.setOnClickListener {
            requestData(true)
        }
        view.comment_num_text_top.text = "全部 (" + info.totalComment + ")"
        view.star_layout_top.showScore(info.score)


    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
