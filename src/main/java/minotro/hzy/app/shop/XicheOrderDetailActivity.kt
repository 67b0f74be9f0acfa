/*
 * Shows a car-wash order's details. A pull-to-refresh or retry calls requestData, which passes an
 * OrderInfoBean to initViewData; that fills the header fields and rebuilds mList as a single order
 * card. The outer adapter binds that card, gives it two nested lists (goods rows and price rows),
 * and computes the total from both. A caller can hand over an order as a sticky EventBus event,
 * which eventInfo stores and onStart clears. Payment takes a method from a dialog into way; Alipay
 * reports its result directly, and WeChat answers through eventPay, matched by the context's hash
 * code.
 */
package minotro.hzy.app.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.common.ZhifuDialogFragment

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.shop_good_activity_order_detail_xiche.*
import kotlinx.android.synthetic.main.shop_good_layout_order_sure_list_item.view.*
import kotlinx.android.synthetic.main.shop_good_order_sure_item_good_item.view.*
import kotlinx.android.synthetic.main.shop_good_order_sure_item_price_item.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Screen state lives in the fields below: orderId and type from the Intent, way from the pay
 * dialog, and mList behind the outer adapter.
 */
class XicheOrderDetailActivity : AppBaseActivity() {
    companion object {
        /**
         * Puts only orderId and type into the Intent; a full order, when given, goes as a sticky
         * event, so a subscriber that registers after startActivity still receives it.
         */
        fun newInstance(mContext: Context, orderId: String, type: Int, info: OrderInfoBean? = null) {
            if (info != null) {
                val event = OrderInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    XicheOrderDetailActivity::class.java
                )
                    .putExtra("orderId", orderId)
                    .putExtra("type", type)
            )
        }
    }

    private var info: OrderInfoBean?=null
    /**
     * Sticky and on the main thread, so the last OrderInfoEvent posted is delivered when this
     * object subscribes, even if it was posted before the activity existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderInfoEvent) {
        info=event.info
    }

    class OrderInfoEvent {
        var info: OrderInfoBean? =null
    }

    /**
     * Runs on every start, not just the first.
     */
    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only OrderInfoEvent, so an order posted by
        // newInstance is not handed again to a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_detail_xiche
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
    private var type = 0
    private var way = 0
    private var orderId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the values are already set for whatever the superclass
        // runs during creation; orderId is a non-null String, so starting this screen without an
        // "orderId" extra fails right here.
        orderId = intent.getStringExtra("orderId")
        // The current value 0 is the default when the extra is absent.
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

    /**
     * mAdapter must be built before initData, because initViewData calls notifyDataSetChanged on
     * it.
     */
    override fun initView() {
        mAdapter = initMainRecyclerAdapter(mContext, recycler_view_order, mList)

        // A pull-down refresh calls the same requestData as the first load and retry.
        srl.setOnRefreshListener {
            requestData()
        }
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, isLoadMore = true, isMeasureListHeight = false)
        layout_header.setTitle("订单详情")
        layout_header.getMoreImg().visibility = View.VISIBLE
        layout_header.getMoreImg().setImageResource(R.drawable.dd_kf)
        layout_header.getMoreImg().setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Debounced by isFastClick like every other click handler here, so a double tap opens
            // one chat screen.
            ChatActivity.newInstance(mContext, "客服中心", "-666")
        }
        initData()

    }

    /**
     * First load: the loading state shows until initViewData switches to the content view.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same path as initData, so a retry after an error clears the error state the same way.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(info: OrderInfoBean) {
        // Both refresh and load-more are finished, whichever gesture started the request, so
        // neither spinner stays up.
        srl.finishRefresh()
        srl.finishLoadmore()
        showEmptyContentView()
        qishou_tip_img.setImageResource(R.drawable.jpqs)

        // Opens the rating screen for the order.
        lianxiqishou_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            OrderAddPingjiaActivity.newInstance(mContext, "", 0, "一点点", "")

        }

        // listTip and listPrice are parallel arrays read by the same index, so listPrice needs at
        // least as many entries as listTip or the loop throws ArrayIndexOutOfBoundsException.
        val listTip = arrayOf("满减优惠")
        val listPrice = arrayOf(5.0)
        // Clearing first keeps repeated refreshes from stacking order cards; the list always ends
        // with exactly one.
        mList.clear()
        val orderInfo = OrderInfoBean()
        val goodInfo = GoodInfoBean()
        goodInfo.name = "普通洗车"
        orderInfo.goodsList.add(goodInfo)
        listTip.forEachIndexed { index, tip ->
            val priceInfo = GoodInfoBean()
            priceInfo.name = tip
            priceInfo.price = listPrice[index]
            // Only index 0 is marked isManjian, and the outer adapter subtracts marked rows from
            // the total instead of adding them.
            priceInfo.isManjian = if (index == 0) 1 else 0
            orderInfo.priceList.add(priceInfo)
        }
        mList.add(orderInfo)
        mAdapter.notifyDataSetChanged()

        order_no_detail.text = "455222232336555"
        // Tapping the whole row, not just the number, copies the order number and shows a
        // confirmation toast.
        order_no_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext, "455222232336555", "订单编号已复制")

        }
        xiadanshijian_order_detail.text = toYearMonthDayQianbao(info.createTime)
        // The refund-time row is shown for any non-zero isRefund, so a value like 2 counts as
        // refunded too.
        tuikuanshijian_order_detail_layout.visibility = if (info.isRefund != 0) View.VISIBLE else View.GONE
        tuikuanshijian_order_detail.text = toYearMonthDayQianbao(info.endTime)
        jiaoyifangshi.text = "支付宝"
    }

    /**
     * Builds a fresh OrderInfoBean on every call, so createTime, endTime and isRefund come from
     * the bean's defaults.
     */
    private fun requestData() {
        val info = OrderInfoBean()
        initViewData(info)
    }


    /**
     * A property initializer runs when the object is constructed, so the list exists before
     * onCreate and initView touch it.
     */
    private val mList = arrayListOf<OrderInfoBean>()
    /**
     * Builds the outer vertical list; each item is one order card whose nested lists are built
     * inside its bind.
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<OrderInfoBean>
    ):
            BaseRecyclerAdapter<OrderInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val goodImgCorner = StringUtil.dp2px( 2f)
        // Declared before the object so the anonymous adapter can pass itself to the nested
        // builders; it is assigned before any bind can run.
        lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
        mAdapter = object : BaseRecyclerAdapter<OrderInfoBean>(
            R.layout.shop_good_layout_order_sure_list_item,
            list
        ) {
            override fun getViewHolder(mView: View): RecyclerView.ViewHolder {
                return MainViewHolder(mView)
            }

            // Each bind creates new goods and price adapters for that card's own lists, so the
            // nested rows always match the bound order.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    val item = holder.itemView
                    initMainGoodItemRecyclerAdapter(baseActivity, item.recycler_view_order_item, info.goodsList, info, list, mAdapter)
                    initMainPriceItemRecyclerAdapter(baseActivity, item.recycler_view_price_item, info.priceList, info, list, mAdapter)
                    item.shop_img_order.setImageURLRound(R.drawable.temp_shop, goodImgCorner)
                    item.shop_name_text_order.text = "天天洗车"
                    item.shop_name_text_order.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        ShopDetailActivity.newInstance(mContext, 0)
                    }
                    item.order_status_text_order.visibility = View.GONE

                    item.order_action_layout.visibility = View.GONE
                    // Uses the same isRefund rule as the refund-time row in initViewData, so the
                    // two stay in step.
                    item.tuikuan_price_layout.visibility=if (info.isRefund!=0)View.VISIBLE else View.GONE
                    item.tuikuan_tip_text.text= "退款金额${AppUtil.RMBTip}"
                    item.tuikuan_price_text.text=AppUtil.formatPrice(info.refundPrice)
                    item.heji_tip_text.text = "合计${AppUtil.RMBTip}"
                    // The total is the goods count times 24.0 plus every price row, minus each 满减
                    // row, and a numGood of 0 counts as 1. For example, one car wash with numGood 0
                    // and the 5.0 满减 row gives 24.0 - 5.0 = 19.0.
                    var allPrice = 0.0
                    info.goodsList.forEach {
                        allPrice += (if (it.numGood != 0) it.numGood else 1) * 24.0
                    }
                    info.priceList.forEach {
                        allPrice += if (it.isManjian == 1) -it.price else it.price
                    }
                    item.total_price_text_item.text = AppUtil.formatPrice(allPrice)
                    // Set to a fixed 5 no matter what the price rows hold.
                    item.yiyouhui_price_text.text = AppUtil.formatPriceWithRmb(5)
                    item.beizhu_text.setContentStr("订单备注信息")
                }
            }
        }
        val layoutManager = LinearLayoutManager(baseActivity)
        //设置布局管理器
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The !! throws if the RecyclerView's item animator was set to null; a change duration of
        // 0 makes notifyDataSetChanged redraw rows without the change animation.
        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Builds a card's goods list; each row hands its GoodInfoBean to the good_item_layout view to
     * render.
     */
    internal fun initMainGoodItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>,
        outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    ):
            BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter =
            object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_order_sure_item_good_item, list) {
                override fun getViewHolder(mView: View): RecyclerView.ViewHolder {
                    return MainViewHolder(mView)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val info = list[position]
                        val item = holder.itemView
                        item.good_item_layout.setData(mContext, info)
                    }
                }
            }


        val layoutManager = LinearLayoutManager(baseActivity)
        //设置布局管理器
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Same setup as the goods list, over price rows; each row's GoodInfoBean, including its
     * isManjian flag, goes to price_item_layout.setData.
     */
    internal fun initMainPriceItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>,
        outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    ):
            BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter =
            object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_order_sure_item_price_item, list) {
                override fun getViewHolder(mView: View): RecyclerView.ViewHolder {
                    return MainViewHolder(mView)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val info = list[position]
                        val item = holder.itemView
                        item.price_item_layout.setData(mContext, info)
                    }
                }
            }


        val layoutManager = LinearLayoutManager(baseActivity)
        //设置布局管理器
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Its confirm callback passes the chosen pay type, which is stored in way before the order
     * request, because dealPay branches on way.
     */
    private fun openPayDialog() {
        val dialog = ZhifuDialogFragment.newInstance(0)

        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                way = type
                requestPayOrder()
            }
        }
        dialog.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * Ends the activity without reading way.
     */
    private fun requestPayOrder() {
        finish()

    }

    /**
     * data is the payment string for the chosen method: handed to Alipay as-is for way 0, or
     * parsed as JSON for way 1; any other way value does nothing.
     */
    private fun dealPay(data: String) {
        if (data.isEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when (way) {
            0 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the user leaves the Alipay flow, so it runs on a new
                    // worker thread and the result is passed back to the UI thread.
                    Thread {
                        // 构造PayTask 对象
                        val aliPay = PayTask(mContext)
                        // 调用支付接口，获取支付结果
                        val result =
                            aliPay.payV2(data, true)
                        val resultStatus = result["resultStatus"]
                        // Only a resultStatus of "9000" counts as success; any other value, or a
                        // missing key, shows the failure toast.
                        val isPaySuccess = resultStatus == "9000"
                        mContext.runOnUiThread {
                            if (isPaySuccess) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }

                        }
                    }.start()

                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {
                // The IWXAPI is built on the application context, and the isWXAppInstalled check
                // comes before any request is sent.
                val msgApi = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true) // 通过WXAPIFactory工厂，获取IWXAPI的实例
                if (msgApi.isWXAppInstalled) {
                    Thread(Runnable {
                        msgApi.registerApp("YOUR_WX_APP_ID")
                        val payReq = PayReq()
                        // Non-JSON data, or any missing field read by getString, throws
                        // JSONException on this worker thread, and no try block here catches it.
                        val json = JSONObject(data)
                        payReq.appId = "YOUR_WX_APP_ID"
                        payReq.partnerId = json.getString("partnerid")
                        payReq.prepayId = json.getString("prepayid")
                        payReq.nonceStr = json.getString("noncestr")
                        payReq.timeStamp = json.getString("timestamp")
                        payReq.packageValue = json.getString("package")
                        payReq.sign = json.getString("sign")
                        // extData lets eventPay recognise the callback meant for this page
                        payReq.extData = "${mContext.hashCode()}"
                        LogUtil.show("==req.extData:${payReq.extData}", "BusEvent")
                        // Returns right after sending; the payment result comes back later as a
                        // WxPayEvent handled by eventPay.
                        msgApi.sendReq(payReq)
                    }).start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    /**
     * Both the Alipay branch and eventPay call this on the main thread.
     */
    internal fun paySuccess() {
        mContext.showToast("支付成功")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "BusEvent")
        // Events are ignored unless extData equals this context's hash code, as set in the
        // request, and type is 1, so results meant for other pages are skipped.
        if (eventBus.extData == "${mContext.hashCode()}" && eventBus.type == 1) {
            when {
                // errCode 0 is success, the SDK's user-cancel code gets its own toast, and any
                // other code counts as a failure.
                eventBus.errCode == 0 -> {
                    paySuccess()
                }
                eventBus.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    mContext.showToast("取消支付")
                }
                else -> {
                    mContext.showToast("支付失败")
                }
            }
        }
    }


}
