/*
 * Shows the detail screen of an errand order. It loads the order by id from the server, or uses
 * one handed over through a sticky event, then fills in status, action buttons, addresses, rider
 * rows, item and fee lists, goods photos and a map with markers. initViewData is the single render
 * step: requestData, pull-to-refresh and retry all end in it, and it rebuilds the map markers
 * through addMarkerStartAndEnd and targetLocation. A TimerUtil drives a 15-minute payment
 * countdown; it is started on render and on resume, and cancelled on pause, on destroy or once the
 * window has passed. Cancel, delete and pay actions go through confirmation dialogs to server
 * calls, and payment data is handed to Alipay or WeChat, whose result comes back through the
 * WxPayEvent subscription.
 */
package minotro.hzy.app.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.util.OrderUtil
import minotro.hzy.app.util.TimerUtil

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.DistanceUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.toYyMdHm
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PaotuiOrderDetailActivity:AppBaseActivity() {


    companion object{
        /**
         * Starts the screen with only orderId and type as intent extras. An already loaded order
         * reaches the screen through the sticky OrderInfoEvent handled by eventInfo, not through
         * the intent.
         */
        fun newInstance(
            mContext:Context,
            orderId:String,
            type:Int,
            info: OrderInfoBean?=null
        ){
            val intent= Intent(mContext,PaotuiOrderDetailActivity::class.java)
                .putExtra("orderId",orderId)
                .putExtra("type",type)
            mContext.startActivity(intent)
        }
    }
    /**
     * Sent to the orderInfo endpoint by requestData; read from the intent in onCreate.
     */
    private var orderId="" //订单id
    /**
     * Read from the "type" extra in onCreate, keeping 0 when the extra is absent.
     */
    private var type=0
    /**
     * The order currently shown. It is set by eventInfo before rendering and again by initViewData
     * on every render, and the countdown tick reads it to recompute the remaining payment time.
     */
    private var info: OrderInfoBean?=null
    /**
     * Entry type for deleting. cancelOrderType (0) is the other value; cancelOrder and its confirm
     * handler branch on these two.
     */
    private val deleteOrderType=1

    /**
     * Sticky event payload that carries an already loaded order into this screen, so initView can
     * render it without waiting for requestData.
     */
    class OrderInfoEvent{
        var info:OrderInfoBean?=null
    }


    /**
     * Only stores the order. Whether it is used depends on info being set by the time initView
     * checks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event: OrderInfoEvent) {
        this.info=event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not only OrderInfoEvent. A handed-over order is therefore
        // consumed once and is not delivered again to subscribers that register later.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        // The refresh layout serves as the view for the empty and loading states that
        // showEmptyLoading and retry work with.
        return findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_detail_paotui
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so orderId and type are already set when the
        // base class's creation steps run.
        orderId=intent.getStringExtra("orderId")
        type=intent.getIntExtra("type",type)
        super.onCreate(savedInstanceState)
    }

    /**
     * Backing lists for the fee and item RecyclerViews. initViewData clears and refills these same
     * instances, so the adapters built once in initView stay bound to them.
     */
    private var mListFeiyong=ArrayList<KindInfoBean>()
    private var mListWupin=ArrayList<KindInfoBean>()
    private lateinit var mAdapterFeiyong:BaseRecyclerAdapter<KindInfoBean>
    private lateinit var mAdapterWupin:BaseRecyclerAdapter<KindInfoBean>
    /**
     * Created in initView. The safe-call uses in onResume, onPause and onDestroy skip it while it
     * is still null.
     */
    private var timerUtil:TimerUtil?=null
    override fun onResume() {
        super.onResume()
        // Restarts the countdown on every resume, whatever the order state. If the order is no
        // longer inside the payment window, the first tick cancels the timer and hides the
        // countdown row.
        timerUtil?.startTimer(mContext as Activity)
        findViewById<TextureMapView>(R.id.mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        // TextureMapView needs the activity lifecycle forwarded to it; onResume, onPause and
        // onDestroy each pass their call on.
        findViewById<TextureMapView>(R.id.mapview).onPause()
        timerUtil?.cancelTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown and releases the map view when the screen is destroyed.
        timerUtil?.cancelTime()
        findViewById<TextureMapView>(R.id.mapview).onDestroy()
    }

    override fun initView() {
        // Each tick recomputes the remaining time from info.createTime instead of counting down a
        // stored value. Inside the window it updates the text and returns early; in every other
        // case it cancels the timer and falls through to hide the row.
        timerUtil= TimerUtil(object : TimerUtil.TimerListener{
            override fun periodTime() {
                info?.let {
                    if(OrderUtil.isWaitPayOrder(it)){
                        // Window is 15*60*1000 = 900000 ms. An order created 300000 ms ago leaves
                        // 900000-300000 = 600000 ms to show. An elapsed time of 0, of 900000 or
                        // more, or a negative one (createTime ahead of the device clock) fails the
                        // range check and stops the timer.
                        val time=15*60*1000L
                        val mInterval=System.currentTimeMillis()-it.createTime
                        if(mInterval in 1 until time){
                            findViewById<LinearLayout>(R.id.pay_time_layout).visibility=View.VISIBLE
                            findViewById<TextViewApp>(R.id.pay_time_text).text = "${FormatTimeUtil.formatTimeMsToHmsmEn(time -mInterval )}"
                            // Returning here skips the hide below, so the countdown row stays
                            // visible while time remains.
                            return
                        }else{
                            timerUtil?.cancelTime()
                        }
                    }else{
                        timerUtil?.cancelTime()
                    }

                    // Reached when the order is no longer waiting for payment or the window has
                    // passed, after the timer was cancelled above.
                    findViewById<LinearLayout>(R.id.pay_time_layout).visibility=View.GONE
                }
            }
        })

        val recyclerView2=findViewById<RecyclerView>(R.id.recycler_view_feiyong)
        // Both lists sit inside the outer nested scroll view; turning off their own nested
        // scrolling lets the page scroll as one.
        recyclerView2.isNestedScrollingEnabled=false
        val recyclerView3=findViewById<RecyclerView>(R.id.recycler_view_wupin)
        recyclerView3.isNestedScrollingEnabled=false
        //发货地址
        val addressLayout1=findViewById<View>(R.id.address_quhuo)
        // The take address block is read-only here, so its edit button is hidden. The name text is
        // hidden as well, although initViewData later writes a name into it.
        val editBtn1=addressLayout1.findViewById<ImageView>(R.id.address_bianji)
        editBtn1.visibility=View.GONE

        val addressLayout11=findViewById<View>(R.id.address_quhuo)
        val nameText1=addressLayout11.findViewById<TextViewApp>(R.id.address_name_text)
        nameText1.visibility=View.GONE

        // Adapters are created once and kept; later renders only change the lists and notify these
        // adapters.
        mAdapterWupin= initMainRecyclerAdapter(mContext,findViewById<RecyclerView>(R.id.recycler_view_wupin),mListWupin)

        mAdapterFeiyong= initMainRecyclerAdapter(mContext,findViewById<RecyclerView>(R.id.recycler_view_feiyong),mListFeiyong)

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            // Pull-to-refresh only re-requests the order. No loading state is shown, because the
            // refresh layout's own indicator is active.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        // Turns on refresh pulling for the nested scroll view. The map touch listener switches
        // this off and on again while a finger is on the map.
        ViewUtil.initSrlNestScroll(findViewById(R.id.srl),findViewById(R.id.nest_scroll_view),true,false)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("订单详情")

        findViewById<LayoutHeader>(R.id.layout_header).apply {
            moreImg.visibility=View.VISIBLE
            moreImg.setImageResource(R.drawable.dd_kf)
            moreImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Returns early on rapid repeated taps, so one tap opens one chat screen.
                    if (AppUtil.isFastClick())
                        return
                    ChatActivity.newInstance(mContext,"客服中心","-666")
                }
            })
        }
        // Must run before rendering: addMarkerStartAndEnd adds overlays through baiduMap, and with
        // baiduMap still null those safe calls would add no markers.
        initMap()
        if(info!=null){
            // A handed-over order renders at once without a request; otherwise the order is
            // fetched with a loading state.
            initViewData(info!!)
        }else{
            initData()
        }
    }

    private fun initData(){
        // Shows the loading state first, so the first fetch has a visible placeholder until
        // requestData's handlers replace it.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        // Same path as the first load, used when the base class offers a retry from its error
        // state.
        showEmptyLoading()
        requestData()
    }


    //骑手叮嘱
    private fun requestQishouTiwen(){
        // Fetches the rider reminder text. The layout is hidden when the response has no data,
        // when isShow is 0, when the content is null or empty, and when the request fails; it is
        // shown only with non-empty content.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getTiwen(),mContext,this,object : HttpObserver<XieyiBean>(mContext){
            override fun next(t: BaseResponse<XieyiBean>) {
                val data=t.data
                if (data==null||data.isShow==0){
                    findViewById<LinearLayout>(R.id.qishoutiwen_layout).visibility=View.GONE
                    return
                }
                findViewById<LinearLayout>(R.id.qishoutiwen_layout).visibility=if(data.content.isNullOrEmpty()){
                    View.GONE
                }else{
                    View.VISIBLE
                }
                findViewById<TextViewApp>(R.id.qishoutiwen_text).text=data.content
            }

            override fun error(errorInfo: String?) {
                findViewById<LinearLayout>(R.id.qishoutiwen_layout).visibility=View.GONE
            }
        })
    }

    /**
     * Set once in initMap from the map view; all marker and camera changes go through it.
     */
    private var baiduMap: BaiduMap?=null
    /**
     * Entry value 0 for cancelling; compared with deleteOrderType when a dialog is confirmed.
     */
    private var cancelOrderType=0
    /**
     * Marker sources copied from the order on each render. An address whose id is 0, or a rider
     * outside statuses 2 and 3, is stored as null, and addMarkerStartAndEnd then draws no marker
     * for it.
     */
    private var horseManInfo: PersonInfoBean?=null
    /**
     * Overlays from the previous render. addMarkerStartAndEnd removes them first, so each refresh
     * replaces the markers instead of adding more.
     */
    private var horsemanOverLay:Overlay?=null
    private var shopOverLay:Overlay?=null
    private var userOverLay:Overlay?=null
    private var orderReceiverAddressInfo: AddressListBean? =null
    private var orderTakeAddrInfo: AddressListBean? =null
    /**
     * Renders the whole order. It can run again on every refresh because each view's visibility,
     * text and click listener is set anew and both lists are cleared before they are refilled. The
     * captured info, not the field, is used inside the click listeners.
     */
    private fun initViewData(info: OrderInfoBean){
        this.info=info
        //订单状态描述
        findViewById<TextViewApp>(R.id.order_status_text_order).visibility=View.VISIBLE
        findViewById<TextViewApp>(R.id.order_status_text_order).text=OrderUtil.getOrderStatusTipText(info)
        findViewById<TextViewApp>(R.id.order_status_text_order).setTextColor(OrderUtil.getStatusColorTip(mContext,info))
        //订单操作
        findViewById<LinearLayout>(R.id.order_action_layout).visibility=View.VISIBLE
        // The first action button is always hidden on this screen; only the second and third are
        // ever shown.
        findViewById<TextViewApp>(R.id.action_text1_order).visibility=View.GONE
        findViewById<TextViewApp>(R.id.action_text1_order).isSelected=false
        findViewById<TextViewApp>(R.id.action_text1_order).text="查看订单"

        // Shown when the order can be cancelled or deleted. Cancel takes precedence for both the
        // label and the action when both apply.
        findViewById<TextViewApp>(R.id.action_text2_order).visibility=if(OrderUtil.isCanCancel(info)||OrderUtil.isCanDelete(info)){
            View.VISIBLE
        }else{
            View.GONE
        }
        findViewById<TextViewApp>(R.id.action_text2_order).isSelected=true
        findViewById<TextViewApp>(R.id.action_text2_order).text=
            if(OrderUtil.isCanCancel(info)){
                "取消订单"
            }else{
                "删除订单"
            }
        findViewById<TextViewApp>(R.id.action_text2_order).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                // The choice is re-evaluated at tap time from the info captured by this render.
                val entryType=if (OrderUtil.isCanCancel(info)){
                    cancelOrderType
                }else{
                    deleteOrderType
                }
                cancelOrder(info,entryType)
            }
        })

        // Same 15-minute window as the timer tick. The text is set at once so it appears before
        // the first tick, and the timer starts only while time remains.
        if(OrderUtil.isWaitPayOrder(info)) {
            val time=15*60*1000L
            val mInterval=System.currentTimeMillis()-info.createTime
            if(mInterval in 1 until time){
                findViewById<LinearLayout>(R.id.pay_time_layout).visibility=View.VISIBLE
                findViewById<TextViewApp>(R.id.pay_time_text).text = "${FormatTimeUtil.formatTimeMsToHmsmEn(time -mInterval )}"
                timerUtil?.startTimer(mContext as Activity)
            }else{

                findViewById<LinearLayout>(R.id.pay_time_layout).visibility=View.GONE
            }
        }
        else{
            findViewById<LinearLayout>(R.id.pay_time_layout).visibility=View.GONE
        }

        // The pickup code row is always hidden, even though its text is still filled from
        // orderRunErrandDetail.pickUpCode.
        findViewById<LinearLayout>(R.id.qujianma_layout).visibility=View.GONE
        findViewById<TextViewApp>(R.id.qujianma).apply {
            text=info.orderRunErrandDetail.pickUpCode
        }


        // Shown when the order awaits either an evaluation or payment. Evaluation wins for the
        // label and the click when both checks pass.
        findViewById<TextViewApp>(R.id.action_text3_order).visibility=if(OrderUtil.isWaitPingjia(info)||OrderUtil.isWaitPayOrder(info)){
            View.VISIBLE
        }else{
            View.GONE
        }
        findViewById<TextViewApp>(R.id.action_text3_order).text=
            if(OrderUtil.isWaitPingjia(info)){
                "去评价"
            }else{
                "支付订单"
            }
        findViewById<TextViewApp>(R.id.action_text3_order).isSelected=true
        findViewById<TextViewApp>(R.id.action_text3_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return

                if(OrderUtil.isWaitPingjia(info)){
                    // Opens the evaluation screen with the order id and shop id, using an empty
                    // string for a missing shop name or logo.
                    OrderAddPingjiaActivity.newInstance(
                        mContext,
                        info.id,
                        info.shopInfo.id,
                        info.shopInfo.name?:"",
                        info.shopInfo.logo?:""
                    )
                }
                else{
                    payOrderDialog(info)
                }
            }
        })
        //收货地址
        val addressLayout=findViewById<View>(R.id.address_shouhuo)
        val editBtn=addressLayout.findViewById<ImageView>(R.id.address_bianji)
        editBtn.visibility=View.GONE

        // The address line joins province, city, county, area and address with no separator
        // between them.
        findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_area_text).text=
            info.orderReceiverAddressInfo.province+
                    info.orderReceiverAddressInfo.city+
                    info.orderReceiverAddressInfo.county+
                    info.orderReceiverAddressInfo.area+
                    info.orderReceiverAddressInfo.address
        findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_name_text).text=info.orderReceiverAddressInfo.linkman
        findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_phone_text).text=info.orderReceiverAddressInfo.mobile
        findViewById<View>(R.id.address_shouhuo).visibility=View.VISIBLE
        // Hidden with INVISIBLE rather than GONE, so the tip still takes its space while the
        // address block is shown.
        findViewById<TextViewApp>(R.id.no_address_tip_text_shouhuo).visibility=View.INVISIBLE

        // Rider rows are visible only for statuses 2 and 3, yet name and phone are filled for
        // every status.
        findViewById<View>(R.id.qishou_tip_view).visibility=if(info.status==2||info.status==3) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.qishouxinxi_tip_text).visibility=if(info.status==2||info.status==3) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.qishou_name_phone_layout).visibility=if(info.status==2||info.status==3) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.qishou_name_text).text=info.horsemanInfo.nickname
        findViewById<TextViewApp>(R.id.qishou_phone_text).text=info.horsemanInfo.account
        findViewById<LinearLayout>(R.id.qishou_name_phone_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                // Tapping the rider row starts a phone call to the rider's account value.
                AppUtil.callPhoneToActivity(mContext,info.horsemanInfo.account)
            }
        })
        if(info.status==2||info.status==3){
            // The reminder is fetched only while a rider is shown; for other statuses its layout
            // is hidden without a request.
            requestQishouTiwen()
        }else{
            findViewById<LinearLayout>(R.id.qishoutiwen_layout).visibility=View.GONE
        }


        // These fields must be set before addMarkerStartAndEnd below, because that method reads
        // them rather than the info argument.
        this.orderReceiverAddressInfo=if(info.orderReceiverAddressInfo.id==0) null else info.orderReceiverAddressInfo
        this.orderTakeAddrInfo=if(info.orderTakeAddrInfo.id==0) null else info.orderTakeAddrInfo
        // For status 2 or 3 a rider with id 0 still counts as absent; for any other status no
        // rider marker is drawn.
        horseManInfo= when(info.status){
            2,3->{
                if(info.horsemanInfo.id==0) null else info.horsemanInfo
            }
            else->{
                null
            }
        }
        // Removes the old markers, adds new ones for whatever positions are present, and then fits
        // the camera to them.
        addMarkerStartAndEnd(info)
        //物品信息
        findViewById<TextViewApp>(R.id.paotui_info_text).text=if(info.orderRunErrandDetail.goodsInfo.isNullOrEmpty()) "无" else info.orderRunErrandDetail.goodsInfo
        //物品详情
        mListWupin.clear()
        // The item detail rows appear only for order types 0 and 1, and only when both the
        // category name and the worth name are present; otherwise the whole section is hidden.
        if( (info.orderRunErrandDetail.type==0||info.orderRunErrandDetail.type==1)
            &&!info.goodsCategoryName.isNullOrEmpty()
            &&!info.goodsWorthName.isNullOrEmpty()
        ){
            val name1= arrayOf("物品类型","物品价值","物品重量")
            val name2= arrayOf(
                info.goodsCategoryName?:"",
                info.goodsWorthName?:"",
                "${AppUtil.formatPrice(info.orderRunErrandDetail.weight)}kg"
            )

            // The labels and values are paired by index, giving three rows. The weight is passed
            // through AppUtil.formatPrice with "kg" appended.
            name1.forEachIndexed { index, name ->
                mListWupin.add(
                    KindInfoBean().apply {
                        this.nameTitle=name
                        this.name=name2[index]
                    }
                )
            }
            findViewById<TextViewApp>(R.id.wupinxinxi_tip_text).visibility=View.VISIBLE
            findViewById<View>(R.id.wupinxinxi_tip_view).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_view_wupin).visibility=View.VISIBLE
        }else{
            findViewById<TextViewApp>(R.id.wupinxinxi_tip_text).visibility=View.GONE
            findViewById<View>(R.id.wupinxinxi_tip_view).visibility=View.GONE
            findViewById<RecyclerView>(R.id.recycler_view_wupin).visibility=View.GONE
        }
        // Needed in both branches, because the list was cleared even when the section ends up
        // hidden.
        mAdapterWupin.notifyDataSetChanged()
        //费用明细
        val name= arrayOf("小费","基础费用","重量附加费","距离附加费","时段附加费","步梯楼层附加费","合计")
        // The total row is summed here from the six parts rather than read from the server. For
        // example, gratuity 2.0, base 8.0, weight surcharge 1.5 and all others 0 give a total of
        // 11.5. predictGoodsPrice is not part of this sum.
        val price= arrayOf(
            info.orderRunErrandDetail.gratuity,
            info.orderRunErrandDetail.baseDeliveryPrice,
            info.orderRunErrandDetail.weightSurcharge,
            info.orderRunErrandDetail.distanceSurcharge,
            info.orderRunErrandDetail.nightSurcharge,
            info.orderRunErrandDetail.floorSurcharge,
            info.orderRunErrandDetail.gratuity
                    +info.orderRunErrandDetail.baseDeliveryPrice
                    +info.orderRunErrandDetail.weightSurcharge
                    +info.orderRunErrandDetail.distanceSurcharge
                    +info.orderRunErrandDetail.nightSurcharge
                    +info.orderRunErrandDetail.floorSurcharge
        )
        mListFeiyong.clear()
        // The estimated goods price row is added before the fee rows, and only when that price is
        // non-zero.
        if(info.orderRunErrandDetail.predictGoodsPrice!=0.0){
            mListFeiyong.add(
                KindInfoBean().apply {
                    this.nameTitle="预估商品费用"
                    this.name=AppUtil.formatPriceWithRmb(info.orderRunErrandDetail.predictGoodsPrice)
                }
            )
        }
        name.forEachIndexed { index, s ->
            mListFeiyong.add(
                KindInfoBean().apply {
                    this.nameTitle=name[index]
                    // Only the last row, the total at index 6 of 7, gets selectBase set, so the
                    // adapter can style it differently.
                    this.selectBase=index==name.size-1
                    this.name=AppUtil.formatPriceWithRmb(price[index])
                }
            )
        }
        mAdapterFeiyong.notifyDataSetChanged()
        //商品照片
        findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility=View.GONE
        findViewById<LinearLayout>(R.id.qujianshijian_layout).visibility=View.GONE

        // Types outside 0 to 3 match no branch. In that case the take address block keeps whatever
        // text an earlier render left in it.
        when(info.orderRunErrandDetail.type){
            0,1->{///取送件
                //取货地址
                findViewById<TextViewApp>(R.id.quhuodizhi_tip_text).text="取件地址"
                findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_area_text).text=  info.orderTakeAddrInfo.province+
                        info.orderTakeAddrInfo.city+
                        info.orderTakeAddrInfo.county+
                        info.orderTakeAddrInfo.area+
                        info.orderTakeAddrInfo.address
                findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_name_text).text=info.orderTakeAddrInfo.linkman
                findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_phone_text).text=info.orderTakeAddrInfo.mobile
                findViewById<LinearLayout>(R.id.qujianshijian_layout).visibility=View.VISIBLE
                // The take time is shown only for types 0 and 1 and is formatted with toYyMdHm.
                findViewById<TextViewApp>(R.id.qujianshijian_order_detail).text=toYyMdHm(info.orderRunErrandDetail.takeTime)
            }
            2-> {///帮我买
                findViewById<TextViewApp>(R.id.quhuodizhi_tip_text).text="购买地址"
                //取货地址
                if(info.orderRunErrandDetail.purchasingAgentAddrType==0){
                    //就近购买
                    findViewById<View>(R.id.address_quhuo).findViewById<LinearLayout>(R.id.address_name_phone_layout).visibility=View.GONE
                    // purchasingAgentAddrType 0 means nearby purchase. The name and phone row is
                    // hidden and a fixed label replaces the address.
                    findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_area_text).text=
                        "就近购买"
                }else{//指定购买地址
                    findViewById<View>(R.id.address_quhuo).findViewById<LinearLayout>(R.id.address_name_phone_layout).visibility=View.GONE
                    // A specified purchase address is shown as typed, with a placeholder when it
                    // is null or empty.
                    findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_area_text).text=
                        if(info.orderRunErrandDetail.purchasingAgentAddr.isNullOrEmpty()) "未填写" else info.orderRunErrandDetail.purchasingAgentAddr

                }

                //商品照片
                if(info.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()){
                    findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility=View.GONE
                }else{
                    // The section shows only when the raw picture string yields at least one
                    // entry. An empty result hides it, just like an empty string does.
                    val list=AppUtil.getPhotoRealList(info.orderRunErrandDetail.takeGoodsPics)
                    if(list.isNotEmpty()){
                        findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility=View.VISIBLE
                        initMainPhotoRecyclerAdapter(
                            mContext,
                            findViewById<RecyclerView>(R.id.recycler_view_photo),
                            list
                        )
                        findViewById<TextViewApp>(R.id.good_price_text).text= AppUtil.formatPriceWithRmb(info.orderRunErrandDetail.goodsPrice)
                        // A separate goods payment button appears when the goods are not yet
                        // marked paid (goodsPaymentStatus other than 1) and the goods price is
                        // above 0.
                        if(info.orderRunErrandDetail.goodsPaymentStatus!=1&&info.orderRunErrandDetail.goodsPrice>0){///未支付
                            findViewById<LinearLayout>(R.id.zhifu_status_layout).visibility=View.VISIBLE
                            findViewById<TextViewApp>(R.id.zhifu_status_text).apply {
                                this.setOnClickListener(object : View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        if (AppUtil.isFastClick())
                                            return
                                        // isSecondPay=true makes the dialog charge goodsPrice and
                                        // sends the request to the payOrderSecond endpoint.
                                        payOrderDialog(info,true)

                                    }
                                })
                            }
                        }else{
                            findViewById<LinearLayout>(R.id.zhifu_status_layout).visibility=View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility=View.GONE
                    }
                }
            }
            3->{///帮我送
                //收货地址
                findViewById<TextViewApp>(R.id.shouhuodizhi_tip_text).visibility=View.GONE
                // For type 3 the receiver section and the rider tip view are hidden, and the
                // receiver address is shown in the take address block instead.
                findViewById<FrameLayout>(R.id.address_layout_shuohuo).visibility=View.GONE
                findViewById<View>(R.id.qishou_tip_view).visibility=View.GONE

                findViewById<TextViewApp>(R.id.quhuodizhi_tip_text).text="服务地址"
                findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_area_text).text=  info.orderReceiverAddressInfo.province+
                        info.orderReceiverAddressInfo.city+
                        info.orderReceiverAddressInfo.county+
                        info.orderReceiverAddressInfo.area+
                        info.orderReceiverAddressInfo.address
                findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_name_text).text=info.orderReceiverAddressInfo.linkman
                findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_phone_text).text=info.orderReceiverAddressInfo.mobile
            }
        }

        val addressLayout1=findViewById<View>(R.id.address_quhuo)
        val editBtn1=addressLayout1.findViewById<ImageView>(R.id.address_bianji)
        // Hidden again after the type branch, so the block stays read-only whichever branch filled
        // it.
        editBtn1.visibility=View.GONE

        findViewById<View>(R.id.address_quhuo).visibility=View.VISIBLE
        // The take address block is always shown once filled, and its "no address" tip is kept
        // INVISIBLE.
        findViewById<TextViewApp>(R.id.no_address_tip_text_quhuo).visibility=View.INVISIBLE

        findViewById<TextViewApp>(R.id.order_no_detail).text=info.id
        // Tapping the order number row copies the order id to the clipboard.
        findViewById<LinearLayout>(R.id.order_no_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                AppUtil.copy(mContext,info.id,"订单编号已复制")
            }
        })
        findViewById<TextViewApp>(R.id.xiadanshijian_order_detail).text= toYearMonthDayQianbao(info.createTime)
        // The refund time row is shown when isRefund is non-zero and displays endTime.
        findViewById<LinearLayout>(R.id.tuikuanshijian_order_detail_layout).visibility=if(info.isRefund==0) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.tuikuanshijian_order_detail).text=
            toYearMonthDayQianbao(info.endTime)
        // Payment method text comes from both the payment type and the payment status.
        findViewById<TextViewApp>(R.id.jiaoyifangshi).text=OrderUtil.getPaymentType(info.paymentType,info.paymentStatus)
    }
    private fun requestData(){
        // Fetches the order by orderId. Success and failure both go through the shared handlers,
        // which get the refresh layout to close.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.orderInfo(orderId),mContext,this,object : HttpObserver<OrderInfoBean>(mContext){
            override fun next(t: BaseResponse<OrderInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@PaotuiOrderDetailActivity,
                    findViewById(R.id.srl))
                t.data?.let {
                    // Posts a list refresh before rendering, so any open order list also picks up
                    // the current state of this order.
                    EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@PaotuiOrderDetailActivity,errorInfo,findViewById(R.id.srl))
            }
        })
    }

    /**
     * Sets up a vertical list with a 4dp bottom padding that is drawn over because clipToPadding
     * is false. The adapter is returned so the caller can notify it after changing the list.
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list:ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        //垂直方向
        recyclerView.clipToPadding=false
        recyclerView.setPadding(0,0,0,StringUtil.dp2px(4f))
        val adapter =  KindInfoAdapter(list,R.layout.shop_item_paotui_info_list,list)
        val layoutManager= LinearLayoutManager(baseActivity)
        layoutManager.orientation= LinearLayoutManager.VERTICAL
        // The !! throws if the RecyclerView has no item animator. Setting changeDuration to 0
        // makes notifyDataSetChanged redraw rows without a change animation.
        val animator =recyclerView.itemAnimator!!
        animator.changeDuration=0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * Chooses the dialog text by entry type, and on confirm calls the request that matches the
     * same entry type. The request runs only after the user confirms.
     */
    private fun cancelOrder(info: OrderInfoBean,entryType:Int){
        var text="确定取消订单吗？"
        if(entryType==cancelOrderType){
            text="确定取消订单吗？"
        }
        else if(entryType==deleteOrderType){
            text="确定删除订单吗？"
        }
        AppTipDialogFragment
            .newInstance(text)
            .apply {
                mOnDismissListener=object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        if(entryType==cancelOrderType){
                            requestCancelOrder(info)
                        }else if(entryType==deleteOrderType){
                            requestDeleteOrder(info)
                        }
                    }
                }
            }
            .show(supportFragmentManager,AppTipDialogFragment::class.java.name)
    }
    /**
     * On success it shows the server message, runs the shared success handler, posts a list
     * refresh and closes the screen. On failure the screen stays open with the shared error
     * handling.
     */
    private fun requestCancelOrder(info: OrderInfoBean){
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.cancelOrder(info.id),mContext,this,object : HttpObserver<String>(
            mContext
        ){
            override fun next(t: BaseResponse<String>) {
                showToastCenterText(mContext,t.msg)
                BaseRequestUtil.nextInfoCommon(mContext,this@PaotuiOrderDetailActivity, null, 1)
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@PaotuiOrderDetailActivity,errorInfo, null, 1)
            }
        })
    }

    /**
     * Same flow as requestCancelOrder, but against the deleteOrder endpoint.
     */
    private fun requestDeleteOrder(info: OrderInfoBean){
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteOrder(info.id),mContext,this,object : HttpObserver<String>(
            mContext
        ){
            override fun next(t: BaseResponse<String>) {
                showToastCenterText(mContext,t.msg)
                BaseRequestUtil.nextInfoCommon(mContext,this@PaotuiOrderDetailActivity, null, 1)
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@PaotuiOrderDetailActivity,errorInfo, null, 1)
            }
        })
    }

    private fun payOrderDialog(info: OrderInfoBean,isSecondPay: Boolean=false){
        // The dialog amount is goodsPrice for the separate goods payment and actualPaymentSum
        // otherwise. For example, an order with actualPaymentSum 15.0 and goodsPrice 30.0 shows
        // 30.0 only when opened from the goods payment button.
        ZhifuDialogFragment.newInstance(
            if(isSecondPay){
                info.orderRunErrandDetail.goodsPrice
            }else{
                info.actualPaymentSum
            },1)
            .apply {
                mOnDismissListener=object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(type: Int) {
                        // The chosen method is stored in the field before the request, because
                        // requestPayOrder and dealPay read way rather than take it as a parameter.
                        this@PaotuiOrderDetailActivity.way=type
                        requestPayOrder(info,isSecondPay)
                    }
                }
            }
            .show(supportFragmentManager,ZhifuDialogFragment::class.java.name)
    }

    /**
     * Payment method from the dialog: dealPay handles 0 as Alipay and 1 as WeChat, and any other
     * value does nothing there.
     */
    private var way=0
    /**
     * Sends the same method value to one of two endpoints. A null or empty response body counts as
     * payment already complete and goes straight to paySuccess; otherwise the body is handed to
     * dealPay.
     */
    private fun requestPayOrder(info: OrderInfoBean,isSecondPay: Boolean=false){
        mContext.showDialogLoading(true)

        if(isSecondPay){
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.payOrderSecond(info.id,way),mContext,this,object : HttpObserver<String>(
                mContext
            ){
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@PaotuiOrderDetailActivity, null, 1)


                    val data=t.data
                    if(data.isNullOrEmpty()){
                        paySuccess()
                        return
                    }
                    dealPay(data)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@PaotuiOrderDetailActivity,errorInfo, null, 1)
                }
            })
        }
        else{
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.payOrder(info.id,way),mContext,this,object : HttpObserver<String>(
                mContext
            ){
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@PaotuiOrderDetailActivity, null, 1)


                    val data=t.data
                    if(data.isNullOrEmpty()){
                        paySuccess()
                        return
                    }
                    dealPay(data)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@PaotuiOrderDetailActivity,errorInfo, null, 1)
                }
            })
        }
    }

    /**
     * Hands the server's payment string to the SDK that matches way. It shows a toast and stops
     * when the needed app is not installed.
     */
    private fun dealPay(data:String){
        if(data.isEmpty()){
            showToast(mContext, "支付失败")
            return
        }
        when(way){
            0->{//ali
                if(AppUtilJava.checkAliPayInstalled(mContext)){
                    // AliPayRunnable runs on a new thread, off the main thread.
                    Thread(AliPayRunnable(this, data)).start()
                }else{
                    showToast(mContext,"需要安装支付宝应用")
                }
            }
            1->{//wx
                // The API object is created on the application context, and installation is
                // checked before any thread is started.
                val msgApi = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
                if (!msgApi.isWXAppInstalled){
                    showToast(mContext,"需要安装微信应用")
                    return
                }
                // 将该app注册到微信
                Thread(object : Runnable {
                    // Parses the server JSON on the worker thread and copies its fields into a
                    // PayReq. Each field is read with getString, which throws JSONException when
                    // the key is absent.
                    override fun run() {
                        msgApi.registerApp("YOUR_WX_APP_ID")
                        val request = PayReq() //调用微信支付
                        val mJsonObject = JSONObject(data)
                        request.appId = "YOUR_WX_APP_ID" //微信ID
                        request.partnerId = mJsonObject.getString("partnerid")//商户号
                        request.prepayId = mJsonObject.getString("prepayid")//预支付订单号
                        request.nonceStr = mJsonObject.getString("noncestr")//随机字符串
                        request.timeStamp = mJsonObject.getString("timestamp")//时间戳
                        request.packageValue = mJsonObject.getString("package")
                        request.sign = mJsonObject.getString("sign")
                        // Tags the request with this screen's hashCode. eventPay compares the
                        // returned extData with it, so WeChat results meant for other screens are
                        // ignored.
                        request.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:" + request.extData, "BusEvent")
                        msgApi.sendReq(request)
                    }
                }
                ).start()
            }
        }
    }



    /**
     * Shared success exit for direct, Alipay and WeChat payments: toast, order list refresh, then
     * finish.
     */
    internal fun paySuccess(tipText: String="支付成功"){
        showToast(mContext,tipText)
        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
        finish()
    }

    /**
     * 支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")
        // Acts only on events with matching extData and type 1. Under the WeChat SDK result codes,
        // 0 is success and -2 is user cancel; every other code is shown as a failure.
        if (eventBus.extData == mContext.hashCode().toString() && eventBus.type == 1) {
            when (eventBus.errCode) {
                0 -> { //"支付成功"
                    paySuccess()
                }
                -2 -> { //"取消支付"
                    showToast(mContext,"取消支付")
                }
                else -> { //"支付失败"
                    showToast(mContext,"支付失败")
                }
            }
        }
    }


    /**
     * Lays out the goods photos as a square grid. By default the width is the screen width minus
     * 12dp on each side, with 10dp of padding and 4 columns.
     */
    private fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list:ArrayList<String>,
        width:Int=(AppUtil.displayW-StringUtil.dp2px(12f)*2),
        padding: Int=AppUtil.dp2px(10f),
        span:Int=4
    ): BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled = false


        recyclerView.clipToPadding=false
        recyclerView.setPadding(padding,0,padding,0)
        val space=StringUtil.dp2px(6f)
        // Cell size is (width - 2*padding)/span, used for both width and height. On a 1080px
        // screen at 3x density: width 1080-72 = 1008, padding 30, so each cell is (1008-60)/4 =
        // 237px.
        val adapter =PhotoAdapter(list,
            ((width-(padding*2))/span),
            ((width-(padding*2))/span),
            space,
            mContext,R.layout.common_item_photo_list,list)
        val layoutManager= GridLayoutManager(mContext,span)
        // A vertical GridLayoutManager with span columns, so photos fill the rows left to right.
        layoutManager.orientation= LinearLayoutManager.VERTICAL
        val animator =recyclerView.itemAnimator!!
        animator.changeDuration=0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }






    private fun initMap() {
        //隐藏地图上右侧的控件
        findViewById<TextureMapView>(R.id.mapview).showScaleControl(false)
        findViewById<TextureMapView>(R.id.mapview).showZoomControls(false)
        // The map view's second child is hidden when it is an ImageView; other child types are
        // left alone.
        val child2 = findViewById<TextureMapView>(R.id.mapview).getChildAt(1)
        if (child2 is ImageView) {
            child2.visibility = View.GONE
        }

        //获取内存中存储的经纬度
        val myLat = getLatitude(mContext)
        // The initial camera centre comes from the stored latitude and longitude; targetLocation
        // later moves the camera when the order has any marker positions.
        val myLng = getLongitude(mContext)

        LogUtil.show("==myLat====$myLat=====myLng====$myLng=", "mapview")

        //获取百度地图的引用
        baiduMap = findViewById<TextureMapView>(R.id.mapview).map
        baiduMap!!.setMapType(BaiduMap.MAP_TYPE_NORMAL)//普通地图
        //开启交通图
        baiduMap!!.isTrafficEnabled = true
        //是否启用指南针
        baiduMap!!.uiSettings.isCompassEnabled = false
        //设置手势优先级  平移
        baiduMap!!.uiSettings.setScrollGesturesEnabled(true)
        baiduMap!!.uiSettings.setZoomGesturesEnabled(true)
        //旋转手势禁用
        baiduMap!!.uiSettings.setRotateGesturesEnabled(false)
        baiduMap!!.uiSettings.setAllGesturesEnabled(true)

        // While a finger is down on the map, refresh pulling is switched off and the parents are
        // told not to intercept touches, so a drag pans the map instead of scrolling or refreshing
        // the page. Both are restored on up or cancel.
        baiduMap?.setOnMapTouchListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //事件开始 禁止滑动
                ViewUtil.initSrlNestScroll(findViewById(R.id.srl),findViewById(R.id.nest_scroll_view), false, false)
                findViewById<TextureMapView>(R.id.mapview).parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                //放开
                ViewUtil.initSrlNestScroll(findViewById(R.id.srl),findViewById(R.id.nest_scroll_view), true, false)
                findViewById<TextureMapView>(R.id.mapview).parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // 改变地图状态
        val builder = MapStatus.Builder()
        // Zoom 14 centred on the stored position. This is the view that remains when
        // targetLocation gets no points.
        builder.zoom(14.0f)
        builder.target(LatLng(myLat, myLng))
        baiduMap!!.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        //显示地图标注
        baiduMap!!.showMapPoi(true)
    }


    /**
     * Builds up to three custom markers from the stored receiver address, take address and rider
     * fields. The order's status is used only for the rider's distance label. Each block returns
     * its position even when no bitmap could be made, so the camera still includes it.
     */
    private fun addMarkerStartAndEnd(info: OrderInfoBean) {
        userOverLay?.remove()
        horsemanOverLay?.remove()
        shopOverLay?.remove()

        //=================================================收货地点
        val startLatLngBitmap: LatLng? = if(orderReceiverAddressInfo!=null&&orderReceiverAddressInfo?.lat!=0.0){
            // The block is entered only for a non-null receiver with a latitude other than 0.0;
            // the longitude is not checked.
            val s1 = LatLng(orderReceiverAddressInfo?.lat!!, orderReceiverAddressInfo?.lon!!)
            val p1 = LatLng(orderReceiverAddressInfo?.lat!!, orderReceiverAddressInfo?.lon!!)
            //自定义布局
            val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
            // Each marker is a view inflated from shop_map_item_marker with a 28dp icon and both
            // texts hidden, then turned into a bitmap for the overlay.
            view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(R.drawable.pt_s)
            viewSetLayoutParamsWh(view.findViewById<ImageView>(R.id.map_marker_img),StringUtil.dp2px(28f),StringUtil.dp2px(28f))
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).apply {
                text=""
                visibility=View.GONE
            }
            view.findViewById<TextViewApp>(R.id.map_marker_text).apply {
                text=""
                visibility=View.GONE
            }
            // If the bitmap cannot be produced, no overlay is added and userOverLay keeps the
            // reference removed at the start of this call.
            val bitmap = AppUtil.loadBitmapFromView(view)
            if(bitmap!=null){
                val bitmap1 = BitmapDescriptorFactory.fromBitmap(bitmap)
                val bundle = Bundle()
                bundle.putInt("type", 1)
                val option = MarkerOptions()
                    .position(p1)
                    .icon(bitmap1)
                    .extraInfo(bundle)
                    .zIndex(1)
                userOverLay= baiduMap?.addOverlay(option)
            }
            s1
        }else{
            null
        }

        //=================================================取货地点
        val endLatLngBitmap: LatLng? = if(orderTakeAddrInfo!=null && orderTakeAddrInfo?.lat!=0.0){
            // Same latitude check as the receiver block; here missing coordinates fall back to 0.0
            // instead of using !!.
            val s1 = LatLng(orderTakeAddrInfo?.lat?:0.0, orderTakeAddrInfo?.lon?:0.0)
            val p1 = LatLng(orderTakeAddrInfo?.lat?:0.0, orderTakeAddrInfo?.lon?:0.0)
            //自定义布局
            val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
            view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(R.drawable.pt_q)
            viewSetLayoutParamsWh(view.findViewById<ImageView>(R.id.map_marker_img),StringUtil.dp2px(28f),StringUtil.dp2px(28f))
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).apply {
                text=""
                visibility=View.GONE
            }
            view.findViewById<TextViewApp>(R.id.map_marker_text).apply {
                text=""
                visibility=View.GONE
            }

            val bitmap = AppUtil.loadBitmapFromView(view)
            if(bitmap!=null){
                val bitmap1 = BitmapDescriptorFactory.fromBitmap(bitmap)
                //设置marker图标，不传默认为大头针样式
                val bundle = Bundle()
                bundle.putInt("type", 1)
                val option = MarkerOptions()
                    .position(p1)
                    .icon(bitmap1)
                    .extraInfo(bundle)
                    .zIndex(1)
                shopOverLay= baiduMap?.addOverlay(option)

            }
            s1
        }else{
            null
        }

        //=================================================骑手
        val middleLatLngBitmap: LatLng? = if(horseManInfo!=null&&horseManInfo?.lat!=0.0){
            // horseManInfo is non-null only for statuses 2 and 3, so one of the branches below
            // always fills location when this block runs.
            val s1 = LatLng(horseManInfo?.lat!!, horseManInfo?.lon!!)
            val p1 = LatLng(horseManInfo?.lat!!, horseManInfo?.lon!!)
            //自定义布局
            val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
            view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(R.drawable.jpqs)
            viewSetLayoutParamsWh(view.findViewById<ImageView>(R.id.map_marker_img),StringUtil.dp2px(28f),StringUtil.dp2px(28f))
            var text=""
            var location=""
            if(info.status==2){///已被接单 获取骑手信息
                // DistanceUtil returns metres, and dividing by 1000 gives kilometres. For example,
                // 2350 m becomes 2.35 before formatPrice and the "km" suffix. Status 2 measures to
                // the take point and status 3 to the receiver point.
                text="${AppUtil.formatPrice((DistanceUtil.getDistance(endLatLngBitmap,s1)/1000f))}km"
                location="距离取货点 $text"
            }else if(info.status==3){
                text="${AppUtil.formatPrice((DistanceUtil.getDistance(startLatLngBitmap,s1)/1000f))}km"
                location="距离收货点 $text"
            }
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).apply {
                // location holds the full label and text the kilometre part; both go to
                // AppUtil.putStrSearch with main_color.
                this.text=AppUtil.putStrSearch(mContext,text,location,R.color.main_color,true)
                this.visibility= if(location.isEmpty()){
                    View.GONE
                }else{
                    View.VISIBLE
                }
            }
            view.findViewById<TextViewApp>(R.id.map_marker_text).apply {
                this.text=""
                this.visibility=View.GONE
            }
            val bitmap = AppUtil.loadBitmapFromView(view)
            if(bitmap!=null){
                val bitmap1 = BitmapDescriptorFactory.fromBitmap(bitmap)
                val bundle = Bundle()
                bundle.putInt("type", 1)
                val option = MarkerOptions()
                    .position(p1)
                    .icon(bitmap1)
                    .extraInfo(bundle)
                    .zIndex(1)
                horsemanOverLay= baiduMap?.addOverlay(option)
            }
            s1
        }else{
            null
        }
        // Passes the receiver, take and rider positions, any of which may be null, to fit the
        // camera.
        targetLocation(startLatLngBitmap, endLatLngBitmap, middleLatLngBitmap)


    }

    /**
     * 地图上呈现起点 骑手 终点marker
     */
    private fun targetLocation(
        startLatLng: LatLng?,
        endLatLng: LatLng?,
        middleLatLng: LatLng?
    ){
        // Collects only the non-null points into the bounds builder; the order they are added in
        // does not affect the resulting bounds.
        val builder = LatLngBounds.Builder()
        val legList = ArrayList<LatLng>()
        if(startLatLng!=null) {
            legList.add(startLatLng)
        }
        if(middleLatLng!=null) {
            legList.add(middleLatLng)
        }
        if(endLatLng!=null) {
            legList.add(endLatLng)
        }

        for (i in legList.indices) {
            builder.include(legList[i])
        }
        // The camera changes only when at least one point exists. It first fits the bounds, then
        // zooms out by 0.2 levels so markers drawn at the bounds' edges are not cut off by the
        // view's border.
        if(startLatLng!=null||middleLatLng!=null||endLatLng!=null){
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()))
            baiduMap?.setMapStatus(MapStatusUpdateFactory.zoomBy(-0.2f))
        }


    }

}
