/*
 * Confirms, places and pays for an order built from a cart split into one group per shop.
 * newInstance hands the cart over as a sticky OrderInfoEvent, which is kept in list. initView
 * turns each group into an OrderInfoBean card in mList with its own price rows, then loads the
 * user's addresses. A loaded or picked address sets addressId and starts one delivery-fee request
 * per shop, and each answer patches that shop's rows; coupon and remark changes are written into
 * list. Binding a card computes its total and the screen sum in totalPrice. Submitting needs an
 * address, stores a pay method in way, creates the order, then pays through Alipay or WeChat.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.common.InputContentDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.shop.view.OrderSureGoodItemLayout
import minotro.hzy.app.shop.view.OrderSurePriceItemLayout
import minotro.hzy.app.util.isNoLoginToLogin
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.AddCarInfo
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.DeliverPirceBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toHHmm
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import android.app.Activity

class OrderSureActivity :AppBaseActivity(){
    /**
     * Entry mode, read from the intent extra of the same name. Only the value 7 is checked here:
     * it hides the whole address section in initView.
     */
    private var entryType = 0
    companion object {
        /**
         * Starts this screen. When isNoLoginToLogin returns false it does nothing else, so no cart
         * is posted and no activity opens.
         */
        fun newInstance(
            mContext: BaseActivity
            , entryType: Int
            , list: ArrayList<CarInfoBean>?
        ) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }

            // The cart travels through a sticky event rather than the intent. With a null list
            // nothing is posted, and the screen opens with no cards, no total and no submit
            // listener.
            if(list!=null){
                val event = OrderInfoEvent()
                event.list = list
                EventBusUtil.postSticky(event)
            }

            val intent = Intent(mContext, OrderSureActivity::class.java)
            intent.putExtra("entryType", entryType)
            mContext.startActivity(intent)
        }
    }

    /**
     * Adapter for the per-shop cards. It wraps mList, which initOrderData clears and refills, so
     * refills go into the same list object the adapter holds.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
    private val mList: ArrayList<OrderInfoBean> = ArrayList()


    /**
     * Cart groups, one per shop, with the group id used as the shop id. This list, not mList, is
     * what requestPayOrder sends, so coupon and remark choices are written here as well as onto
     * the cards.
     */
    private var list:ArrayList<CarInfoBean>? =null

    /**
     * Sticky, so a cart posted before this screen existed is still delivered when the screen
     * subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderInfoEvent) {
        list = event.list
    }

    /**
     * Carries the cart from newInstance to this screen.
     */
    class OrderInfoEvent {
        var list:ArrayList<CarInfoBean>? =null
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the bus, not only OrderInfoEvent, so a cart handed over
        // once is not delivered again to a later screen.
        EventBusUtil.removeAllSticky()
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_sure
    }

    override fun getEmptyLayout(): View {
        return (findViewById(R.id.root_layout) as LinearLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the value is already set for anything the base class runs
        // during creation.
        entryType = intent.getIntExtra("entryType", entryType)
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
     * 打开备注输入弹窗
     */
    private fun openInputContentDialog(
        shopId: Int,
        info: OrderInfoBean,
        textView: TextView,
        maxLength: Int = 500,
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false
    ) {
        // Ignores taps that come too soon after the previous one, so one tap cannot open two
        // dialogs.
        if (AppUtil.isFastClick()) {
            return
        }

        // The dialog is prefilled with the view's hint as its prompt and the current remark as its
        // text, limited to maxLength characters (500 unless given).
        val fragment = InputContentDialogFragment.newInstance(
            textView.hint.toString(),
            textView.text.toString(),
            maxLength,
            isInputNumber,
            isInputFloat
        )
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The remark goes onto the card and the view for display, and onto the matching
                // cart group below, because requestPayOrder reads buyerRemark from list.
                info.buyerRemark = content
                textView.text = content

                // Matched by id: shopId is the card's shopId, which initOrderData copied from the
                // group's id.
                if(list!=null&& list!!.isNotEmpty()){
                    for(bean in list!!){
                        if(bean.id==shopId){
                            bean.buyerRemark = content
                        }
                    }
                }
            }
        })
        fragment.show(this.supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    override fun initView() {
        // With entry type 7 the screen has no delivery address section.
        if (entryType == 7) {
            findViewById<LinearLayout>(R.id.address_info_parent_layout).visibility = View.GONE
        }

        ViewUtil.initSrlNestScroll(findViewById<SmartRefreshLayout>(R.id.srl), findViewById<NestedScrollView>(R.id.nest_scroll_view),false,false)
        //设置标题
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("确认订单")
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE
        //设置右上角按钮图标
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.dd_kf)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //客服
                ChatActivity.newInstance(getMContext(),"客服中心","-666")
            }
        })
        //选择收货地址
        findViewById<FrameLayout>(R.id.address_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The picked address comes back as a SearchAddressEvent and is handled by
                // eventInfo(SearchAddressEvent). This instance's hash code is passed along as the
                // event type.
                AddressListActivity.newInstance(
                    mContext = getMContext()
                    ,entryType = 1
                    ,title = "收货地址"
                    ,shopId = 0
                    ,eventType = this@OrderSureActivity.hashCode().toString()
                )
            }
        })

        findViewById<TextViewApp>(R.id.money_tip_text).text = AppUtil.getRMBTip()

        // Must run before initOrderData, because its rebuild calls notifyDataSetChanged on this
        // lateinit field.
        mAdapter = initMainRecyclerAdapter(
            getMContext(),
            findViewById<RecyclerView>(R.id.recycler_view_order),
            this.mList
        )

        // Order matters: initOrderData builds the cards and asks for delivery fees while addressId
        // is still 0. initData then loads the addresses, and the first address found asks again
        // with its real id.
        initOrderData()
        initData()

    }

    private fun initData() {
        requestData()
    }

    /**
     * Fired when the address list changes elsewhere. It reloads the list, so the first address
     * becomes the shown one again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AddressListActivity.RefreshAddressList) {
        //刷新地址
        requestData()
    }


    /**
     * A coupon was picked for one shop, and the event type carries that shop id as text. A coupon
     * sets the group's coupon id, label and amount; a null coupon resets them to 0, empty and 0.0.
     * Either way the cards are rebuilt, so the coupon row appears or disappears. Example: a coupon
     * worth 5 gives couponSum 5.0 and a label made of a minus sign followed by the formatted 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: YhqListFragment.SelectYhqInfoEvent) {
        // Local copy of the field so that the null checks below smart-cast.
        val list = list
        val infoYhq = event.getInfo()

        if (infoYhq!=null && list!=null && list.isNotEmpty()) {
            for (bean in list) {
                if(bean.id.toString()==event.getEventType()){
                    bean.userCouponId = infoYhq.id
                    bean.userCouponName = "-"+ AppUtil.formatPrice(infoYhq.money.toDouble())
                    bean.couponSum = infoYhq.money.toDouble()
                }
            }

            initOrderData(list)
        } else {
            if (list != null && list.isNotEmpty()) {
                for (bean in list) {
                    if(bean.id.toString()==event.getEventType()){
                        bean.userCouponId = 0
                        bean.userCouponName = ""
                        bean.couponSum = 0.0
                    }
                }

                initOrderData(list)
            }
        }
    }




    /**
     * Rebuilds every card from the cart groups. Each card's price rows are, in order: packaging,
     * delivery fee, delivery distance, then full-reduction if discountPrice is above 0 and coupon
     * if couponSum is above 0. Fees patched onto the old cards by requestPeisongfei are replaced
     * by the cart's values, which is why the fees are requested again at the end.
     */
    private fun initOrderData(list :ArrayList<CarInfoBean>) {
        mList.clear()
        for (bean in list) {
            val orderInfo = OrderInfoBean()
            orderInfo.goodsList.clear()
            orderInfo.priceList.clear()
            orderInfo.goodsList.addAll(bean.goodsList)
            val goodInfoBean1 =
                GoodInfoBean()
            goodInfoBean1.name = "包装费"
            // Packaging is packagePrice times quantity, summed over the goods, with a quantity of
            // 0 counted as 1. Example: 1.0 × 2 plus 0.5 with quantity 0 gives 2.5.
            for (infoBean in orderInfo.goodsList) {
                goodInfoBean1.price =
                    (goodInfoBean1.price + infoBean.packagePrice * if (infoBean.numGood==0) 1 else infoBean.numGood).toDouble()
            }
            orderInfo.priceList.add(goodInfoBean1)
            val goodInfoBean2 =
                GoodInfoBean()
            goodInfoBean2.name = "配送费"
            // Starts from the cart's own fee. requestPeisongfei later overwrites this row and the
            // distance row, finding both by name.
            goodInfoBean2.price = bean.money
            orderInfo.priceList.add(goodInfoBean2)
            val goodInfoBean3 =
                GoodInfoBean()
            // The distance is carried in the price field, and card totals skip this row by its
            // name.
            goodInfoBean3.name = "配送距离"
            goodInfoBean3.price = bean.distance
            orderInfo.priceList.add(goodInfoBean3)

            if(bean.discountPrice>0){
                val goodInfoBean4 =
                    GoodInfoBean()
                goodInfoBean4.name = "满减优惠"
                goodInfoBean4.price = bean.discountPrice
                // isManjian marks a deduction: 1 for full-reduction, 2 for coupon. The card total
                // subtracts any row whose flag is non-zero.
                goodInfoBean4.isManjian = 1
                orderInfo.priceList.add(goodInfoBean4)
            }

            if(bean.couponSum>0){
                val goodInfoBean4 =
                    GoodInfoBean()
                goodInfoBean4.name = "优惠券"
                goodInfoBean4.isManjian = 2
                goodInfoBean4.price = bean.couponSum
                orderInfo.priceList.add(goodInfoBean4)
            }

            // Copies the shop identity and deductions, so a card can be bound and matched by shop
            // without reaching back into list.
            orderInfo.shopId = bean.id
            orderInfo.shopInfo.id = bean.id
            orderInfo.shopInfo.name = bean.name
            orderInfo.shopInfo.logo = bean.logo
            orderInfo.discountSum = bean.discountPrice
            orderInfo.userCouponId = bean.userCouponId
            orderInfo.userCouponName = bean.userCouponName //优惠券名称
            orderInfo.couponSum = bean.couponSum
            mList.add(orderInfo)
        }

        mAdapter.notifyDataSetChanged()

        refreshPackagePrice(list)

        // Uses the current field value, which stays 0 until an address has been loaded or picked.
        requestPeisongfei(addressId)
    }

    /**
     * Sets the arrival estimate and the submit button. When the cart is null or empty it returns
     * before doing either.
     */
    private fun initOrderData() {
        val list = list
        if (list==null || list.isEmpty()) {
            return
        }

        val orderInfoBean = list[0]
        // The estimate uses only the first group's duration, in minutes. Example: 30 gives now
        // plus 1,800,000 ms, shown as hours and minutes, with that time highlighted in the main
        // color.
        val duration =
            System.currentTimeMillis() + orderInfoBean.duration * 60 * 1000
        val hhmmTime = duration.toLong().toHHmm()

        val content = "预计 $hhmmTime 送达"
        findViewById<TextViewApp>(R.id.songda_time).text = AppUtil.putStrSearch(
            getMContext(), hhmmTime!!, content, R.color.main_color)
        initOrderData(list)
        findViewById<TextViewApp>(R.id.confirm_text).text = "提交订单"
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // 0 means no address has been chosen; initViewData resets it to 0 when the user
                // has no address.
                if(addressId==0){
                    getMContext().showToast("请选择收货地址")
                    return
                }

                //选择支付方式
                val fragment = ZhifuDialogFragment.newInstance(totalPrice,1)
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int) {
                        way = type
                        requestPayOrder()
                    }
                })
                fragment.show(
                    supportFragmentManager,
                    ZhifuDialogFragment::class.java.name
                )
            }
        })
    }

    /**
     * Only the first address of the first page is used. If there is one, it is shown, becomes
     * addressId and the fees are requested again. If there is none, addressId is reset to 0, so
     * submitting is refused.
     */
    private fun initViewData(data: BasePageInfoBean<AddressListBean>) {
        val listData = data.list
        if (listData != null && listData.isNotEmpty()) {
            //有地址信息
            val info = listData[0]
            findViewById<LinearLayout>(R.id.address_root_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.no_address_tip_text).visibility = View.INVISIBLE

            addressId = info.id

            // The parts are joined without separators, from province down to the street address.
            findViewById<TextViewApp>(R.id.address_area_text).text =
                info.province + info.city + info.county + info.area + info.address
            findViewById<TextViewApp>(R.id.address_name_text).text = info.linkman
            findViewById<TextViewApp>(R.id.address_phone_text).text = info.mobile

            requestPeisongfei(addressId)

        } else {
            //没有地址信息
            addressId=0
            findViewById<LinearLayout>(R.id.address_root_layout).visibility = View.INVISIBLE
            findViewById<TextViewApp>(R.id.no_address_tip_text).visibility = View.VISIBLE
        }
    }


    //获取地址列表的网络请求
    private fun requestData() {
        // Loads page 1 of the current user's addresses. Both failure and success go through the
        // shared handlers with the refresh layout before any data is used.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().addressList(
            getUserId(getMContext()),1),
            getMContext(), this,
            object : HttpObserver<BasePageInfoBean<AddressListBean>>(getMContext()) {
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        getMContext(), this@OrderSureActivity, errorInfo,
                        findViewById<SmartRefreshLayout>(R.id.srl), 1
                    )

                }

                override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        getMContext(), this@OrderSureActivity,
                        findViewById<SmartRefreshLayout>(R.id.srl), 1
                    )
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

            })
    }


    //获取配送费等信息
    private fun requestPeisongfei(addressId:Int) {
        val list = list
        if (list == null || list.isEmpty()) {
            return
        }

        var goodsIdStr: String = ""
        val listData = ArrayList<GoodOrderJsonBean>()
        for (carInfoBean in list) {
            for (infoBean in carInfoBean.goodsList) {
                if (goodsIdStr.isEmpty()) {
                    goodsIdStr = infoBean.goodsId.toString()
                } else {
                    goodsIdStr = goodsIdStr + "," + infoBean.goodsId
                }

                val orderItem = GoodOrderJsonBean()
                orderItem.goodsId = infoBean.goodsId.toString()
                orderItem.goodsAttrId = infoBean.goodsAttrId
                orderItem.goodsAttrName = infoBean.goodsAttrName
                orderItem.goodsSpecId = infoBean.goodsSpecId
                orderItem.num = infoBean.numGood.toString()
                listData.add(orderItem)
            }
        }

        val gson = Gson()
        val orderItem = gson.toJson(listData)

        LogUtil.show("===orderItem===========$orderItem", "配送费")
        LogUtil.show("goodsId：$goodsIdStr", "配送费")

        // Despite the name, userId is a shop id: each cart group's fee is asked for its own shop.
        for (carInfo in list) {
            val userId = carInfo.id
            // One request per group. Answers arrive in any order and each updates only its own
            // card, so the code never marks a point where all fees are in.
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getDeliverPrice(
                userId,addressId,orderItem),
                getMContext(),this@OrderSureActivity,object :HttpObserver<DeliverPirceBean>(getMContext()){
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(getMContext(),this@OrderSureActivity,errorInfo,null,1)
                    }
                    override fun next(t: BaseResponse<DeliverPirceBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(),this@OrderSureActivity,null,1)
                        // A null body leaves the card's rows unchanged.
                        val info = t.data
                        if (info!=null) {
                            for (item in mList){
                                // The returned distance and fee are written onto this shop's card only.
                                if (item.shopId!=userId) continue
                                // Rows are found by their display names, so these strings must
                                // stay equal to the names set in initOrderData.
                                for (bean in item.priceList){
                                    if (bean.name=="配送距离"){
                                        bean.price = info.distance
                                    }
                                    if (bean.name=="配送费"){
                                        bean.price = info.money
                                    }
                                }
                            }
                            // Rebinds every card, which recomputes each card total and the screen
                            // sum with the new fee.
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            )
        }
    }

    //选中收货地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {

        // A null address is ignored, and the current one is kept.
        val addressInfo = event.getAddressInfo()
        if (addressInfo != null) {
            addressId = addressInfo.id

            findViewById<LinearLayout>(R.id.address_root_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.no_address_tip_text).visibility = View.INVISIBLE

            // Unlike initViewData, this leaves the province out of the shown text.
            findViewById<TextViewApp>(R.id.address_area_text).text =
                addressInfo.city + addressInfo.county + addressInfo.area + addressInfo.address
            findViewById<TextViewApp>(R.id.address_name_text).text = addressInfo.linkman
            findViewById<TextViewApp>(R.id.address_phone_text).text = addressInfo.mobile

            // A new address changes the fees, so every shop's fee is requested again.
            requestPeisongfei(addressId)
        }
    }

    /**
     * Creates the card adapter. Each bind sets up the card's goods and price lists, shop header,
     * total, discount line, remark and coupon row.
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView, list: ArrayList<OrderInfoBean>
    ): BaseRecyclerAdapter<OrderInfoBean> {
        //订单列表
        recyclerView.isNestedScrollingEnabled = false

        val dp2 = StringUtil.dp2px(2F)

        // lateinit so that the object can pass itself to the nested list setups as ref.
        lateinit var ref: BaseRecyclerAdapter<OrderInfoBean>
        ref = object : BaseRecyclerAdapter<OrderInfoBean>(
            R.layout.shop_good_layout_order_sure_list_item,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // The nested adapters are created again on every bind and wrap the card's own
            // goodsList and priceList.
            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val infoBean = list[position]
                    val itemView = viewHolder.itemView

                    //展示数据
                    initMainGoodItemRecyclerAdapter(
                        baseActivity,
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_order_item),
                        infoBean.goodsList,
                        infoBean,
                        list,
                        ref
                    )

                    //展示数据
                    initMainPriceItemRecyclerAdapter(
                        baseActivity,
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_price_item),
                        infoBean.priceList,
                        infoBean,
                        list,
                        ref
                    )

                    //店铺logo
                    val listPhoto = AppUtil.getPhotoRealList(infoBean.shopInfo.logo)
                    if (listPhoto!=null && listPhoto.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.shop_img_order).setImageURLRound(listPhoto[0],dp2)
                    } else {
                        itemView.findViewById<ImageView>(R.id.shop_img_order).setImageURLRound(R.drawable.default_placeholder,dp2)
                    }
                    itemView.findViewById<TextViewApp>(R.id.shop_name_text_order).text =
                        infoBean.shopInfo.name
                    itemView.findViewById<TextViewApp>(R.id.order_status_text_order).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.order_action_layout).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.tuikuan_price_layout).visibility =
                        View.GONE

                    itemView.findViewById<TextViewApp>(R.id.heji_tip_text).text ="合计" + AppUtil.getRMBTip()
                    // This card's own total. It shadows the activity's totalPrice, hence the
                    // qualified name below.
                    var totalPrice = 0.0

                    // The card total is each good's price times its quantity (0 counted as 1),
                    // plus every price row except distance, minus any row flagged by isManjian.
                    // Example: a good at 20 × 2, packaging 2, delivery 5, full-reduction 8 and
                    // coupon 5 give 40 + 2 + 5 − 8 − 5 = 34.
                    for (goodInfoBean in infoBean.goodsList) {
                        totalPrice = (totalPrice + goodInfoBean.price * (if (goodInfoBean.numGood==0) 1 else goodInfoBean.numGood)
                                )
                    }
                    for (goodInfoBean in infoBean.priceList) {
                        if (goodInfoBean.isManjian!=0) {//满减或优惠券
                            totalPrice -= goodInfoBean.price
                        } else if (goodInfoBean.name != "配送距离") {

                            totalPrice += goodInfoBean.price

                        }
                    }

                    itemView.findViewById<TextViewApp>(R.id.total_price_text_item).text = AppUtil.formatPrice( totalPrice)
                    // The card keeps its total; the screen total and the pay dialog's amount are the
                    // sum of the cards.
                    infoBean.actualPaymentSum = totalPrice
                    // Cards not yet bound add whatever actualPaymentSum they last held, so the
                    // screen sum is complete only once every card has been bound.
                    this@OrderSureActivity.totalPrice = list.sumOf { it.actualPaymentSum }

                    findViewById<TextViewApp>(R.id.total_price_text).text =AppUtil.formatPrice( this@OrderSureActivity.totalPrice)

                    // The saving line shows full-reduction and coupon together and is hidden when
                    // both are 0.
                    if(infoBean.discountSum+infoBean.couponSum>0) {
                        itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).text = "已优惠"
                        itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).text =AppUtil.formatPriceWithRmb( (infoBean.discountSum+infoBean.couponSum))
                    }else {
                        itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).visibility = View.GONE
                    }

                    itemView.findViewById<LayoutTextWithContent>(R.id.beizhu_text).setContentStr(infoBean.buyerRemark?:"")

                    //点击事件
                    itemView.findViewById<LinearLayout>(R.id.beizhu_layout).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The dialog gets the content view inside the remark row, so the
                            // confirmed text shows there at once.
                            openInputContentDialog(infoBean.shopId,infoBean,itemView.findViewById<LayoutTextWithContent>(R.id.beizhu_text).getContentText())
                        }
                    })

                    // The coupon row is shown on every card, labelled from the last coupon event
                    // or left empty.
                    itemView.findViewById<LinearLayout>(R.id.yhq_layout).visibility = View.VISIBLE
                    itemView.findViewById<LayoutTextWithContent>(R.id.youhuiquan).setContentStr(infoBean.userCouponName)

                    //点击事件
                    itemView.findViewById<LinearLayout>(R.id.yhq_layout).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()){
                                return
                            }
                            // Passes the shop id twice, as a number and as text. The text comes
                            // back as the coupon event's type and selects the group. The card's
                            // own total is passed too.
                            YhqListActivity.newInstance(getMContext(),1,0,infoBean.shopInfo.id,
                                infoBean.shopInfo.id.toString(),totalPrice)
                        }
                    })
                }
            }
        }
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL

        // A changeDuration of 0 turns off the change fade, so notifyDataSetChanged rebinds cards
        // without a visible animation. itemAnimator is asserted non-null.
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator!!.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ref
        return ref
    }

    /**
     * Binds each good of one card to an OrderSureGoodItemLayout, in a vertical list inside the
     * card that does not scroll on its own.
     */
    fun initMainGoodItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>, outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>, outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        var ref: BaseRecyclerAdapter<GoodInfoBean>? = null
        ref = object : BaseRecyclerAdapter<GoodInfoBean>(
            R.layout.shop_good_order_sure_item_good_item,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val infoBean = list[position]
                    val itemView = viewHolder.itemView

                    val mlayout =
                        itemView.findViewById<OrderSureGoodItemLayout>(R.id.good_item_layout)
                    mlayout.setData(getMContext(), infoBean)
                }
            }
        }
        recyclerView.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL

        val itemAnimator = recyclerView.itemAnimator
        itemAnimator!!.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ref
        return ref
    }

    /**
     * Binds each price row of one card, the distance row included, to an OrderSurePriceItemLayout.
     */
    fun initMainPriceItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>, outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>, outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        var ref: BaseRecyclerAdapter<GoodInfoBean>? = null
        ref = object : BaseRecyclerAdapter<GoodInfoBean>(
            R.layout.shop_good_order_sure_item_price_item,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val infoBean = list[position]
                    val itemView = viewHolder.itemView

                    val mlayout =
                        itemView.findViewById<OrderSurePriceItemLayout>(R.id.price_item_layout)
                    mlayout.setData(getMContext(), infoBean)
                }
            }
        }
        recyclerView.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL

        val itemAnimator = recyclerView.itemAnimator
        itemAnimator!!.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ref
        return ref
    }


    //支付方式
    var way = 0
    /**
     * Sum of all card totals. It is refreshed on each card bind and given to the pay dialog.
     */
    var totalPrice = 0.0
    /**
     * Selected address id; 0 means none, and submitting is refused.
     */
    var addressId = 0

    /**
     * Creates the order from list, one entry per shop with its remark, coupon, goods and delivery
     * details. It is sent as JSON together with the address and pay method.
     */
    fun requestPayOrder() {
        getMContext().showDialogLoading(true)

        val list = list
        if (list != null && list.isNotEmpty()) {
            val listItemCar = ArrayList<AddCarInfo>()
            for (carInfo in list) {
                val  itemCar =  AddCarInfo()
                itemCar.shopId =carInfo.id.toString()

                itemCar.setBuyerRemark(carInfo.buyerRemark?:"")

                itemCar.userCouponId = carInfo.userCouponId

                val listOrderItem = carInfo.goodsList
                for (orderItem in listOrderItem) {
                    val bean = AddCarInfo()
                    bean.goodsId = orderItem.goodsId.toString()
                    bean.goodsAttrId = orderItem.goodsAttrId
                    bean.goodsSpecId = orderItem.goodsSpecId
                    // A quantity of 0 is sent as 1, the same way card totals count it.
                    bean.num = if (orderItem.numGood==0) "1" else orderItem.numGood.toString()
                    itemCar.items.add(bean)
                }
                // Delivery details come from the cart group's own fields.
                itemCar.orderDetail.deliveryDistance = carInfo.distance.toString()
                itemCar.orderDetail.deliveryDuration = carInfo.duration.toString()
                itemCar.orderDetail.deliveryPrice = carInfo.money.toString()
                itemCar.orderDetail.tablewareNum = "1"
                listItemCar.add(itemCar)
            }
            val gson = Gson()
            val itemOrderJson = gson.toJson(listItemCar)
            LogUtil.show("itemOrderJson:$itemOrderJson","json")

            val api = BaseRequestUtil.getHttpApi()

            BaseRequestUtil.requestApiString(
                api.createOrder(
                    itemOrderJson,
                    null,
                    addressId,
                    way,
                    0
                ), getMContext(), this@OrderSureActivity, object : HttpObserver<String>(
                    getMContext()
                ) {
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@OrderSureActivity,
                            errorInfo,
                            null,
                            1
                        )
                    }

                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(
                            getMContext(),
                            this@OrderSureActivity,
                            null,
                            1
                        )

                        val payInfo = t.data

                        // A non-empty string holds the payment parameters. A null or empty string
                        // goes straight to paySuccess.
                        if (payInfo != null) {
                            if (!payInfo.isEmpty()) {
                                dealPay(payInfo)
                                return
                            }
                        }
                        paySuccess()
                    }
                }
            )
            return
        }

        getMContext().showToast("没有需要支付的订单数据")
    }

    /**
     * Starts payment with the pay string, chosen by way. Any value other than 0 or 1 does nothing.
     */
    private fun dealPay(payInfo: String?) {
        if (payInfo == null || payInfo.isEmpty()) {
            getMContext().showToast("支付失败")
            return
        }
        if (way == 0) {//支付宝支付
            //有支付宝应用
            if (AppUtilJava.checkAliPayInstalled(getMContext())) {
                // payV2 blocks until Alipay returns, so it runs on its own thread and hands the
                // result back to the UI thread. resultStatus 9000 is Alipay's success code; any
                // other status is reported as a failure.
                Thread {
                    //调起支付宝支付
                    val alipay = PayTask(getMContext() as Activity)
                    val result = alipay.payV2(payInfo, true)
                    val success = result["resultStatus"] == "9000"
                    getMContext().runOnUiThread {
                        if (success) {
                            //支付成功
                            paySuccess()
                        } else {
                            getMContext().showToast("支付失败")
                        }
                    }
                }.start()
                return
            }

            getMContext().showToast("需要安装支付宝应用")

        } else if (way == 1) {//微信支付
            val ref = WXAPIFactory.createWXAPI(
                getMContext().applicationContext,
                "WX_APP_ID_PLACEHOLDER",
                true
            )
            if (ref.isWXAppInstalled()) {
                // The WeChat result does not come back here; it arrives later as a WxPayEvent,
                // matched by extData.
                Thread {
                    //注册API到微信
                    ref.registerApp("WX_APP_ID_PLACEHOLDER")
                    //发起支付或授权的请求
                    val req = PayReq()
                    // payInfo must be a JSON object holding partnerid, prepayid, noncestr,
                    // timestamp, package and sign.
                    val mJsonObject = JSONObject(payInfo)
                    req.appId = "WX_APP_ID_PLACEHOLDER"
                    req.partnerId = mJsonObject.getString("partnerid")
                    req.prepayId = mJsonObject.getString("prepayid")
                    req.nonceStr = mJsonObject.getString("noncestr")
                    req.timeStamp = mJsonObject.getString("timestamp")
                    req.packageValue = mJsonObject.getString("package")
                    req.sign = mJsonObject.getString("sign")
                    // extData carries this screen's hash code, so eventPay can tell its own
                    // payment apart from others.
                    req.extData = "" + getMContext().hashCode()
                    LogUtil.show("==req.extData:" + "" + req.extData, "BusEvent")
                    ref.sendReq(req)
                    //此处跳转微信支付
                }.start()
                return
            }

            getMContext().showToast("需要安装微信应用")
        }
    }

    /**
     * Shared end of both pay paths and of orders without payment: show a toast, announce success,
     * close the screen.
     */
    private fun paySuccess(tipText: String = "下单成功") {
        getMContext().showToast(tipText)

        EventBusUtil.post(OrderPaySuccessEvent())
        finish()
    }

    /**
     * Marker event posted once an order is placed or paid; it carries no data.
     */
    class OrderPaySuccessEvent{

    }



    /**
     * Handles WeChat pay results. Events whose extData differs from this screen's hash code, or
     * whose type is not 1, are ignored. errCode 0 is success, -2 is the user cancelling, and any
     * other code is a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.getExtData(), "BusEvent")
        val code = getMContext().hashCode()
        if (eventBus.getExtData()== "" + code) {
            if (eventBus.getType() == 1) {
                //支付回调
                if (eventBus.getErrCode() == 0) {
                    paySuccess()
                } else if (eventBus.getErrCode() == -2) {
                    //取消支付
                    getMContext().showToast("取消支付")
                } else {
                    getMContext().showToast("支付失败")
                }
            }
        }
    }

    private fun refreshPackagePrice(list: ArrayList<CarInfoBean>) {

    }

}
