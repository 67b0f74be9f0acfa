/*
 * Shows a paged list of ShopYhqListInfo entries loaded through BaseRequestUtil. It is either a
 * plain list or, when requestType is REQUEST_TYPE_SELECT, a picker checked against totalPrice.
 * Arguments written by newInstance are read in onCreate and feed getUserType, getShopId and the
 * call in requestData. Each response goes to initViewData, which clears or extends mList and
 * notifies the adapter built in initMainRecyclerAdapter. Pull-to-refresh restarts at page 1, and
 * load-more asks for the pageNum left by the previous response. A click either opens another
 * activity or, in select mode, posts a SelectYhqInfoEvent and finishes the host activity.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.toYyMdHm
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

/*
* 优惠券列表
* */
class YhqListFragment : BaseFragment() {

    /**
     * Passed unchanged as the last argument of userYhqList; the companion's ENTRY_TYPE_* constants
     * give the values 1 to 3.
     */
    private var entryType: Int = 0                      //入口类型
    private var mAdapter: BaseRecyclerAdapter<ShopYhqListInfo>? = null
    /**
     * The adapter is built over this same list object, so the list is only changed in place and
     * never reassigned; every change in initViewData is followed by an adapter notification.
     */
    private val mList = java.util.ArrayList<ShopYhqListInfo>()

    /**
     * Read again on every bind and every click, not only when the request is built.
     */
    var requestType: Int = 0        //请求类型 0 正常入口  1 选择优惠券入口
    /**
     * Compared with each entry's useCondition in select mode; for example, totalPrice 30.0 against
     * useCondition 50 dims the row to 0.4 and makes its click do nothing.
     */
    var totalPrice: Double = 0.0
    private var useType: Int = 0        //使用类型
    private var shopId: Int = 0         //店铺ID
    /**
     * Copied into every SelectYhqInfoEvent posted from a click.
     */
    private var eventType: String = ""      //事件类型

