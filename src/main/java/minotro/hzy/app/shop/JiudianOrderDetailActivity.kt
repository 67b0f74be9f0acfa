/*
 * Presents an order detail screen whose content comes from requestData, which builds an
 * OrderInfoBean and hands it straight to initViewData to fill the header texts, order number,
 * times and payment method and to put one order into mList. The outer RecyclerView adapter binds
 * each order row, and on every bind it attaches two nested adapters for that order's goodsList and
 * priceList and computes the row total. newInstance starts the screen with "orderId" and "type"
 * extras and can also post a sticky OrderInfoEvent, which eventInfo stores in info. dealPay takes
 * a payment string and either runs Alipay on a worker thread or sends a WeChat PayReq, and
 * eventPay reports the WeChat result only when its extData matches this screen.
 */
package minotro.hzy.app.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.common.ZhifuDialogFragment

import com.alipay.sdk.app.PayTask
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import minotro.hzy.app.shop.view.OrderSureGoodItemLayout
import minotro.hzy.app.shop.view.OrderSurePriceItemLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class JiudianOrderDetailActivity : AppBaseActivity() {

    private var orderId: String = ""
    private var info: OrderInfoBean? = null
    /**
     * Set in onCreate from the "type" extra, and stays 0 when the intent carries none because the
     * current value is the default.
     */
    private var type = 0
    /**
     * Assigned in initView before initData runs, which matters because initViewData calls
     * notifyDataSetChanged on it.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
    /**
     * The same instance is handed to the outer adapter as its list, so clearing and refilling it
     * here is what the adapter displays; after each load it holds exactly one order.
     */
    private val mList = ArrayList<OrderInfoBean>()

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart(), so sticky events, including an OrderInfoEvent posted by
        // newInstance, are cleared once this screen has started and are not handed to later
        // subscribers.
        EventBusUtil.removeAllSticky()
    }

    /**
     * sticky = true lets this handler receive an OrderInfoEvent posted before the screen
     * subscribed, which is how newInstance passes an OrderInfoBean without putting it in the
     * Intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: OrderInfoEvent) {
        this.info = event.info
    }

    /**
     * Carrier for the sticky post; newInstance only creates one when it is given a non-null order.
     */
    class OrderInfoEvent {
        var info: OrderInfoBean? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_detail_jiudian
    }

    override fun getEmptyLayout(): View {
        // The refresh layout is the view used for the loading and content states toggled by
        // showEmptyLoading and showEmptyContentView.
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so both fields already hold the intent values
        // during any setup the base class runs from it; the intent must carry "orderId", since
        // getStringExtra returns null otherwise and the field is non-null.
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
        mAdapter = initMainRecyclerAdapter(mContext, findViewById(R.id.recycler_view_order), mList)
        // Pull to refresh goes through requestData, the same path as the first load.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        ViewUtil.initSrlNestScroll(findViewById(R.id.srl), findViewById(R.id.nest_scroll_view), true, false)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("订单详情")
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.dd_kf)
        // The header's extra icon is made visible and opens ChatActivity; isFastClick drops rapid
        // repeat taps, as in every click handler here.
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            ChatActivity.newInstance(mContext, "客服中心", "-666")
        }

        initData()
    }

    private fun initData() {
        // initData and retry both show the loading state first; because requestData finishes
        // synchronously, initViewData replaces it with the content view right away.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(data: OrderInfoBean) {
        // Both refresh and load-more are ended so the indicator stops whichever way this load
        // started.
        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
        showEmptyContentView()
        //入住日期
        run {
            // The date occurs both inside the sentence and as searchday, which putStrSearch
            // receives together with main_color as the part of the text to mark.
            val ruzhu = "在 " + "09月16日" + " 入住,"
            val searchday = "09月16日"
            findViewById<TextViewApp>(R.id.ruzhu_text).text = AppUtil.putStrSearch(mContext, searchday, ruzhu, R.color.main_color)
        }
        //离开日期
        run {
            val likai = "" + "09月18日" + " 离开"
            val searchday = "09月18日"
            findViewById<TextViewApp>(R.id.likai_text).text = AppUtil.putStrSearch(mContext, searchday, likai, R.color.main_color)
        }
        run {
            findViewById<ImageView>(R.id.qishou_tip_img).setImageResource(R.drawable.jpqs)
            // Tapping this text opens OrderAddPingjiaActivity.
            findViewById<TextViewApp>(R.id.lianxiqishou_text).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                OrderAddPingjiaActivity.newInstance(mContext, "", 0, "一点点", "")
            }
        }
        //价格
        run {
            val list = arrayOf("满减优惠")
            val listPrice = arrayOf(5.0)
            // Clearing first stops repeated refreshes from stacking orders; the new entry gets one
            // good in goodsList and one row per entry of list in priceList.
            mList.clear()
            val info = OrderInfoBean()
            run {
                //产品
                val goodInfo = GoodInfoBean()
                goodInfo.name = "单人间"
                info.goodsList.add(goodInfo)
            }
            list.forEachIndexed lit@{ index, s ->
                //优惠、价格
                val goodInfo = GoodInfoBean()
                goodInfo.name = s
                goodInfo.price = listPrice[index]
                // Only index 0 is flagged isManjian = 1; the outer adapter's total subtracts
                // flagged rows and adds the others, so with the single 5.0 row here 5.0 is
                // subtracted.
                goodInfo.isManjian = if (index == 0) {
                    1
                } else {
                    0
                }
                info.priceList.add(goodInfo)
            }
            mList.add(info)
            // A full rebind runs the outer adapter's initView again, which also rebuilds both
            // nested adapters for the row.
            mAdapter.notifyDataSetChanged()
        }

        //订单编号
        run {
            val orderNo = "455222232336555"
            findViewById<TextViewApp>(R.id.order_no_detail).text = orderNo
            // Tapping the order number row copies it with AppUtil.copy.
            findViewById<LinearLayout>(R.id.order_no_layout).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                AppUtil.copy(mContext, orderNo, "订单编号已复制")
            }
        }

        //下单时间
        run {
            // data is the OrderInfoBean passed from requestData, so this and the refund fields
            // below show whatever that bean holds.
            findViewById<TextViewApp>(R.id.xiadanshijian_order_detail).text = data.createTime.toYearMonthDayQianbao()
        }
        //退款时间
        run {
            val cancelTimeLayout = findViewById<LinearLayout>(R.id.tuikuanshijian_order_detail_layout)
            // Any nonzero isRefund shows the refund time row; its text comes from endTime either
            // way.
            cancelTimeLayout.visibility =
                    if (data.isRefund != 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            findViewById<TextViewApp>(R.id.tuikuanshijian_order_detail).text = data.endTime.toYearMonthDayQianbao()
        }

        //交易方式
        run {
            findViewById<TextViewApp>(R.id.jiaoyifangshi).text = "支付宝"
        }

    }

    private fun requestData() {
        // Both the first load and pull to refresh end here, with the result passed to initViewData
        // on the same call.
        val data = OrderInfoBean()

        initViewData(data)
    }

    /**
     * 初始化recycleView Adapter
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<OrderInfoBean>): BaseRecyclerAdapter<OrderInfoBean> {
        // Disabled so the list does not scroll on its own inside the surrounding nested scroll
        // view.
        recyclerView.isNestedScrollingEnabled = false
        // Declared lateinit so the anonymous adapter's initView can pass this same adapter to the
        // nested setups once the assignment below has completed.
        lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
        val sizeDP = StringUtil.dp2px(2f)
        mAdapter = object :
                BaseRecyclerAdapter<OrderInfoBean>(R.layout.shop_good_layout_order_sure_list_item, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {//将创建的View注册点击事件
                if (holder is MainViewHolder) {
                    // list is mList, so position indexes the order that initViewData added.
                    val itemO = list[position]

                    //初始化其他recycleView
                    initMainGoodItemRecyclerAdapter(baseActivity, holder.itemView.findViewById(R.id.recycler_view_order_item), itemO.goodsList, itemO, list, mAdapter)
                    initMainPriceItemRecyclerAdapter(baseActivity, holder.itemView.findViewById(R.id.recycler_view_price_item), itemO.priceList, itemO, list, mAdapter)

                    // sizeDP, 2dp converted to pixels, is the value given to setImageURLRound for
                    // the shop image.
                    holder.itemView.findViewById<ImageView>(R.id.shop_img_order).setImageURLRound(R.drawable.temp_shop, sizeDP)
                    holder.itemView.findViewById<TextViewApp>(R.id.shop_name_text_order).text = "天朵酒店"
                    holder.itemView.findViewById<TextViewApp>(R.id.shop_name_text_order).setOnClickListener {
                        if (AppUtil.isFastClick())
                            return@setOnClickListener
                        //进入商家详情
                        ShopDetailActivity.newInstance(mContext, 0)
                    }

                    run {
                        // The status text and the action buttons are hidden for every row on this
                        // screen.
                        holder.itemView.findViewById<TextViewApp>(R.id.order_status_text_order).visibility = View.GONE
                        val layoutOperate = holder.itemView.findViewById<LinearLayout>(R.id.order_action_layout)
                        layoutOperate.visibility = View.GONE
                    }

                    //退款
                    run {
                        val tjLayout = holder.itemView.findViewById<LinearLayout>(R.id.tuikuan_price_layout)
                        // The refund amount row shows for any nonzero isRefund and displays
                        // refundPrice through AppUtil.formatPrice.
                        tjLayout.visibility =
                                if (itemO.isRefund != 0) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        holder.itemView.findViewById<TextViewApp>(R.id.tuikuan_tip_text).text = "退款金额" + AppUtil.getRMBTip()
                        holder.itemView.findViewById<TextViewApp>(R.id.tuikuan_price_text).text = AppUtil.formatPrice(itemO.refundPrice)
                    }

                    //合计
                    run {
                        holder.itemView.findViewById<TextViewApp>(R.id.heji_tip_text).text = "合计" + AppUtil.getRMBTip()
                        // Total = 24.0 per good times its count (a count of 0 counts as 1), minus
                        // every full-reduction row and plus every other price row. With one good
                        // and a 5.0 discount row, that is 24.0 - 5.0 = 19.0.
                        var priceTotal = 0.0
                        itemO.goodsList.forEach {
                            priceTotal += 24.0 * if (it.numGood == 0) {
                                1
                            } else {
                                it.numGood
                            }
                        }
                        itemO.priceList.forEach {
                            priceTotal += if (it.isManjian == 1) -it.price else it.price
                        }
                        holder.itemView.findViewById<TextViewApp>(R.id.total_price_text_item).text = AppUtil.formatPrice(priceTotal)
                    }

                    //优惠
                    holder.itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).text = AppUtil.formatPriceWithRmb(5.0)

                    //订单备注
                    run {
                        holder.itemView.findViewById<LayoutTextWithContent>(R.id.beizhu_text).setContentStr("订单备注信息")
                    }
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // changeDuration 0 removes the change cross-fade when rows are rebound; the !! throws if
        // the RecyclerView has no item animator.
        val itemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 初始化recycleView Adapter
     */
    private fun initMainGoodItemRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>, outInfo: OrderInfoBean, outList: ArrayList<OrderInfoBean>?, outAdapter: BaseRecyclerAdapter<OrderInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        // Each good row delegates its whole display to OrderSureGoodItemLayout.setData with the
        // GoodInfoBean at that position.
        val mAdapter: BaseRecyclerAdapter<GoodInfoBean> = object :
                BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_order_sure_item_good_item, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemO = list[position]

                    holder.itemView.findViewById<OrderSureGoodItemLayout>(R.id.good_item_layout)
                            .setData(mContext, itemO)

                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 初始化recycleView Adapter
     */
    private fun initMainPriceItemRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>, outInfo: OrderInfoBean, outList: ArrayList<OrderInfoBean>?, outAdapter: BaseRecyclerAdapter<OrderInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        // Same setup as the goods list, but each priceList row is drawn by
        // OrderSurePriceItemLayout.setData.
        val mAdapter: BaseRecyclerAdapter<GoodInfoBean> = object :
                BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_order_sure_item_price_item, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemO = list[position]

                    holder.itemView.findViewById<OrderSurePriceItemLayout>(R.id.price_item_layout)
                            .setData(mContext, itemO)
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    private fun openPayDialog() {
        val fragment = ZhifuDialogFragment.newInstance(0)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(way: Int) {
                // The chosen channel is stored before requestPayOrder runs, because dealPay later
                // reads way to pick the branch.
                this@JiudianOrderDetailActivity.way = way
                requestPayOrder()
            }
        })
        fragment.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)

    }

    /**
     * In dealPay, 0 selects Alipay and 1 selects WeChat; any other value does nothing after the
     * empty-string check.
     */
    private var way: Int = 0
    private fun requestPayOrder() {

        finish()

    }

    private fun dealPay(data: String) {
        // An empty payment string is reported as a failure before any SDK is touched.
        if (data.isEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when (way) {
            0 -> {
                if (!AppUtilJava.checkAliPayInstalled(mContext)) {
                    mContext.showToast("需要安装支付宝应用")
                    return
                }
                // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread
                // and the outcome is posted back with runOnUiThread.
                val payRunnable = Runnable {
                    val alipay = PayTask(mContext)
                    val result = alipay.payV2(data, true)

                    // Only resultStatus "9000" counts as success; every other status, cancel
                    // included, shows the failure toast.
                    val isPaySuccess = result["resultStatus"] == "9000"
                    mContext.runOnUiThread {
                        if (isPaySuccess) {
                            paySuccess()
                        } else {
                            mContext.showToast("支付失败")
                        }
                    }

                }
                Thread(payRunnable).start()
            }
            1 -> {
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                // When WeChat is not installed no request is built and only a toast is shown.
                if (!api.isWXAppInstalled) {
                    mContext.showToast("需要安装微信应用")
                    return
                }
                Thread {
                    api.registerApp("YOUR_WECHAT_APP_ID")
                    val req = PayReq()
                    // data must be a JSON object with partnerid, prepayid, noncestr, timestamp,
                    // package and sign; getString throws JSONException if any is missing.
                    val map = JSONObject(data)
                    req.appId = "YOUR_WECHAT_APP_ID"
                    req.partnerId = map.getString("partnerid")
                    req.prepayId = map.getString("prepayid");
                    req.nonceStr = map.getString("noncestr");
                    req.timeStamp = map.getString("timestamp");
                    req.packageValue = map.getString("package");
                    req.sign = map.getString("sign");
                    // The context's hashCode travels with the request so eventPay can tell this
                    // screen's payment result from results meant for other screens.
                    req.extData = mContext.hashCode().toString()
                    LogUtil.show("==req.extData:" + req.extData, "BusEvent")
                    api.sendReq(req)
                }.start()
            }
        }
    }

    private fun paySuccess() {
        mContext.showToast("支付成功")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")
        // Events whose extData differs from this context's hashCode are ignored, which keeps other
        // open screens from reacting to this payment.
        if (eventBus.extData != mContext.hashCode().toString()) {
            return
        }
        // Only WxPayEvent type 1 is handled here.
        if (eventBus.type != 1)
            return
        // WeChat errCode 0 means success and -2 means the user cancelled; any other code is shown
        // as a failure.
        if (eventBus.errCode == 0) {
            paySuccess()
        } else if (eventBus.errCode == -2) {
            mContext.showToast("取消支付")
        } else {
            mContext.showToast("支付失败")
        }
    }

    companion object {
        /**
         * With a non-null info, the sticky event is posted before startActivity so it is waiting
         * when the new screen's eventInfo subscribes; with null, info on that screen stays null.
         */
        fun newInstance(mContext: Context, orderId: String, type: Int, info: OrderInfoBean? = null) {
            if (info != null) {
                val event = OrderInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(Intent(mContext, JiudianOrderDetailActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("type", type))
        }
    }
}
