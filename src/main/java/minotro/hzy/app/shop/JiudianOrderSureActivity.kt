/*
 * Builds an order confirmation screen where the user picks a check-in and leaving date, sees an
 * order assembled locally, adds a remark and chooses a payment method. initView sets up
 * pull-to-refresh, the header and the outer order adapter, then initData, retry and refresh all
 * run requestData, which rebuilds everything through initViewData. Each order row binds two nested
 * lists of GoodInfoBean entries (goods and price entries), and the same price sum is shown per row
 * and in the bottom bar. Confirming opens ZhifuDialogFragment, whose choice is stored in way
 * before requestPayOrder runs. dealPay sends Alipay or WeChat payments, and a WeChat result comes
 * back through eventPay, matched by a hash tag.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.common.InputContentDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.shop.view.OrderSureGoodItemLayout
import minotro.hzy.app.shop.view.OrderSurePriceItemLayout
import minotro.hzy.app.util.isNoLoginToLogin

import com.alipay.sdk.app.PayTask
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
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
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject


class JiudianOrderSureActivity : AppBaseActivity() {


    companion object {


        /**
         * Only when isNoLoginToLogin() returns true does this post the info and start the screen.
         * The info goes through a sticky OrderInfoEvent, not the Intent, and the type goes as the
         * "type" extra.
         */
        fun newInstance(mContext: BaseActivity, type: Int, info: DataInfoBean?) {
            if (mContext.isNoLoginToLogin()) {
                if (info != null) {
                    val event = OrderInfoEvent()
                    event.info = info
                    EventBusUtil.postSticky(event)
                }
                mContext.startActivity(
                    Intent(mContext, JiudianOrderSureActivity::class.java).putExtra(
                        "type",
                        type
                    )
                )

            }
        }

    }

    /**
     * Read from the "type" extra in onCreate; stays 0 when the extra is absent.
     */
    private var type = 0//类型
    /**
     * Holds the picked check-in date in the "yyyy年MM月dd日" format so changeStartDate can parse it
     * back; empty until a date is picked.
     */
    private var startDate = ""
    /**
     * Holds the leaving date in the same format as startDate; empty until picked.
     */
    private var endDate = ""
    private var info: DataInfoBean? = null//外部带入的信息
    /**
     * Set from the payment dialog's choice; dealPay treats 0 as Alipay and 1 as WeChat, and does
     * nothing for any other value.
     */
    private var way = 0//支付方式


    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    //sticky（true为粘性事件,false普通事件)
    //threadMode事件处理函数线程切换模式
    fun eventInfo(event: OrderInfoEvent) {
        this.info = event.info
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_sure_jiudian
    }

    override fun onStart() {
        // Removes every sticky event, including the OrderInfoEvent from newInstance, so it is not
        // replayed to subscribers that register later.
        super.onStart()
        //清空粘性事件缓存
        EventBusUtil.removeAllSticky();
    }

    override fun getEmptyLayout(): View {
        // Root layout handed to the base class as the container for the empty, loading and content
        // states used by showEmptyLoading and showEmptyContentView.
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Read before super.onCreate so type is already set for anything that super.onCreate goes
        // on to run.
        this.type = intent.getIntExtra("type", type)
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
     * Outer list of orders given to the adapter; initViewData clears it, adds one order and then
     * calls notifyDataSetChanged.
     */
    private val mList: ArrayList<OrderInfoBean> = ArrayList()

    /**
     * 备注  弹出输入对话框
     */
    private fun openInputContentDialog(
        info: OrderInfoBean,
        textView: TextView,
        maxLength: Int = 500,
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false
    ) {
        // A fast repeated tap is ignored so the dialog cannot be shown twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // The TextView's hint and current text seed the dialog, so the dialog opens with any
        // remark already entered.
        val inputContentDialogFragment = InputContentDialogFragment.newInstance(
            textView.hint.toString(),
            textView.text.toString(),
            maxLength,
            isInputNumber,
            isInputFloat
        )
        inputContentDialogFragment.setMOnDismissListener(object :
            BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The remark is stored on the bean as well as the TextView, because the row
                // rebinds its remark from bean.buyerRemark and would otherwise lose it.
                info.buyerRemark = content
                textView.text = content
            }
        })
        inputContentDialogFragment.show(
            supportFragmentManager,
            InputContentDialogFragment::class.java.name
        )
    }


    override fun initView() {
        ViewUtil.initSrlNestScroll(
            findViewById<SmartRefreshLayout>(R.id.srl),
            findViewById<NestedScrollView>(
                R.id.nest_scroll_view
            ), false, false
        )

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            // A pull-down rebuilds the whole screen through requestData, and initViewData then
            // ends the refresh animation.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //下拉刷新
                requestData()
            }
        })

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("确认订单")
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.dd_kf)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The fast-click guard above stops a double tap from opening the chat screen
                // twice.
                ChatActivity.newInstance(mContext, "客服中心", "-666")
            }

        })

        //货币符号
        findViewById<TextViewApp>(R.id.money_tip_text).setText(AppUtil.getRMBTip())




        // The adapter has to exist before initData runs: initViewData calls notifyDataSetChanged
        // on the lateinit mAdapter, which would throw UninitializedPropertyAccessException if it
        // were still unset.
        mAdapter = initMainRecyclerAdapter(
            mContext,
            findViewById<RecyclerView>(R.id.recycler_view_order),
            mList
        )

        initData()
    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Ends the refresh and load-more states, switches to content, resets both date labels to their
     * prompt text, rebuilds mList and wires the submit button.
     */
    private fun initViewData(info: BasePageInfoBean<AddressListBean>) {

        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
        showEmptyContentView()



        // putStrSearch is given the prompt and the full sentence containing it, with main_color;
        // the check-in sentence wraps the prompt as "在 … 入住,".
        findViewById<TextViewApp>(R.id.ruzhu_text).setText(
            AppUtil.putStrSearch(
                mContext, "选择入住日期",
                "在 选择入住日期 入住,", R.color.main_color
            )
        )
        findViewById<TextViewApp>(R.id.likai_text).setText(
            AppUtil.putStrSearch(
                mContext,
                "选择离开日期",
                "" + "选择离开日期 离开",
                R.color.main_color
            )
        )
        findViewById<TextViewApp>(R.id.ruzhu_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // false edits the check-in date and true the leaving date; the choice decides
                // which field and which label changeStartDate updates.
                changeStartDate(false)
            }
        })
        findViewById<TextViewApp>(R.id.likai_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeStartDate(true)
            }
        })

        //房间
        run {
            var bean: OrderInfoBean? = null
            // mList is cleared first so that each refresh ends with exactly one order instead of
            // adding another.
            mList.clear()

            bean = OrderInfoBean()
            var detailBean = GoodInfoBean()
            detailBean.name = "单人间"
            bean.goodsList.add(detailBean)

            run {
                val arr = arrayOf("满减优惠")
                val arrPrice = arrayOf(5.0)
                var detailBean: GoodInfoBean? = null
                for ((index, ele) in arr.withIndex()) {
                    detailBean = GoodInfoBean()
                    detailBean.name = ele
                    detailBean.price = arrPrice[index]
                    // Only the first price entry is flagged with isManjian = 1; with the single
                    // "满减优惠" entry, that is the 5.0 entry.
                    detailBean.isManjian = if (index == 0) 1 else 0

                    bean.priceList.add(detailBean)
                }
            }
            mList.add(bean)


            mAdapter.notifyDataSetChanged()

            //底部合计
            var total = 0.0
            for (it in bean.goodsList) {
                total += 24.0 * (if (it.numGood == 0) 1 else it.numGood)
            }
            for (it in bean.priceList) {
                total += it.price
            }
            findViewById<TextViewApp>(R.id.total_price_text).setText(AppUtil.formatPrice(total))

            findViewById<TextViewApp>(R.id.confirm_text).setText("提交订单")

            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    //选择支付方式
                    val zhifuDialogFragment =
                        ZhifuDialogFragment.newInstance(total)
                    zhifuDialogFragment.mOnDismissListener =
                        object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(type: Int) {
                                way = type
                                requestPayOrder()
                            }
                        }
                    zhifuDialogFragment.show(
                        supportFragmentManager,
                        ZhifuDialogFragment::class.java.name
                    )
                }
            })
        }


    }

    //修改日期
    private fun changeStartDate(isEnd: Boolean) {
        // The soft keyboard is hidden first so it does not cover the picker.
        AppUtil.hideInput(mContext)

        val selectTime = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        val sdfMonthDay = SimpleDateFormat("MM月dd日", Locale.getDefault())
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())

        // When a date of this kind was already picked, it is parsed back with sdf so the picker
        // opens on it; otherwise the picker opens on now. Parsing only works because the fields
        // are always written with sdf.
        if (!TextUtils.isEmpty(if (isEnd) this.endDate else this.startDate)) {
            selectTime.setTime(
                sdf.parse(
                    if (isEnd) this.endDate else this.startDate
                )
            )
        }

        //可选的最早日期为今天
        val startTime = Calendar.getInstance()
        // The picker range runs from now until one year from now.
        val endTime = Calendar.getInstance()//这个时间代表结束时间 ,大于startTime 才可以选中
        endTime.add(Calendar.YEAR, 1)

        PickerDialogUtil.initTimePickView(
            mContext,
            TimePickerView.OnTimeSelectListener { date, v ->
                val showYear = sdfYear.format(Date())
                val yearStr = sdfYear.format(date)

                // A date in the current year shows only month and day; a date in another year
                // shows the full year, month and day format.
                var dateShowStr = if (yearStr == showYear) {
                    sdfMonthDay.format(date)
                } else {
                    sdf.format(date)
                }

                // The label sentence is built around dateShowStr so that putStrSearch can pick out
                // and colour that part of it.
                val showStrOld =
                    if (isEnd) "${dateShowStr} 离开" else "在 ${dateShowStr} 入住,"

                // The field always stores the full sdf format, whatever the label shows, so a
                // later call can parse it.
                if (isEnd) {
                    this.endDate = sdf.format(date)
                } else {
                    this.startDate = sdf.format(date)
                }

                if (isEnd) {
                    //更新离开时间
                    findViewById<TextViewApp>(R.id.likai_text).setText(
                        AppUtil.putStrSearch(
                            mContext, dateShowStr,
                            showStrOld, R.color.main_color
                        )
                    )
                } else {
                    //更新入住时间
                    findViewById<TextViewApp>(R.id.ruzhu_text).setText(
                        AppUtil.putStrSearch(
                            mContext, dateShowStr,
                            showStrOld, R.color.main_color
                        )
                    )
                }
            },
            selectTime,
            startTime,
            endTime,
            if (isEnd) "选择离开日期" else "选择入住日期"
        ).show()
    }

    /**
     * 获取数据
     */
    private fun requestData() {
        // No request is made here. The screen is rebuilt from an empty BasePageInfoBean, so the
        // same local order appears on every refresh or retry.
        initViewData(BasePageInfoBean())
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>

    /**
     * 订单
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<OrderInfoBean>
    ): BaseRecyclerAdapter<OrderInfoBean> {
        // Nested scrolling is turned off because this list sits inside the NestedScrollView, which
        // does the scrolling.
        recyclerView.isNestedScrollingEnabled = false

        val corner = StringUtil.dp2px(2f)

        // Declared lateinit before assignment so the anonymous adapter can pass itself to the
        // nested adapter helpers from inside its own initView.
        lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
        mAdapter = object : BaseRecyclerAdapter<OrderInfoBean>(
            R.layout.shop_good_layout_order_sure_list_item,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val bean = list[position]
                    viewHolder.itemView.apply {
                        // The nested goods and price adapters are created anew on each bind, from
                        // the bean's own lists.
                        this@JiudianOrderSureActivity.initMainGoodItemRecyclerAdapter(
                            baseActivity,
                            viewHolder.itemView.findViewById(R.id.recycler_view_order_item),
                            bean.goodsList,
                            bean,
                            list,
                            mAdapter
                        )
                        this@JiudianOrderSureActivity.initMainPriceItemRecyclerAdapter(
                            baseActivity,
                            viewHolder.itemView.findViewById(R.id.recycler_view_price_item),
                            bean.priceList,
                            bean,
                            list,
                            mAdapter
                        )

                        // Inside apply, findViewById resolves to the row's itemView, so these ids
                        // are looked up within the row and not the activity.
                        findViewById<ImageView>(R.id.shop_img_order).setImageURLRound(
                            R.drawable.temp_shop,
                            corner
                        )
                        findViewById<TextViewApp>(R.id.shop_name_text_order).setText("一点点")
                        findViewById<TextViewApp>(R.id.shop_name_text_order).setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (AppUtil.isFastClick()) {
                                        return
                                    }
                                    ShopDetailActivity.newInstance(mContext, 0)
                                }
                            })

                        findViewById<TextViewApp>(R.id.order_status_text_order).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.order_action_layout).setVisibility(View.GONE)

                        findViewById<LinearLayout>(R.id.tuikuan_price_layout).setVisibility(View.GONE)

                        //实付
                        findViewById<TextViewApp>(R.id.heji_tip_text).setText("合计" + AppUtil.getRMBTip())

                        // Same sum as the bottom bar: 24.0 per unit of each good, with 0 counted
                        // as 1, plus every price entry's price.
                        var total = 0.0
                        for (it in bean.goodsList) {
                            total += 24.0 * (if (it.numGood == 0) 1 else it.numGood)
                        }
                        for (it in bean.priceList) {
                            total += it.price
                        }


                        findViewById<TextViewApp>(R.id.total_price_text_item).setText(
                            AppUtil.formatPrice(
                                total
                            )
                        )

                        //优惠金额
                        findViewById<TextViewApp>(R.id.yiyouhui_price_text).setText(
                            AppUtil.formatPriceWithRmb(
                                5
                            )
                        )

                        // A null remark is shown as an empty string.
                        findViewById<LayoutTextWithContent>(R.id.beizhu_text).setContentStr(
                            bean.buyerRemark ?: ""
                        )
                        //备注
                        findViewById<LinearLayout>(R.id.beizhu_layout).setOnClickListener { v ->
                            this@JiudianOrderSureActivity.openInputContentDialog(
                                bean,
                                viewHolder.itemView.findViewById<LayoutTextWithContent>(R.id.beizhu_text).contentText
                            )
                        }


                    }
                }
            }
        }

        val intentManager = LinearLayoutManager(baseActivity)
        intentManager.orientation = LinearLayoutManager.VERTICAL
        // The !! throws if the RecyclerView has no item animator. Setting changeDuration to 0
        // turns off the cross-fade when an item is changed.
        val animat = recyclerView.itemAnimator!!
        animat.changeDuration = 0
        recyclerView.layoutManager = intentManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * 商品
     */
    private fun initMainGoodItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>,
        outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        // Nested scrolling is off because this list is nested in an order row inside the scroll
        // view.
        recyclerView.isNestedScrollingEnabled = false

        // Each good is rendered by OrderSureGoodItemLayout.setData; this adapter only supplies the
        // bean and the context.
        val adapter = object : BaseRecyclerAdapter<GoodInfoBean>(
            R.layout.shop_good_order_sure_item_good_item,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val bean = list[position]
                    viewHolder.itemView.apply {

                        findViewById<OrderSureGoodItemLayout>(R.id.good_item_layout).setData(
                            mContext,
                            bean
                        )


                    }
                }
            }
        }

        val intentManager = LinearLayoutManager(baseActivity)
        intentManager.orientation = LinearLayoutManager.VERTICAL
        val animat = recyclerView.itemAnimator!!
        animat.changeDuration = 0
        recyclerView.layoutManager = intentManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 促销方式
     */
    private fun initMainPriceItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>,
        outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        // Each price entry is rendered by OrderSurePriceItemLayout.setData, with the same list
        // setup as the goods list.
        val adapter = object : BaseRecyclerAdapter<GoodInfoBean>(
            R.layout.shop_good_order_sure_item_price_item,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val bean = list[position]
                    viewHolder.itemView.apply {

                        findViewById<OrderSurePriceItemLayout>(R.id.price_item_layout).setData(
                            mContext,
                            bean
                        )

                    }
                }
            }
        }

        val intentManager = LinearLayoutManager(baseActivity)
        intentManager.orientation = LinearLayoutManager.VERTICAL
        val animat = recyclerView.itemAnimator!!
        animat.changeDuration = 0
        recyclerView.layoutManager = intentManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * No payment is made here. It opens JiudianOrderDetailActivity with an empty string and 0,
     * then closes this screen so Back does not return to it.
     */
    private fun requestPayOrder() {
        //跳转支付结果
        JiudianOrderDetailActivity.newInstance(mContext, "", 0)
        finish()
    }

    /**
     * 处理支付
     */
    private fun dealPay(data: String) {
        // An empty payment string is reported as a failure and nothing is sent.
        if (data.isEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        if (way == 0) {
            //支付宝支付
            if (AppUtilJava.checkAliPayInstalled(mContext)) {
                // PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new thread and
                // the result goes back to the UI thread through runOnUiThread.
                Thread(object : Runnable {
                    override fun run() {
                        val orderInfo = data
                        val item = PayTask(mContext).payV2(orderInfo, true)
                        val status = item.get("resultStatus")
                        // Only a resultStatus of "9000" counts as success; any other value, or a
                        // missing one, shows the failure toast.
                        val isSuccess = status == "9000"
                        mContext.runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }
                }).start()
            } else {
                mContext.showToast("需要安装支付宝应用")
            }
        } else if (way == 1) {
            //微信支付
            val msgApi: IWXAPI =
                WXAPIFactory.createWXAPI(
                    mContext.applicationContext,
                    "YOUR_WECHAT_APP_ID",
                    true
                )//appId
            //判断是否支持微信支付
            if (msgApi.isWXAppInstalled) {
                // data must be a JSON object holding partnerid, prepayid, noncestr, timestamp,
                // package and sign; getString throws JSONException if any key is missing.
                Thread(object : Runnable {
                    override fun run() {
                        val appId = "YOUR_WECHAT_APP_ID"
                        msgApi.registerApp(appId)
                        val req = PayReq()

                        val json = JSONObject(data)
                        req.appId = appId
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.packageValue = json.getString("package")
                        req.sign = json.getString("sign")
                        //接收onResp(BaseResp resp)回调 请求码
                        req.extData = "" + mContext.hashCode()
                        LogUtil.show("==req.extData:" + req.extData, "BusEvent")
                        // sendReq only hands the request to WeChat; the result arrives later as a
                        // WxPayEvent.
                        msgApi.sendReq(req)

                    }
                }).start()
            } else {
                mContext.showToast("需要安装微信应用")
            }
        }
    }

    /**
     * 支付完成
     */
    private fun paySuccess() {
        mContext.showToast("支付成功")
    }

    //接受订阅的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")

        // Events for other activities, or with a type other than 1, are ignored. errCode 0 counts
        // as success, -2 as cancelled, and every other code as failure.
        if (eventBus.extData == "" + mContext.hashCode() && eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }

    }


    /**
     * Carries the optional DataInfoBean from newInstance to eventInfo as a sticky event.
     */
    class OrderInfoEvent {
        var info: DataInfoBean? = null
    }
}