    /**
     * The empty layout is the same root_layout that initView paints gray.
     */
    override fun getEmptyLayout(): View =
        mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an arguments bundle, the fields keep their defaults of 0, "" and 0.0; the keys
        // must match the ones newInstance writes.
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
            requestType = arguments.getInt("requestType")
            this.useType = arguments.getInt("useType")
            eventType = arguments.getString("eventType")
            shopId = arguments.getInt("shopId")
            totalPrice = arguments.getDouble("totalPrice")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is set up here only when the fragment is already user-visible; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the view exists, so it returns until isInitView
        // is set; the isInitRoot check keeps initRootLayout from running twice.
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
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // Refresh calls requestData(true), which resets pageNum to 1; load-more calls
        // requestData(false) and keeps the page number that initViewData advanced.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                requestData(false)
            }
        })
        // initViewData null-checks mAdapter, so data that arrives before this assignment only
        // updates mList.
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {

        }
    }


    /**
     * initData and retry do the same thing: show the loading state and request the first page.
     */
    override fun initData() {

        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun getUserType(): Int? {
        // Returns null in normal mode, or when useType is negative; otherwise it returns useType.
        // For example, requestType 1 with useType 2 gives 2, while requestType 0 gives null for
        // any useType.
        return if (requestType == REQUEST_TYPE_NORMAL) {
            null
        } else if (useType < 0) {
            null
        } else useType
    }

    private fun getShopId(): Int? {
        // Same pattern as getUserType: shopId is sent only in select mode and only when it is
        // positive, so shopId 0 in select mode gives null.
        return if (requestType == REQUEST_TYPE_NORMAL) {
            null
        } else if (shopId <= 0) {
            null
        } else shopId
    }

    //请求数据
    private fun requestData(isFirst: Boolean) {
        // Only first-page requests reset pageNum; a load-more depends on initViewData having
        // already moved pageNum one step past the page last received.
        if (isFirst) {
            this.pageNum = 1
        }
        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.getHttpApi().userYhqList(pageNum, getUserType(), getUserId(mContext), getShopId(), this.entryType), mContext, this,
                object : HttpObserver<BasePageInfoBean<ShopYhqListInfo>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<ShopYhqListInfo>>) {
                        // The shared success handling runs before data is checked; when data is
                        // null the list and pageNum stay unchanged.
                        BaseRequestUtil.nextInfoCommon(mContext, this@YhqListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        val data = t.data
                        if (data != null)
                            initViewData(data)
                    }

                    override fun error(errorInfo: String?) {
                        // Errors go to the shared handler together with the refresh layout; mList
                        // is not touched.
                        BaseRequestUtil.errorInfoCommon(mContext, this@YhqListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
    }

    //填充数据
    private fun initViewData(data: BasePageInfoBean<ShopYhqListInfo>) {
        // Whether to replace the list depends on the page number in the response, not on the
        // isFirst flag given to requestData. Each response advances pageNum by one: after page 1
        // arrives, pageNum becomes 2 and the next load-more asks for page 2.
        val isRefresh = data.getPageNum() == 1
        this.pageNum++
        isLastPage = data.isIsLastPage
        val SrlLayout = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // Load-more is switched off once the server reports the last page.
        SrlLayout.setEnableLoadmore(!isLastPage)
        if (isRefresh) {
            mList.clear()
        }
        // The start position is taken before addAll. For example, 10 existing rows plus 10 new
        // ones give notifyItemRangeInserted(10, 10).
        val startPosition = mList.size
        mList.addAll(data.getList())
        if (isRefresh) {
            if (null != mAdapter) {
                mAdapter!!.notifyDataSetChanged()
            }
        } else {
            if (null != mAdapter) {
                mAdapter!!.notifyItemRangeInserted(startPosition, data.getList().size)
            }
        }
        // The empty view appears only when the list is still empty after merging, which after a
        // refresh means page 1 held no entries.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    //优惠券列表
    private fun initMainRecyclerAdapter(rv: RecyclerView, list: java.util.ArrayList<ShopYhqListInfo>): BaseRecyclerAdapter<ShopYhqListInfo> {
        // A 12dp bottom padding with clipToPadding off lets the last row scroll into the padded
        // area instead of being cut off.
        rv.clipToPadding = false
        rv.setPadding(0, 0, 0, StringUtil.dp2px(12f))
        val radius = StringUtil.dp2px(6f)
        val mAdapter = object : BaseRecyclerAdapter<ShopYhqListInfo>(R.layout.shop_item_yhq_list, list) {
            public override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // For useType 0, a shopInfo id of 0 gets the launcher icon and a fixed title;
                    // any other id gets the first logo photo and the shop name, each with a
                    // fallback. useType 1 and all other values get fixed titles.
                    when (info.useType) {
                        0 -> {
                            if (info.shopInfo!!.id == 0) {
                                itemView.findViewById<ImageView>(R.id.img).setImageURLRound(R.drawable.ic_launcher, radius)
                                itemView.findViewById<TextViewApp>(R.id.name_text).setText("外卖优惠券")
                            } else {
                                // Only the first URL of the list built from the logo string is
                                // shown; an empty list falls back to the launcher icon.
                                val mUrlList = AppUtil.getPhotoRealList(info.shopInfo!!.logo)
                                if (!mUrlList.isEmpty()) {
                                    itemView.findViewById<ImageView>(R.id.img).setImageURLRound(mUrlList[0], radius)
                                } else {
                                    itemView.findViewById<ImageView>(R.id.img).setImageURLRound(R.drawable.ic_launcher, radius)
                                }
                                itemView.findViewById<TextViewApp>(R.id.name_text).setText(if (TextUtils.isEmpty(info.shopInfo!!.name)) "外卖优惠券" else info.shopInfo!!.name)
                            }
                        }
                        1 -> {
                            itemView.findViewById<ImageView>(R.id.img).setImageURLRound(R.drawable.ic_launcher, radius)
                            itemView.findViewById<TextViewApp>(R.id.name_text).setText("跑腿优惠券")
                        }
                        else -> {
                            itemView.findViewById<ImageView>(R.id.img).setImageURLRound(R.drawable.ic_launcher, radius)
                            itemView.findViewById<TextViewApp>(R.id.name_text).setText("代驾优惠券")
                        }
                    }
                    itemView.findViewById<TextViewApp>(R.id.time_text).setText(toYyMdHm(info.startTime) + " - " + toYyMdHm(info.endTime))
                    // Shows the entry's description when there is one; otherwise the text is built
                    // from useCondition and money.
                    itemView.findViewById<TextViewApp>(R.id.xianzhi_tip_text).setText(if (TextUtils.isEmpty(info.description)) "满" + AppUtil.formatPrice(info.useCondition) + "减" + AppUtil.formatPrice(info.money) else info.description)
                    itemView.findViewById<TextViewApp>(R.id.money_text).setText(AppUtil.formatPriceWithRmb(info.money))
                    itemView.findViewById<TextViewApp>(R.id.user_tip_text).setText("满" + AppUtil.formatPrice(info.useCondition) + "可用")
                    if (requestType == REQUEST_TYPE_SELECT) {
                        // Equal counts as usable: totalPrice 50.0 with useCondition 50 keeps full
                        // alpha. The alpha is set only in select mode.
                        itemView.findViewById<LinearLayout>(R.id.yhq_view_layout).alpha = if (totalPrice >= info.useCondition) 1.0f else 0.4f
                    }
                    // Each status branch sets background, text and alpha together, so a recycled
                    // row never keeps values from an earlier entry. Status 1 text depends on the
                    // mode and the price check, status 2 fades to 0.3, and any other status gets
                    // the gray background.
                    when (info.status) {
                        1 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text).setBackgroundResource(R.drawable.corner_big_bg_red)
                            itemView.findViewById<TextViewApp>(R.id.action_text).setText(if (requestType == REQUEST_TYPE_SELECT) if (totalPrice >= info.useCondition) "点击选择" else "不可使用" else "去使用")
                            itemView.findViewById<TextViewApp>(R.id.action_text).alpha = 1.0f
                        }
                        2 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text).setBackgroundResource(R.drawable.corner_big_bg_red)
                            itemView.findViewById<TextViewApp>(R.id.action_text).setText("已使用")
                            itemView.findViewById<TextViewApp>(R.id.action_text).alpha = 0.3f
                        }
                        else -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text).setBackgroundResource(R.drawable.corner_big_bg_grayd9)
                            itemView.findViewById<TextViewApp>(R.id.action_text).setText("已失效")
                            itemView.findViewById<TextViewApp>(R.id.action_text).alpha = 1.0f
                        }
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped before any navigation or event.
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                // In normal mode every branch opens an activity and returns before finish. In
                // select mode a row below the threshold returns without posting; otherwise the
                // event is posted and control falls through to finish.
                when (info.useType) {
                    0 -> if (requestType == REQUEST_TYPE_SELECT) {
                        if (totalPrice < info.useCondition) {
                            return
                        }
                        val event = SelectYhqInfoEvent()
                        event.eventType = eventType
                        event.info = info
                        EventBusUtil.post(event)
                    } else {
                        // Uses info.getShopId() here, while binding uses shopInfo.id.
                        if (info.getShopId() != 0) {
                            ShopDetailActivity.newInstance(mContext, info.getShopId())
                        } else {
                            ShopCategoryListActivity.newInstance(mContext, "店铺列表", 4, 0, 0)
                        }
                        return
                    }
                    1 -> if (requestType == REQUEST_TYPE_SELECT) {
                        if (totalPrice < info.useCondition) {
                            return
                        }
                        val event = SelectYhqInfoEvent()
                        event.eventType = eventType
                        event.info = info
                        EventBusUtil.post(event)
                    } else {
                        PaotuiActivity.newInstance(mContext)
                        return
                    }
                    else -> if (requestType == REQUEST_TYPE_SELECT) {
                        if (totalPrice < info.useCondition) {
                            return
                        }
                        val event = SelectYhqInfoEvent()
                        event.eventType = eventType
                        event.info = info
                        EventBusUtil.post(event)
                    } else {
                        DaijiaActivity.newInstance(mContext)
                        return
                    }
                }
                // Reached only after a SelectYhqInfoEvent has been posted in select mode.
                mContext.finish()
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration turns off the change animation when a row is updated.
        rv.itemAnimator.changeDuration = 0
        rv.layoutManager = layoutManager
        rv.adapter = mAdapter
        return mAdapter
    }

    companion object {

        const val REQUEST_TYPE_NORMAL = 0//正常请求
        const val REQUEST_TYPE_SELECT = 1//查询可用优惠券


        const val ENTRY_TYPE_WEISHIYONG = 1//未使用优惠券
        const val ENTRY_TYPE_YISHIYONG = 2//已使用优惠券
        const val ENTRY_TYPE_YISHIXIAO = 3//已失效优惠券

        /**
         * Stores all six values in the Bundle under the keys that onCreate reads back.
         */
        fun newInstance(entryType: Int, requestType: Int, useType: Int, shopId: Int, eventType: String, totalPrice: Double): YhqListFragment {
            val fragment = YhqListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("requestType", requestType)
            bundle.putInt("useType", useType)
            bundle.putString("eventType", eventType)
            bundle.putDouble("totalPrice", totalPrice)
            bundle.putInt("shopId", shopId)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The property getters are renamed with JvmName so that the explicit getEventType and getInfo
     * below do not clash with them on the JVM.
     */
    class SelectYhqInfoEvent {
        @get:JvmName("eventTypeValue")
        var eventType = ""
        @get:JvmName("infoValue")
        var info: ShopYhqListInfo? = null

        // Callers read these Java-style as well.
        fun getEventType(): String = eventType
        fun getInfo(): ShopYhqListInfo? = info
    }
}
