/*
 * Shows one order's details and drives its cancel, delete and payment actions. The order arrives
 * either as a sticky OrderInfoEvent, in which case it is drawn at once, or is fetched by orderId
 * through requestData, which then re-renders with initViewData. initViewData fills the header
 * views and rebuilds the single-item mList that backs the main RecyclerView, whose nested good and
 * price lists are built by the public init helpers. Payment runs payOrderDialog, then
 * requestPayOrder, then dealPay, and the WeChat result returns through eventPay. Every successful
 * state change posts OrderListFragment.RefreshOrderListEvent and closes the screen.
 */
package minotro.hzy.app.shop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.util.OrderUtil

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toHHmm
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.shop_good_activity_order_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class OrderDetailActivity : AppBaseActivity() {
    /**
     * Order key read from the launch Intent in onCreate and sent with every detail request.
     */
    private var orderId = ""
    /**
     * Order already in memory, set only by the sticky OrderInfoEvent; when non-null, initView
     * draws it without a network call.
     */
    private var info: OrderInfoBean? = null
    /**
     * Launch extra; stays 0 when the Intent has no "type".
     */
    private var type = 0
    /**
     * Payment channel picked in the pay dialog; requestPayOrder sends it and dealPay branches on
     * it (0 goes to the Alipay branch, 1 to the WeChat branch, anything else does nothing).
     */
    private var way = 0
    private lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
    /**
     * Always holds at most one element, the current order, because initViewData clears it before
     * adding.
     */
    private val mList = ArrayList<OrderInfoBean>()

    companion object {
        // Starts the screen with orderId and type as Intent extras, which onCreate reads back.
        fun newInstance(
            mContext: Context,
            orderId: String,
            type: Int,
            info: OrderInfoBean? = null
        ) {
            mContext.startActivity(
                Intent(mContext, OrderDetailActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("type", type)
            )
        }
    }

    /**
     * Carrier for an order handed to this screen through a sticky event.
     */
    class OrderInfoEvent {

        var info: OrderInfoBean? = null
    }

    /**
     * EventBus picks the overload by parameter type; this one only stores the order, and drawing
     * happens later in initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderInfoEvent) {
        info = event.info
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderListFragment.RefreshOrderListEvent) {
        // Any other eventType is ignored here, including the refresh events this screen posts
        // itself.
        if (event.eventType == "finish") {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so any sticky event still cached is dropped once this screen is
        // visible and cannot reach a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        // Loading, empty and error states are shown in place of the pull-to-refresh layout.
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so orderId and type are already set for anything
        // that base call triggers.
        orderId = intent.getStringExtra("orderId")
        type = intent.getIntExtra("type", type)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun initView() {
        // The adapter must exist before initViewData runs, because that method calls
        // notifyDataSetChanged on it.
        mAdapter = initMainRecyclerAdapter(mContext, recycler_view_order, mList)
        srl.setOnRefreshListener { requestData() }
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, true, false)
        layout_header.setTitle("订单详情")
        layout_header.moreImg.visibility = View.VISIBLE
        layout_header.moreImg.setImageResource(R.drawable.dd_kf)
        layout_header.moreImg.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Returns early when AppUtil.isFastClick reports a rapid repeat, so a double tap
                // does not open two chat screens.
                if(AppUtil.isFastClick()){
                    return
                }
                ChatActivity.newInstance(mContext,"客服中心","-666")

            }

        })


        // A sticky order skips the loading state; in both cases the order is rendered by
        // initViewData.
        if (info != null) {
            initViewData(info!!)
        } else {
            initData()
        }


    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Error-state retry follows the same path as the first load, showing the loading state and
     * then requesting.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewData(info: OrderInfoBean) {

        //初始化头部信息
        address_bianji.visibility = View.GONE

        // The address line is built by concatenating province, city, county, area and the street
        // address with no separators.
        address_area_text.text = info.orderReceiverAddressInfo.province + info.orderReceiverAddressInfo.city + info.orderReceiverAddressInfo.county + info.orderReceiverAddressInfo.area + info.orderReceiverAddressInfo.address

        address_name_text.text = info.orderReceiverAddressInfo.linkman
        address_phone_text.text = info.orderReceiverAddressInfo.mobile
        address_root_layout.visibility = View.VISIBLE
        no_address_tip_text.visibility = View.INVISIBLE
        status_tip_text.text = OrderUtil.getOrderStatusTipText(info)

        val createTime = info.createTime
        // deliveryDuration is in minutes and is converted to milliseconds before being added to
        // createTime; for example, 30 adds 30 * 60 * 1000 = 1,800,000 ms, so an order created at
        // 12:10 shows 12:40.
        val songdaTime = toHHmm(createTime + (info.orderTakeOutDetail.deliveryDuration * 60 * 1000).toLong())
        val songdaText = "预计 $songdaTime 送达"
        // Only the time part of the sentence is coloured with main_color.
        songda_time.text =
            AppUtil.putStrSearch(mContext, songdaTime, songdaText, R.color.main_color)
        songda_time.visibility =
            when (info.status) {
                // Statuses 10 and 11 hide the estimate; every other status shows it.
                10, 11 -> View.GONE
                else -> View.VISIBLE
            }


        // The rider image and the call link below share the same rule: they are visible only for
        // statuses 4 and 5.
        qishou_tip_img.visibility = when (info.status) {
            4, 5 -> View.VISIBLE
            else -> View.GONE
        }



        lianxiqishou_text.visibility = when (info.status) {
            4, 5 -> View.VISIBLE
            else -> View.GONE
        }

        qishou_tip_img.setImageResource(R.drawable.jpqs)
        lianxiqishou_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Dials the rider's account field; the listener captures this call's info, so it
                // always uses the latest rendered order.
                AppUtil.callPhoneToActivity(mContext, info.horsemanInfo.account)
            }
        })





        // Both lists are emptied first, so repeated refreshes rebuild the price rows instead of
        // appending duplicates.
        mList.clear()
        info.priceList.clear()
        // The fixed rows always come in the order packaging, delivery fee, then distance, and
        // distance travels in the price field.
        val baozhuangBean = GoodInfoBean().apply {
            name = "包装费"
            price = info.orderTakeOutDetail.packagePrice
        }
        info.priceList.add(baozhuangBean)

        val paisongBean = GoodInfoBean().apply {
            name = "配送费"
            price = info.orderTakeOutDetail.deliveryPrice
        }
        info.priceList.add(paisongBean)


        val juliBean = GoodInfoBean().apply {
            name = "配送距离"
            price = info.orderTakeOutDetail.deliveryDistance
        }
        info.priceList.add(juliBean)

        //满减优惠
        if (info.discountSum > 0) {
            val manjianBean = GoodInfoBean().apply {
                name = "满减优惠"
                price = info.discountSum
                isManjian = 1
            }
            info.priceList.add(manjianBean)
        }


        //优惠券
        if (info.couponSum > 0) {
            // Tagged with isManjian = 2 so the price adapter can tell it from the discount row.
            // For example, discountSum 0 and couponSum 5 give four rows: the three fixed rows plus
            // this one.
            val manjianBean = GoodInfoBean().apply {
                name = "优惠券"
                isManjian = 2
                price = info.couponSum
            }
            info.priceList.add(manjianBean)
        }

        mList.add(info)
        // A full refresh is used; the zero changeDuration set on the RecyclerView keeps it from
        // animating.
        mAdapter.notifyDataSetChanged()

        order_no_detail.text = info.id

        // Tapping the order number copies info.id to the clipboard through AppUtil.copy and shows
        // a confirmation toast.
        order_no_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.copy(mContext, info.id, "订单编号已复制")
            }
        })

        xiadanshijian_order_detail.text = toYearMonthDayQianbao(info.createTime)

        // The refund-time row is visible only when isRefund is non-zero, but its text is filled
        // from endTime in every case.
        tuikuanshijian_order_detail_layout.visibility =
            if (info.isRefund == 0) View.GONE else View.VISIBLE
        tuikuanshijian_order_detail.text = toYearMonthDayQianbao(info.endTime)

        // The label depends on both the payment type and the payment status.
        jiaoyifangshi.text = OrderUtil.getPaymentType(info.paymentType, info.paymentStatus)


    }

    @SuppressLint("CheckResult")
    private fun requestData() {
        // Fetches the order by orderId and binds the request to this activity.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
            .orderInfo(
                orderId
            ), mContext, this, object : HttpObserver<OrderInfoBean>(mContext) {
            override fun next(t: BaseResponse<OrderInfoBean>) {
                // Shared success handling, called before the data is checked; it receives srl so
                // the refresh indicator is handled even when data is null.
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, srl)
                val newInfo = t.data
                // A null payload leaves the screen as it was.
                if (newInfo != null) {
                    //订单状态刷新
                    val event = OrderListFragment.RefreshOrderListEvent()
                    // Posted before rendering so that list screens refresh to the latest order
                    // status.
                    EventBusUtil.post(event)
                    initViewData(newInfo)

                }
            }

            override fun error(errorInfo: String?) {
                // Shared failure handling receives srl so the refresh or empty state can reflect
                // the error.
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, srl)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        val addressInfo = event.addressInfo
        if (addressInfo != null) {
            // Only a non-null address reaches the update; a null addressInfo is ignored.
            requestUpdateOrderAddress(addressInfo.id, addressInfo)
        }

    }

    /**
     * Changes only the visible address views from the chosen AddressListBean; the area text is
     * built from city, county, area and address.
     */
    private fun requestUpdateOrderAddress(addressId: Int, info: AddressListBean) {
        address_root_layout.visibility = View.VISIBLE
        no_address_tip_text.visibility = View.INVISIBLE
        address_area_text.text = info.city + info.county + info.area + info.address
        address_name_text.text = info.linkman
        address_phone_text.text = info.mobile

    }

    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recycler: RecyclerView,
        list: ArrayList<OrderInfoBean>
    ): BaseRecyclerAdapter<OrderInfoBean> {
        // Nested scrolling is disabled because the list sits inside nest_scroll_view, which does
        // the scrolling.
        recycler.isNestedScrollingEnabled = false
        val space = StringUtil.dp2px(2f)
        // the item adapter keeps a reference back to this adapter
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<OrderInfoBean>>()
        val adapter: BaseRecyclerAdapter<OrderInfoBean> = OrderMainRecyclerAdapter(
            this,
            list,
            baseActivity,
            adapterRef,
            space,
            R.layout.shop_good_layout_order_sure_list_item,
            list
        )
        // This must be set before the adapter binds any item, or the reference it holds is still
        // null.
        adapterRef.element = adapter
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        // Zero change duration makes change animations instant, so full refreshes do not
        // crossfade; the !! throws if no item animator is set.
        recycler.itemAnimator!!.changeDuration = 0
        recycler.layoutManager = manager
        recycler.adapter = adapter
        return adapter
    }

    /**
     * Public so the main item adapter can attach the goods list of each order row; each call
     * creates a new vertical adapter over the given list.
     */
    fun initMainGoodItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recycler: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>,
        outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    )
            : BaseRecyclerAdapter<GoodInfoBean> {
        recycler.isNestedScrollingEnabled = false
        val adapter = MainGoodItemRecyclerAdapter(
            this,
            list,
            R.layout.shop_good_order_sure_item_good_item,
            list
        )
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        recycler.itemAnimator!!.changeDuration = 0
        recycler.layoutManager = manager
        recycler.adapter = adapter
        return adapter
    }

    /**
     * Same setup as the goods list, but uses the price-row layout and binds the rows that
     * initViewData builds into priceList.
     */
    fun initMainPriceItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recycler: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>,
        outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    )
            : BaseRecyclerAdapter<GoodInfoBean> {
        recycler.isNestedScrollingEnabled = false
        val adapter = MainPriceItemRecyclerAdapter(
            this,
            list,
            R.layout.shop_good_order_sure_item_price_item,
            list
        )
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        recycler.itemAnimator!!.changeDuration = 0
        recycler.layoutManager = manager
        recycler.adapter = adapter
        return adapter
    }

    /**
     * The two values accepted as entryType by cancelOrder.
     */
    val cancelOrderType = 0
    val deleteOrderType = 1
    fun cancelOrder(info: OrderInfoBean, entryType: Int, position: Int) {
        // Any entryType other than the two constants keeps the cancel prompt, but confirming it
        // then sends no request.
        var delText = "确定取消订单吗？"
        when (entryType) {
            cancelOrderType -> delText = "确定取消订单吗？"
            deleteOrderType -> delText = "确定删除订单吗？"
        }
        val dialog = AppTipDialogFragment.newInstance(
            delText
        )
        // The chosen request is sent only on confirm; dismissing the dialog does nothing.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                when (entryType) {
                    cancelOrderType -> requestCancelOrder(info, position)
                    deleteOrderType -> requestDeleteOrder(info, position)
                }
            }


        }
        dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    @SuppressLint("CheckResult")
    private fun requestCancelOrder(info: OrderInfoBean, position: Int) {
        // A blocking loading dialog stays up until the shared next or error handler runs.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
            .cancelOrder(
                info.id
            ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                showToastCenterText(mContext, t.msg)
                // Shared success handling with no refresh layout.
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //订单状态刷新
                val event = OrderListFragment.RefreshOrderListEvent()
                EventBusUtil.post(event)
                // The list is told to refresh before the screen closes, so it no longer shows the
                // cancelled order's old state.
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@OrderDetailActivity,
                    errorInfo,
                    null,
                    1
                )
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun requestDeleteOrder(info: OrderInfoBean, position: Int) {
        // Same flow as cancelling: loading dialog, request by info.id, then on success a toast, a
        // refresh event and finish.
        mContext.showDialogLoading(true)


        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
            .deleteOrder(
                info.id
            ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                showToastCenterText(mContext, t.msg)
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //订单状态刷新
                val event = OrderListFragment.RefreshOrderListEvent()
                EventBusUtil.post(event)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@OrderDetailActivity,
                    errorInfo,
                    null,
                    1
                )
            }
        })
    }

    fun payOrderDialog(info: OrderInfoBean) {
        // Shows the amount to pay and the channel choices; the confirm callback reports the chosen
        // channel.
        val dialog = ZhifuDialogFragment.newInstance(info.actualPaymentSum, 1)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(payType: Int) {
                // way is set before the request because requestPayOrder sends it and dealPay later
                // reads the same field.
                way = payType
                requestPayOrder(info)
            }


        }
        dialog.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    private fun requestPayOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)

        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
            .payOrder(
                info.id,
                way
            ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                val data = t.data
                // An empty or null payload is taken as an order that is already paid, so success
                // is shown without opening any payment app.
                if (data == null || data.isEmpty()) {
                    paySuccess()
                } else {
                    // A non-empty payload is the channel-specific payment parameters and is handed
                    // to the app for way.
                    dealPay(data)
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@OrderDetailActivity,
                    errorInfo,
                    null,
                    1
                )
            }
        })
    }

    private fun dealPay(data: String) {
        if (data.isEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        when (way) {
            0 -> {
                // The Alipay call runs on a new thread with this activity, which is passed into
                // PayRunnable.
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    val alipayThread = Thread(PayRunnable(this, data))
                    alipayThread.start()
                } else {
                    showToast(mContext, "需要安装支付宝应用")
                }

            }
            1 -> {

                // Created on the application context so the API object does not hold this
                // activity.
                var api: IWXAPI = WXAPIFactory.createWXAPI(
                    mContext.applicationContext,
                    WECHAT_APP_ID, true
                )
                if (api.isWXAppInstalled) {
                    Thread(Runnable {
                        api.registerApp(WECHAT_APP_ID)
                        val req = PayReq()
                        // The payload must be a JSON object with partnerid, prepayid, noncestr,
                        // timestamp, package and sign; getString throws JSONException if any of
                        // them is missing.
                        val json = JSONObject(data)
                        req.appId = WECHAT_APP_ID
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.packageValue = json.getString("package")
                        req.sign = json.getString("sign")
                        // The hash of this context is sent as extData, and the SDK echoes it back
                        // in the result; eventPay compares it so a screen handles only its own
                        // payment.
                        req.extData =
                            "" + mContext.hashCode()

                        LogUtil.show("==req.extData:${req.extData}", "BusEvent")
                        // The WeChat result comes back through WxPayEvent in eventPay, not here.
                        api.sendReq(req)
                    }).start()
                } else {
                    showToast(mContext, "需要安装微信应用")
                }


            }
        }


    }

    //支付成功波及到最顶层刷新订单
    internal fun paySuccess(text: String = "支付成功") {
        // Internal and with a default text, so other classes in this module can report success
        // with their own message.
        showToast(mContext, text)

        //刷新公共列表
        val event = OrderListFragment.RefreshOrderListEvent()
        // Posted before finish so the list refreshes from the new payment status.
        EventBusUtil.post(event)

        finish()


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "BusEvent")
        // Ignores events for other screens (different extData) and events whose type is not 1.
        if (eventBus.extData == "" + mContext.hashCode() && eventBus.type == 1) {
            // WeChat result codes: 0 is success, -2 means the user cancelled, and every other code
            // is shown as a failure while the screen stays open.
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                showToast(mContext, "取消支付")
            } else {
                showToast(mContext, "支付失败")
            }
        }

    }
}
