/*
 * Shows one page-by-page list of the user's orders, filtered by an entry type and a request type
 * read from the fragment arguments, and lets each row be opened, cancelled, deleted, reviewed or
 * paid. Loading is deferred until the fragment is visible; requestData builds the filters from the
 * two types, and initViewData merges each reply into mList, which the adapter shares. Reloads
 * triggered by visibility, resume, push and refresh events ask for pageNum * 10 rows in one
 * request, so every page already shown is fetched again. Payment is a two-step flow: the chosen
 * method is stored in way before the pay request, and dealPay reads it when the reply arrives.
 * WeChat results come back through eventPay and are matched to this fragment by its hashCode.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.util.OrderUtil
import minotro.hzy.app.util.isNoLoginToLogin

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.jpushlibrary.jpush.PushEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class OrderListFragment : BaseFragment() {

    /**
     * Order type used as a filter; ENTRY_TYPE_ALL (-1) means no type filter (see getOrderType).
     */
    private var entryType: Int = 0
    /**
     * Selects which of the get* filter helpers return a value; REQUEST_TYPE_ALL leaves every one
     * of them null.
     */
    private var requestType: Int = REQUEST_TYPE_ALL
    /**
     * Action codes passed to cancelOrder; only cancelOrderType is a var, and both are compared by
     * value there.
     */
    internal var mAdapter: BaseRecyclerAdapter<OrderInfoBean>? = null
    internal var cancelOrderType = 0
    internal val deleteOrderType = 1
    /**
     * Backing list shared by reference with the adapter, so it must only be changed together with
     * a matching notify call (see initViewData).
     */
    internal val mList = ArrayList<OrderInfoBean>()
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * The empty, loading and no-data views are shown inside root_layout.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Keys must match those written by newInstance; without arguments both types keep their
     * defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            requestType = it.getInt("requestType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Fragments that start hidden build their root later, in setUserVisibleHint.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView!!
    }

    /**
     * Hint changes that arrive before the view exists are ignored. The first time the fragment
     * becomes visible its root is built; after that, each time it becomes visible again the loaded
     * rows are reloaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                // Asks for all pages loaded so far in one request. For example, with pageNum 3 it
                // asks for page 1 with 30 rows.
                requestData(true, pageNum * 10)
            }
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout)
            .setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        mView.findViewById<SmartRefreshLayout>(R.id.srl).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh restarts from page 1 with the default size of 10.
                    requestData(true)
                }
            })
            setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    requestData(false)
                }
            })
        }
        val recyclerView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
    }

    /**
     * isFirstResume starts true, so the first resume after the root is built does not reload.
     * Later resumes reload all shown pages, but only while the fragment is visible.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (!isFirstResume && isUserVisible) {
            requestData(true, pageNum * 10)
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Reloads only when isNoLoginToLogin returns true. Judging by needLogin, that means a user is
     * logged in.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Sends 10 or 11 for the two request types listed below; every other type sends null.
     */
    private fun getOrderStatus(): Int? {
        var orderStatus: Int? = null
        when (requestType) {
            REQUEST_TYPE_DAIPINGJIA -> orderStatus = 10
            REQUEST_TYPE_TUIKUAN_SHOUHUO -> orderStatus = 11
        }
        return orderStatus
    }

    private fun getPaymentStatus(): Int? {
        var paymentStatus: Int? = null
        if (requestType == REQUEST_TYPE_DAIFUKUAN) {
            paymentStatus = 0
        }
        return paymentStatus
    }

    private fun getIsComment(): Int? {
        var isComment: Int? = null
        if (requestType == REQUEST_TYPE_DAIPINGJIA) {
            isComment = 0
        }
        return isComment
    }

    private fun getIsInServer(): Int? {
        var isInServer: Int? = null
        if (requestType == REQUEST_TYPE_FUWUZHONG) {
            isInServer = 1
        }
        return isInServer
    }

    /**
     * Sends null for ENTRY_TYPE_ALL and the entry type itself otherwise.
     */
    private fun getOrderType(): Int? {
        var orderType: Int? = null
        if (entryType != ENTRY_TYPE_ALL) {
            orderType = entryType
        }
        return orderType
    }

    /**
     * These three handlers all do the same thing: once the root exists, they reload every page
     * shown so far. They do not look at eventType, so a RefreshOrderListEvent posted by any
     * fragment reloads this one too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PushEvent) {
        if (!isInitRoot()) return
        requestData(true, pageNum * 10)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshOrderListEvent) {
        if (!isInitRoot()) return
        requestData(true, pageNum * 10)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderSureActivity.OrderPaySuccessEvent) {
        if (!isInitRoot()) return
        requestData(true, pageNum * 10)
    }

    /**
     * Without a login no request is sent and the empty view is shown. A refresh resets pageNum to
     * 1 before the call, so the request always asks for page 1. pageSize is larger than 10 only on
     * the full reloads.
     */
    private fun requestData(isRefresh: Boolean, pageSize: Int = 10) {
        if (!mContext.isLoginOnly()) {
            showEmptyNoDataView()
            return
        }
        if (isRefresh) pageNum = 1
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().orderList(
                getUserId(mContext),
                pageNum,
                getOrderStatus(),
                getPaymentStatus(),
                getIsInServer(),
                getIsComment(),
                getOrderType(),
                pageSize
            ), mContext, this,
            object : HttpObserver<BasePageInfoBean<OrderInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<OrderInfoBean>>) {
                    // Success and failure both go through the shared helpers with the
                    // SmartRefreshLayout, which finish its refresh or load-more state. A reply
                    // with null data leaves the list unchanged.
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@OrderListFragment,
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@OrderListFragment, errorInfo,
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    /**
     * Treats the reply as a refresh when the server says it is page 1, whatever flag the request
     * used.
     */
    private fun initViewData(data: BasePageInfoBean<OrderInfoBean>) {
        val isRefresh = data.pageNum == 1
        // pageNum always points at the next page to fetch: a refresh sets it from the rows it
        // returned, and any other successful reply bumps it.
        pageNum = if (isRefresh) maxOf(data.list.size / 10, 1) + 1 else pageNum + 1
        isLastPage = data.isIsLastPage
        val srl = mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
        // Load-more is turned off once the server reports the last page.
        srl.setEnableLoadmore(!isLastPage)
        if (isRefresh) mList.clear()
        // Holds the old size, so that a load-more can announce only the new rows. For example, 20
        // rows plus 10 more gives notifyItemRangeInserted(20, 10).
        val laseIndex = mList.size
        mList.addAll(data.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(laseIndex, data.list.size)
        }
        // Only an empty result after merging shows the no-data view; a non-empty reply does not
        // hide it here.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private var isFirstResume = true
    /**
     * Sets up the list and adds a tap handler that opens a detail page chosen by the order's type.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<OrderInfoBean>
    ): BaseRecyclerAdapter<OrderInfoBean> {
        recyclerView.apply {
            // An 8dp bottom padding with clipToPadding off lets the last row scroll clear of the
            // padding.
            clipToPadding = false
            setPadding(0, 0, 0, StringUtil.dp2px(8F))
        }
        val cornerDp = StringUtil.dp2px(4F)
        val adapter: BaseRecyclerAdapter<OrderInfoBean> = OrderListAdapter(
            this,
            list,
            cornerDp,
            R.layout.shop_item_order_list,
            list
        ).apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    // isFastClick drops repeated taps, so one tap opens one page. Each branch uses
                    // info.id!!, which throws if a row has no id.
                    if (AppUtil.isFastClick()) return
                    val info = list[position]
                    when (info.type) {
                        ENTRY_TYPE_WAIMAI -> {
                            OrderDetailActivity.newInstance(
                                mContext,
                                info.id!!,
                                info.type,
                                info
                            )
                        }
                        ENTRY_TYPE_PAOTUI -> {
                            PaotuiOrderDetailActivity.newInstance(
                                mContext,
                                info.id!!,
                                info.type,
                                info
                            )
                        }
                        ENTRY_TYPE_DAIJIA -> {
                            DaijiaOrderDetailActivity.newInstance(
                                mContext,
                                info.id!!,
                                info.type,
                                info
                            )
                        }
                        // Types 4 and 5 have no named constant; their rows open their own detail
                        // pages. A row of any other type does nothing when tapped.
                        4 -> {
                            JiudianOrderDetailActivity.newInstance(
                                mContext,
                                info.id!!,
                                info.type,
                                info
                            )
                        }
                        5 -> {
                            XicheOrderDetailActivity.newInstance(
                                mContext,
                                info.id!!,
                                info.type,
                                info
                            )
                        }
                    }

                }
            })
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of zero removes the cross-fade when a row is rebound after
        // notifyItemChanged.
        itemAnimator.changeDuration = 0L
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * REQUEST_TYPE_* values pick the filters in the get* helpers. ENTRY_TYPE_* values are both
         * the order type filter and the info.type values tested in the tap handler.
         */
        const val REQUEST_TYPE_ALL = 0
        const val REQUEST_TYPE_DAIFUKUAN = 1
        const val REQUEST_TYPE_FUWUZHONG = 2
        const val REQUEST_TYPE_DAIPINGJIA = 3
        const val REQUEST_TYPE_TUIKUAN_SHOUHUO = 4
        const val ENTRY_TYPE_ALL = -1
        const val ENTRY_TYPE_DAIJIA = 3
        const val ENTRY_TYPE_PAOTUI = 2
        const val ENTRY_TYPE_WAIMAI = 0
        /**
         * Stores both types under the keys that onCreate reads back.
         */
        fun newInstance(entryType: Int, requestType: Int): OrderListFragment {
            return OrderListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("requestType", requestType)
                }
            }
        }
    }

    /**
     * The parameter entryType hides the field of the same name. It is compared with
     * cancelOrderType (0) and deleteOrderType (1). Any other value gets the cancel title, and
     * confirming does nothing.
     */
    internal fun cancelOrder(info: OrderInfoBean, entryType: Int, position: Int) {
        val title = when (entryType) {
            cancelOrderType -> "确定取消订单吗？"
            deleteOrderType -> "确定删除订单吗？"
            else -> "确定取消订单吗？"
        }
        val dialog = AppTipDialogFragment.newInstance(title)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                when (entryType) {
                    cancelOrderType -> requestCancelOrder(info, position)
                    deleteOrderType -> requestDeleteOrder(info, position)
                }
            }

        })
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** True when nobody is logged in; the login screen is opened then. */
    internal fun needLogin(): Boolean = !mContext.isNoLoginToLogin()

    /** Cancel-or-delete button of a row: an order that can still be cancelled is cancelled, any other deleted. */
    internal fun onDeleteOrderClick(position: Int, bean: OrderInfoBean) {
        // OrderUtil.isCanCancel decides which action is offered. Either way, a confirmation dialog
        // is shown first.
        cancelOrder(bean, if (OrderUtil.isCanCancel(bean)) cancelOrderType else deleteOrderType, position)
    }

    /** Review-or-pay button of a row: a finished order opens its review page, an unpaid one the pay dialog. */
    internal fun onReviewClick(position: Int, bean: OrderInfoBean, isWaitPingjia: Boolean) {
        if (isWaitPingjia) {
            // Null id, shop name or logo are passed on as empty strings; shopInfo itself must not
            // be null.
            OrderAddPingjiaActivity.newInstance(mContext, bean.id ?: "", bean.shopInfo.id, bean.shopInfo.name ?: "", bean.shopInfo.logo ?: "")
        } else {
            payOrderDialog(bean)
        }
    }

    /**
     * On success the server message is shown, and a RefreshOrderListEvent is posted. Every
     * subscribed order list reloads, this one included, so the row is not removed here.
     */
    private fun requestCancelOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().cancelOrder(info.id!!),
        mContext, this,
        object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.showToastCenterText(t.msg)
                BaseRequestUtil.nextInfoCommon(
                    mContext,
                    this@OrderListFragment,
                    null,
                    1
                )
                val event = RefreshOrderListEvent()
                event.eventType = this@OrderListFragment.hashCode().toString()
                EventBusUtil.post(event)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderListFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * The reply is handled by DeleteOrderObserver, which is given this fragment and the row
     * position.
     */
    private fun requestDeleteOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteOrder(info.id!!),
            mContext, this,
            DeleteOrderObserver(this, position, mContext)
        )
    }

    /**
     * The pay dialog gets the actual payment sum. The method picked there is stored in way before
     * the request, because dealPay reads way when the reply arrives.
     */
    internal fun payOrderDialog(info: OrderInfoBean) {
        var dialog = ZhifuDialogFragment.newInstance(info.actualPaymentSum, 1)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                way = type
                requestPayOrder(info)
            }
        })
        dialog.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }
    /**
     * With isSecondPay, the dialog shows the errand order's goods price instead of the actual
     * payment sum.
     */
    internal fun payDianfuOrderDialog(info: OrderInfoBean,isSecondPay:Boolean = false) {
        var dialog = ZhifuDialogFragment.newInstance(
            if(isSecondPay)info.orderRunErrandDetail.goodsPrice
            else info.actualPaymentSum, 1)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                way = type
                requestPaySecondOrder(info,isSecondPay)
            }
        })
        dialog.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * Pay method chosen in the last pay dialog: 0 goes to the Alipay branch and 1 to the WeChat
     * branch of dealPay.
     */
    private var way = 0
    /**
     * Sends the stored way with the order id. A reply with null or empty data counts as already
     * paid; anything else is handed to dealPay as the payment parameters.
     */
    private fun requestPaySecondOrder(info: OrderInfoBean,isSecondPay: Boolean = false) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().payOrderSecond(info.id!!, way),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@OrderListFragment, null, 1)
                    val data = t.data
                    if (data == null || data.isEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@OrderListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Works like requestPaySecondOrder but calls payOrder.
     */
    private fun requestPayOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().payOrder(info.id!!, way),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@OrderListFragment, null, 1)
                    val data = t.data
                    if (data == null || data.isEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@OrderListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Both pay SDK calls run on new threads. Their results are not handled here: the Alipay result
     * goes to PayRunnable, which gets this fragment, and the WeChat result arrives later in
     * eventPay. A way other than 0 or 1 does nothing.
     */
    private fun dealPay(data: String) {
        if (data.isEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when (way) {
            0 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {//传入Activity
                    val payRunnable =
                        PayRunnable(
                            this,
                            data
                        )
                    val thread = Thread(payRunnable)
                    thread.start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {
                // The same app id string is used to create the API object, to register the app and
                // to fill req.appId.
                val msgApi =
                    WXAPIFactory.createWXAPI(
                        mContext.applicationContext,
                        "YOUR_WECHAT_APP_ID",
                        true
                    )
                if (msgApi.isWXAppInstalled) {
                    val thread = Thread(Runnable {
                        msgApi.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        // The reply must be a JSON object holding every key read below.
                        // JSONObject.getString throws on a missing key, and here that happens on
                        // the worker thread.
                        val jsonObject = JSONObject(data)
                        req.appId = "YOUR_WECHAT_APP_ID"
                        req.partnerId = jsonObject.getString("partnerid")
                        req.prepayId = jsonObject.getString("prepayid")
                        req.nonceStr = jsonObject.getString("noncestr")
                        req.timeStamp = jsonObject.getString("timestamp")
                        req.packageValue = jsonObject.getString("package")
                        req.sign = jsonObject.getString("sign")
                        // Tags the request with this fragment's hashCode; eventPay uses it to
                        // accept only its own results.
                        req.extData = "" + this@OrderListFragment.hashCode()
                        LogUtil.show("==req.extData:" + req.extData, "BusEvent")
                        msgApi.sendReq(req)
                    })
                    thread.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }
    /**
     * eventType carries the hashCode of the fragment that posted it. The handlers in this file do
     * not read it.
     */
    class RefreshOrderListEvent {
        var eventType: String = ""
    }

    /**
     * Shows the tip and posts a refresh, so every subscribed order list reloads, this one
     * included.
     */
    internal fun paySuccess(tipText: String = "支付成功") {
        mContext.showToast(tipText)
        val event = RefreshOrderListEvent()
        event.eventType = hashCode().toString()
        EventBusUtil.post(event)
    }

    /**
     * Also ignores results whose type is not 1. An errCode of 0 is treated as success and -2 as
     * cancelled; any other code is shown as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")
        if (eventBus.extData != hashCode().toString() || eventBus.type != 1) {//不为支付请求或不为同组件发出的请求
            return
        }
        if (eventBus.errCode == 0) {//支付成功
            paySuccess()
        } else if (eventBus.errCode == -2) {//取消支付
            mContext.showToast("取消支付")
        } else {
            mContext.showToast("支付失败")
        }
    }

}
