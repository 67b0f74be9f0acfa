/*
 * Runs a screen for booking a driver service. It shows a map with the user's position, collects
 * the pickup and destination addresses, car model, plate and phone, fetches a price quote, offers
 * coupons and a tip, then creates the order and starts payment. Address picks come back as
 * SearchAddressEvent through EventBus, keyed by this instance's hashCode plus "f" or "z". They are
 * stored in fields, cached in LitePal, and each one triggers requestBasePrice, which only sends a
 * request once both latitudes are non-zero. Tip and coupon changes re-quote as well. Submitting
 * builds a DaijiaJsonInfo and calls createOrder; the returned charge string goes to Alipay or
 * WeChat depending on `way`, and success posts an event and finishes the host activity.
 */
package minotro.hzy.app.shop

import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.common.InputContentDialogFragment
import minotro.hzy.app.common.XieyiActivity
import minotro.hzy.app.shop.view.ShopYhqItemLayout
import minotro.hzy.app.util.isNoLoginToLogin

import com.alipay.sdk.app.PayTask
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.DaijiaJsonInfo
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.bean.YuguOrderInfoBean
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getChepaihao
import hzy.app.networklibrary.util.getChexinghao
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.litepal.LitePal

class DaijiaFragment : BaseFragment(){

    /**
     * Set from the "entryType" argument in onCreate. It stays 0 when there are no arguments or the
     * key is absent, because Bundle.getInt returns 0 for a missing key.
     */
    private var entryType: Int = 0//代驾入口

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null arguments bundle skips the block and keeps the default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Assigned in initMap. Until then every baiduMap call in this class is a null-safe no-op, so
     * markers added earlier are silently dropped.
     */
    private var baiduMap: BaiduMap? = null

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment_daijia
    }

    /**
     * Holds only the single "my location" marker, so a later addMarkerLocation call can remove it
     * before drawing a new one. A map clear() in addMarker also wipes it.
     */
    private var locationOverLay: Overlay? = null

    /**
     * 添加marker
     */
    private fun addMarkerLocation(mLatitude: Double, mLongitude: Double, imgResId: Int, type: Int, addressName: String) {
        // A latitude of exactly 0.0 is treated as "no position yet", so the camera doesn't move
        // and nothing is drawn. The longitude is not checked.
        if (mLatitude == 0.0) {
            return
        }
        // The old marker is removed first, so repeated relocations never leave two position
        // markers on the map.
        if (locationOverLay != null) {
            locationOverLay?.remove()
        }
        // The camera is centred on the point at zoom 14 before the marker is built.
        val builder = MapStatus.Builder()
        builder.zoom(14f)
        builder.target(LatLng(mLatitude, mLongitude))
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        val mAddMarkerLatLng = LatLng(mLatitude, mLongitude)
        // The marker icon is a rendered view: the layout is inflated, the image is set, both text
        // views are hidden, and the result is turned into a bitmap. The address name is written
        // but never shown.
        val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
        view.findViewById<ImageView>(R.id.map_marker_img)?.setImageResource(imgResId)
        view.findViewById<TextViewApp>(R.id.map_marker_tip_text)?.visibility = View.GONE
        view.findViewById<TextViewApp>(R.id.map_marker_text)?.text = addressName
        view.findViewById<TextViewApp>(R.id.map_marker_text)?.visibility = View.GONE
        // If no bitmap can be produced, the method returns after the camera has moved and the old
        // marker is gone, so no position marker remains.
        val bitmap = AppUtil.loadBitmapFromView(view) ?: return
        val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        val bundle = Bundle()
        // The type goes into the marker's extraInfo. Both callers in this class pass -1 for the
        // user's own position.
        bundle.putInt("type", type)
        //在地图上添加Marker，并显示
        locationOverLay = baiduMap?.addOverlay(MarkerOptions().position(mAddMarkerLatLng).icon(descriptor).extraInfo(bundle))
    }

    private fun getImageTipResource(): Int {
        return R.drawable.wdwz_dt
    }

    /**
     * Draws one marker per list item that has non-zero coordinates, tagging each with its
     * objectId. With isClearMarker set, it first clears the whole map, then recentres on the first
     * item and installs the listeners.
     */
    fun addMarker(list: ArrayList<KindInfoBean>, isClearMarker: Boolean) {
        if (isClearMarker) {
            baiduMap?.clear()
        }
        // An empty list returns right after the optional clear, so the camera and the listeners
        // are left as they were.
        if (list.isEmpty()) {
            return
        }
        val options = ArrayList<OverlayOptions>()

        var mAddMarkerLatLng: LatLng
        var bitmap: Bitmap?
        var name: String?
        list.forEach {
            // Items with either coordinate equal to 0.0 are skipped without any marker.
            if (it.getLat() != 0.0 && it.getLon() != 0.0) {
                mAddMarkerLatLng = LatLng(it.getLat(), it.getLon())
                val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
                view.findViewById<ImageView>(R.id.map_marker_img)?.setImageResource(getImageTipResource())
                // A null name becomes an empty string. The label is hidden below in any case.
                name = if (it.getName() == null) {
                    ""
                } else {
                    it.getName()
                }
                view.findViewById<TextViewApp>(R.id.map_marker_text)?.text = name
                view.findViewById<TextViewApp>(R.id.map_marker_text)?.visibility = View.GONE
                bitmap = AppUtil.loadBitmapFromView(view)
                // A failed bitmap skips only this item; the remaining items are still collected.
                if (bitmap != null) {
                    val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                    val bundle = Bundle()
                    bundle.putInt("objectId", it.getId())
                    //在地图上添加Marker，并显示
                    options.add(MarkerOptions().position(mAddMarkerLatLng).icon(descriptor).extraInfo(bundle))
                }
            }
        }
        // Recentring only happens on a clearing call. If the first item lacks coordinates, the
        // builder gets the zoom but no target.
        if (isClearMarker) {
            val builder = MapStatus.Builder()
            builder.zoom(14f)
            if (list.isNotEmpty()) {
                if (list[0].getLat() != 0.0 && list[0].getLon() != 0.0) {
                    builder.target(LatLng(list[0].getLat(), list[0].getLon()))
                }
            }
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            baiduMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
                override fun onMapStatusChangeStart(status: MapStatus?) {
                }

                override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
                }

                override fun onMapStatusChange(status: MapStatus?) {
                }

                override fun onMapStatusChangeFinish(status: MapStatus?) {
                }
            })
            // Every marker click returns true, so the click counts as handled and nothing further
            // happens here.
            baiduMap?.setOnMarkerClickListener { true }
        }
        // All collected markers are added in one batch call instead of one call per item.
        if (options.isNotEmpty()) {
            baiduMap?.addOverlays(options)
        }
    }

    /**
     * 初始化地图，并在当前位置添加marker
     */
    private fun initMap(latitude: Double, longitude: Double) {
        // Scale and zoom controls are hidden, leaving gestures as the only way to zoom.
        mView?.findViewById<TextureMapView>(R.id.mapview)?.showScaleControl(false)
        //隐藏缩放控件
        mView?.findViewById<TextureMapView>(R.id.mapview)?.showZoomControls(false)
        // This depends on the map view's child order. If the child at index 1 is not an ImageView,
        // nothing is hidden.
        val child = mView?.findViewById<TextureMapView>(R.id.mapview)?.getChildAt(1)// 隐藏logo
        if (child != null && (child is ImageView)) {
            child.visibility = View.GONE
        }
        // These stored coordinates are only logged. The marker at the end uses the parameters
        // passed in.
        val myLatitude = mContext.getLatitude()
        val myLongitude = mContext.getLongitude()
        LogUtil.show("==myLat====$myLatitude=====myLng====$myLongitude=", "mapview")
        // baiduMap is assigned here, so the marker call below must stay after this line or it
        // would do nothing.
        baiduMap = mView?.findViewById<TextureMapView>(R.id.mapview)?.map
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL//地图类型——普通地图
        baiduMap?.isTrafficEnabled = true//是否开启实时路况
        baiduMap?.uiSettings?.isCompassEnabled = false//是否启用指南针
        baiduMap?.uiSettings?.isScrollGesturesEnabled = true//是否启用拖动手势
        baiduMap?.uiSettings?.isZoomGesturesEnabled = true//是否启用双指缩放
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false//是否启用旋转
        baiduMap?.uiSettings?.setAllGesturesEnabled(true)//启用所有手势
        //按下时禁止父布局拦截触摸事件，避免地图手势冲突
        baiduMap?.setOnMapTouchListener(object : BaiduMap.OnMapTouchListener {
            override fun onTouch(event: MotionEvent) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mView?.findViewById<TextureMapView>(R.id.mapview)?.parent?.requestDisallowInterceptTouchEvent(true)
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    // On UP or CANCEL the parent may intercept again, so the surrounding scroll
                    // container works once the map gesture ends. MOVE events keep the earlier
                    // state.
                    mView?.findViewById<TextureMapView>(R.id.mapview)?.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        })
        //添加marker
        addMarkerLocation(latitude, longitude, R.drawable.wdwz_dt, -1, "我的位置")
        // Points of interest are shown on top of the normal map with live traffic.
        baiduMap?.showMapPoi(true)
    }

    /**
     * Set only by the relocate button. It makes the RefreshLocation handler act once per user
     * request rather than on every location broadcast.
     */
    private var isRetryLocation = false

    /**
     * Ignores location events until the root layout exists and a relocation is pending. An event
     * with latitude 0.0 leaves the flag set, so the next event is tried again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation) {
        if (!isInitRoot()) {
            return
        }
        if (isRetryLocation) {
            if (event.getLatitude() != 0.0) {
                isRetryLocation = false
                //添加marker
                addMarkerLocation(event.getLatitude(), event.getLongitude(), R.drawable.wdwz_dt, -1, "我的位置")
            }
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Fills the car model and plate fields from stored values, builds the map at the stored
     * position, sizes the banner, map and AppBar, then wires every click handler.
     */
    override fun initView(mView: View) {
        //软键盘监听
        mContext.addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.bot_layout))
        // Both address cards hide their edit icon and name line; only the area name and address
        // lines are filled later.
        mView?.findViewById<View>(R.id.address_quhuo)?.findViewById<ImageView>(R.id.address_bianji)?.visibility = View.GONE
        mView?.findViewById<View>(R.id.address_quhuo)?.findViewById<TextViewApp>(R.id.address_name_text)?.visibility = View.GONE
        mView?.findViewById<View>(R.id.address_shouhuo)?.findViewById<ImageView>(R.id.address_bianji)?.visibility = View.GONE
        mView?.findViewById<View>(R.id.address_shouhuo)?.findViewById<TextViewApp>(R.id.address_name_text)?.visibility = View.GONE
        // Setting the selection to the text length puts the cursor at the end of the prefilled
        // value.
        val chexing = mContext.getChexinghao()
        mView.findViewById<EditTextApp>(R.id.chexing)?.setText(chexing)
        mView.findViewById<EditTextApp>(R.id.chexing)?.setSelection(chexing.length)
        val chepaihao = mContext.getChepaihao()
        mView.findViewById<EditTextApp>(R.id.chepaihao)?.setText(chepaihao)
        mView.findViewById<EditTextApp>(R.id.chepaihao)?.setSelection(chepaihao.length)
        // If the stored latitude is 0.0, no marker appears until the user presses relocate and a
        // non-zero position arrives.
        initMap(mContext.getLatitude(), mContext.getLongitude())

        //重新定位
        mView?.findViewById<ImageButton>(R.id.chongxindingwei_address)?.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The flag is raised before posting, so that the eventInfo(RefreshLocation) handler
            // accepts the answer.
            this.isRetryLocation = true
            EventBusUtil.post(BaiduUtil.RefreshLocation())
        }
        //banner
        widthBanner = AppUtil.getDisplayW() - 2 * StringUtil.dp2px(12F)
        heightBanner = (widthBanner / 3.3f).toInt()
        mView.findViewById<LayoutBanner>(R.id.layout_banner)?.viewSetLayoutParamsWh(widthBanner, heightBanner)
        //重新定位按钮可见时，调整标题栏高度
        if (mView.findViewById<ImageButton>(R.id.chongxindingwei_address).visibility == View.VISIBLE) {
            mView.findViewById<MyToolbar>(R.id.toolbar)?.viewSetLayoutParamsWh(-1, StringUtil.dp2px(60f))
        }
        //地图高
        mView.findViewById<TextureMapView>(R.id.mapview)?.viewSetLayoutParamsWh(-1, AppUtil.dp2px(200f))
        //AppBar高
        mView.findViewById<AppBarLayout>(R.id.appBarLayout)?.viewSetLayoutParamsWh(-1, AppUtil.dp2px(200f))
        // distance = totalScrollRange - |verticalOffset|. With a range of 400, an offset of -400
        // gives 0, which counts as collapsed; -150 gives 250, which counts as expanded. isExpand
        // only flips, and only logs, on a change of state.
        mView.findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====$verticalOffset======\nMath.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange:${Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange}", "offset")
                val distance = appBarLayout.totalScrollRange - Math.abs(verticalOffset)
                if (distance <= 0) {
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }
                } else {
                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }
        })
        //金额前缀
        mView.findViewById<TextViewApp>(R.id.money_tip_text_paotui)?.text = AppUtil.getRMBTip()
        // The agreement box starts selected, and each tap on xieyi_layout flips its selection
        // state.
        mView.findViewById<ImageView>(R.id.agree_img)?.isSelected = true
        //切换是否同意协议
        mView.findViewById<LinearLayout>(R.id.xieyi_layout)?.setOnClickListener {
            mView.findViewById<ImageView>(R.id.agree_img)?.let { agreeImg ->
                agreeImg.isSelected = !agreeImg.isSelected
            }
        }
        mView.findViewById<TextViewApp>(R.id.xieyi_text_bangsong)?.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the agreement page with type 3 and the service agreement title.
            XieyiActivity.newInstance(mContext, 3, "代驾服务协议")
        }
        //手机号
        AppUtil.setNumberEditNoLimit(mView.findViewById<EditTextApp>(R.id.shoujihaoma), 11)
        //选择发货
        mView.findViewById<FrameLayout>(R.id.address_layout_quhuo)?.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //启动发货地址
            SearchAddressActivity.newInstance(mContext, country, hashCode().toString() + "f")
        }
        //选择终点
        mView.findViewById<FrameLayout>(R.id.address_layout_shuohuo)?.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //启动终点地址
            SearchAddressActivity.newInstance(mContext, countryZ, hashCode().toString() + "z")
        }
        //小费
        mView.findViewById<LayoutTextWithContent>(R.id.xiaofei)?.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The row's content TextView is passed in, so the chosen tip is displayed inside the
            // row itself.
            selectXiaofei(mView.findViewById<LayoutTextWithContent>(R.id.xiaofei).findViewById<TextView>(R.id.content_text))
        }
        //优惠券
        mView.findViewById<LayoutTextWithContent>(R.id.youhuiquan)?.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The fragment's hashCode string is the reply key matched in
            // eventInfo(SelectYhqInfoEvent). totalPrice is 0.0 until a quote has arrived.
            YhqListActivity.newInstance(mContext, 1, 2, -1, this@DaijiaFragment.hashCode().toString(), totalPrice)
        }
        //计价说明
        mView.findViewById<TextViewApp>(R.id.jijiashuoming)?.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, 3, "计价说明")
        }
        //下单
        mView.findViewById<TextViewApp>(R.id.confirm_text)?.setOnClickListener(OrderSubmitClickListener(mView, this))
    }

    /**
     * Toggles the header: if it is expanded it collapses, otherwise it expands, based on the
     * isExpand state tracked by the offset listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseOpenEvent) {
        if (!isInitRoot()) {
            return
        }
        if (isExpand) {
            mView?.findViewById<AppBarLayout>(R.id.appBarLayout)?.setExpanded(false)
        } else {
            mView?.findViewById<AppBarLayout>(R.id.appBarLayout)?.setExpanded(true)
        }
    }

    /**
     * A data-free signal class; posting an instance toggles the AppBar through the handler above.
     */
    class CloseOpenEvent

    override fun initData() {
        requestData()
    }

    /**
     * On first load the direct quote call usually returns at once because both latitudes are 0.0.
     * The cached address loaders call the setters, and each setter re-quotes, so the quote is sent
     * once both cached addresses are in place.
     */
    private fun requestData() {
        requestBanner()
        requestYhqList()
        requestBasePrice()
        requestAddressFa()
        requestAddressZhong()
    }

    //读取缓存的发货地址
    private fun requestAddressFa() {
        // Reads the cached pickup row (type "4", current user id) on a worker thread. The UI
        // update is posted back to the main thread and skipped if the root layout is gone.
        // isUpdateDb is false so that the value just read is not written back.
        ExecutorObj.newExecutorService().execute {
            val dbInfo = LitePal.where("type = ? and objectId = ?", "4", getUserId(mContext).toString())
                    .findFirst(JsonInfoLitePal::class.java)
            val jsonStr = dbInfo?.getJsonStr()
            if (!jsonStr.isNullOrEmpty()) {
                // A malformed cached string makes fromJson throw on the worker thread; nothing in
                // this method catches it.
                val event = Gson().fromJson(jsonStr, SearchAddressEvent::class.java)
                mContext.runOnUiThread {
                    if (isInitRoot()) {
                        setFaAddressInfo(event, false)
                    }
                }
            }
        }
    }

    //读取缓存的终点地址
    private fun requestAddressZhong() {
        // Mirror of requestAddressFa for the destination, using cache type "5" and
        // setZhongAddressInfo.
        ExecutorObj.newExecutorService().execute {
            val dbInfo = LitePal.where("type = ? and objectId = ?", "5", getUserId(mContext).toString())
                    .findFirst(JsonInfoLitePal::class.java)
            val jsonStr = dbInfo?.getJsonStr()
            if (!jsonStr.isNullOrEmpty()) {
                val event = Gson().fromJson(jsonStr, SearchAddressEvent::class.java)
                mContext.runOnUiThread {
                    if (isInitRoot()) {
                        setZhongAddressInfo(event, false)
                    }
                }
            }
        }
    }

    private fun requestBasePrice() {
        // Both the pickup and destination latitudes must be non-zero. Longitudes are not checked.
        if (lat == 0.0 || latZ == 0.0) {
            return
        }
        // The pattern formats with six decimals, for example 120.1234567 becomes "120.123457". A
        // value below 1 has no leading zero, and the decimal separator follows the default locale.
        val decimalFormat = DecimalFormat("#.000000")
        // The arguments go in the order pickup longitude, pickup latitude, destination longitude,
        // destination latitude.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().yuguDaijiaPrice(
                decimalFormat.format(lng),
                decimalFormat.format(lat),
                decimalFormat.format(lngZ),
                decimalFormat.format(latZ)), mContext, this,
                object : HttpObserver<YuguOrderInfoBean>(mContext) {
                    // On error the displayed total keeps its previous value.
                    override fun error(errorInfo: String?) {

                    }

                    override fun next(t: BaseResponse<YuguOrderInfoBean>) {
                        t.getData()?.let {
                            // totalPrice holds the quote plus the tip, without the coupon. This is
                            // the amount passed to the coupon list screen.
                            totalPrice = it.getPrice() + xiaofeiPrice
                            // The shown total is the quote plus the tip minus the coupon amount,
                            // for example 35.0 + 5.0 - 5.0 shows 35. The subtraction is not clamped
                            // at zero.
                            mView?.findViewById<TextViewApp>(R.id.total_price_text)?.text = AppUtil.formatPrice(totalPrice - couponSum)
                        }
                    }
                })
    }

    /**
     * Replaced wholesale by requestBanner on each successful response.
     */
    var mListBanner = ArrayList<KindInfoBean>()

    /**
     * Both banner dimensions are computed in initView before the layout params are applied.
     */
    var heightBanner = 0
    var widthBanner = 0

    private fun requestBanner() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(3), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                t.getData()?.let {
                    mListBanner.clear()
                    mListBanner.addAll(it)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * The local copy of the coupons; it is kept so the chips can be rebuilt after a claim without
     * refetching.
     */
    var couponList = ArrayList<ShopYhqListInfo>()

    private fun requestYhqList() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().shopYhqList(1, 2, null, null, 1, 100), mContext, this, object : HttpObserver<BasePageInfoBean<ShopYhqListInfo>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<ShopYhqListInfo>>) {
                t.getData()?.let {
                    couponList.clear()
                    couponList.addAll(it.getList())
                    // The chip container is emptied before re-adding to avoid duplicates, then
                    // hidden when the list is empty.
                    mView?.findViewById<AutoLineLayout>(R.id.auto_layout_yhq)?.removeAllViews()
                    couponList.forEach {
                        addYhqItem(it)
                    }
                    mView?.findViewById<AutoLineLayout>(R.id.auto_layout_yhq)?.visibility = if (couponList.isEmpty()) View.GONE else View.VISIBLE
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * Builds one coupon chip showing the amount and a "满X可用" threshold line. Its image is selected
     * for any non-zero claimed flag, and a click only sends a claim for unclaimed coupons.
     */
    fun addYhqItem(couponInfo: ShopYhqListInfo) {
        val itemView = ShopYhqItemLayout(mContext)
        itemView.findViewById<TextViewApp>(R.id.money_tip_text)?.text = AppUtil.getRMBTip()
        itemView.findViewById<TextViewApp>(R.id.money_text)?.text = AppUtil.formatPrice(couponInfo.getMoney())
        itemView.findViewById<TextViewApp>(R.id.tip_text)?.text = "满" + AppUtil.formatPrice(couponInfo.getUseCondition()) + "可用"
        itemView.findViewById<ImageView>(R.id.text_item)?.isSelected = couponInfo.getIsAlreadyReceive() != 0
        itemView.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (couponInfo.getIsAlreadyReceive() == 0) {
                requestLingquYhq(couponInfo.getId())
            }
        }
        mView?.findViewById<AutoLineLayout>(R.id.auto_layout_yhq)?.addView(itemView)
    }


    private fun requestLingquYhq(id: Int) {
        // When isNoLoginToLogin returns false, no claim request is sent.
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().lingquYhq(getUserId(mContext), id), mContext, this,
                object : HttpObserver<ShopYhqListInfo>(mContext) {
                    override fun next(t: BaseResponse<ShopYhqListInfo>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaFragment, null, 1)
                        //标记为已领取并刷新列表
                        couponList.forEach {
                            if (it.getId() == id) {
                                it.setIsAlreadyReceive(1)
                            }
                        }
                        mView?.findViewById<AutoLineLayout>(R.id.auto_layout_yhq)?.removeAllViews()
                        couponList.forEach {
                            addYhqItem(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaFragment, errorInfo, null, 1)
                    }
                })
    }

    /**
     * The first resume skips restarting the banner, since it hasn't been paused yet. Later resumes
     * restart what onPause cancelled.
     */
    var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // The map view's lifecycle is forwarded here, in onPause and in onDestroy, to keep it in
        // step with the fragment.
        mView?.findViewById<TextureMapView>(R.id.mapview)?.onResume()
        if (!isFirstResume) {
            mView?.findViewById<LayoutBanner>(R.id.layout_banner)?.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // A fragment that was created but never shown has no root layout, so the lifecycle
        // forwarding is skipped.
        if (!isInitRoot()) return
        mView?.findViewById<TextureMapView>(R.id.mapview)?.onPause()
        mView?.findViewById<LayoutBanner>(R.id.layout_banner)?.cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot()) return
        mView?.findViewById<TextureMapView>(R.id.mapview)?.onDestroy()
    }

    /**
     * The root layout is built now only if the fragment is visible; otherwise setUserVisibleHint
     * builds it on first show.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists. In that case onCreateView handles the
        // initialisation instead.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Results from address pickers opened by other instances carry a different hashCode and are
     * ignored. The setters are called with isUpdateDb left true, so each pick is cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (!isInitRoot()) {
            return
        }
        if (event.getEventType() == hashCode().toString() + "f") {
            //发货
            setFaAddressInfo(event)
        } else if (event.getEventType() == hashCode().toString() + "z") {
            //终点
            setZhongAddressInfo(event)
        }
    }

    //发货地址
    internal var lat = 0.0
    /**
     * Together with lat, lng stays 0.0 until a pickup address arrives. requestBasePrice keys on
     * lat being non-zero.
     */
    private var lng = 0.0
    private var mapAddress = ""
    private var mapName = ""
    /**
     * Holds the pickup area and is passed back to the address picker when the user reopens it.
     */
    private var country = ""
    private var city = ""
    private var province = ""

    /**
     * Copies the address into the fields and shows the card. The placeholder becomes INVISIBLE, so
     * its space is kept. Unless isUpdateDb is false, the event is written to the cache on a worker
     * thread. Finally the detail-address field is revealed and a new quote is requested.
     */
    fun setFaAddressInfo(event: SearchAddressEvent, isUpdateDb: Boolean = true) {
        mapName = event.getAddressName()
        mapAddress = event.getAddress()
        lat = event.getLatitude()
        lng = event.getLongitude()
        province = event.getAddressProvince()
        city = event.getAddressCity()
        country = event.getAddressArea()
        mView?.findViewById<View>(R.id.address_quhuo)?.visibility = View.VISIBLE
        mView?.findViewById<TextViewApp>(R.id.no_address_tip_text_quhuo)?.visibility = View.INVISIBLE
        mView?.findViewById<View>(R.id.address_quhuo)?.findViewById<TextViewApp>(R.id.address_area_text)?.text = mapName
        // The full address text goes into the view with the phone-text id.
        mView?.findViewById<View>(R.id.address_quhuo)?.findViewById<TextViewApp>(R.id.address_phone_text)?.text = mapAddress
        if (isUpdateDb) {
            ExecutorObj.newExecutorService().execute {
                // The cached row is keyed by type "4" and the user id, the same pair
                // requestAddressFa looks up.
                val dbInfo = JsonInfoLitePal()
                dbInfo.setType("4")//发货地址
                dbInfo.setObjectId(getUserId(mContext))
                val jsonStr = Gson().toJson(event)
                dbInfo.setJsonStr(jsonStr)
                // The start and end times are both set to the current time in milliseconds.
                dbInfo.setCreateTimeLongStart(System.currentTimeMillis())
                dbInfo.setCreateTimeLongEnd(System.currentTimeMillis())
                LogUtil.show("缓存到数据库---" + dbInfo.getCreateTimeLongStart().toYearMonthDayQianbao() + "\njsonStr:" + jsonStr, "litepal")
                dbInfo.saveOrUpdate()
            }
        }
        // The detail field only appears once an address exists. Its text is appended to mapAddress
        // when the order is built.
        mView?.findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address_chufa)?.visibility = View.VISIBLE
        //更新报价
        requestBasePrice()
    }

    //终点的地址
    internal var latZ = 0.0
    /**
     * Together with latZ, lngZ stays 0.0 until a destination arrives. The quote needs latZ to be
     * non-zero.
     */
    private var lngZ = 0.0
    private var mapAddressZ = ""
    private var mapNameZ = ""
    private var countryZ = ""
    private var cityZ = ""
    private var provinceZ = ""

    /**
     * Mirror of setFaAddressInfo for the destination card, cached under type "5".
     */
    fun setZhongAddressInfo(event: SearchAddressEvent, isUpdateDb: Boolean = true) {
        mapNameZ = event.getAddressName()
        mapAddressZ = event.getAddress()
        latZ = event.getLatitude()
        lngZ = event.getLongitude()
        provinceZ = event.getAddressProvince()
        cityZ = event.getAddressCity()
        countryZ = event.getAddressArea()
        mView?.findViewById<View>(R.id.address_shouhuo)?.visibility = View.VISIBLE
        mView?.findViewById<TextViewApp>(R.id.no_address_tip_text_shouhuo)?.visibility = View.INVISIBLE
        mView?.findViewById<View>(R.id.address_shouhuo)?.findViewById<TextViewApp>(R.id.address_area_text)?.text = mapNameZ
        mView?.findViewById<View>(R.id.address_shouhuo)?.findViewById<TextViewApp>(R.id.address_phone_text)?.text = mapAddressZ
        if (isUpdateDb) {
            ExecutorObj.newExecutorService().execute {
                val dbInfo = JsonInfoLitePal()
                dbInfo.setType("5")//收货地址
                dbInfo.setObjectId(getUserId(mContext))
                val jsonStr = Gson().toJson(event)
                dbInfo.setJsonStr(jsonStr)
                dbInfo.setCreateTimeLongStart(System.currentTimeMillis())
                dbInfo.setCreateTimeLongEnd(System.currentTimeMillis())
                LogUtil.show("缓存到数据库---" + dbInfo.getCreateTimeLongStart().toYearMonthDayQianbao() + "\njsonStr:" + jsonStr, "litepal")
                dbInfo.saveOrUpdate()
            }
        }
        mView?.findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address_zd)?.visibility = View.VISIBLE
        //更新报价
        requestBasePrice()
    }

    /**
     * Starts as true to match an expanded header. The offset listener updates it and
     * CloseOpenEvent reads it.
     */
    private var isExpand: Boolean = true

    /**
     * The last quote plus the tip.
     */
    private var totalPrice = 0.0
    private var couponSum = 0.0//优惠卷减免
    /**
     * basePrice and juliPrice are sent as the starting price and distance surcharge in
     * requestPayOrder.
     */
    private var basePrice = 0.0
    private var juliPrice = 0.0

    /**
     * Set from a preset's nameTitle or from the custom amount. Every change re-quotes.
     */
    private var xiaofeiPrice = 0.0

    private var yejianPrice = 0.0//夜间费用

    /**
     * Only the reply keyed with this fragment's hashCode is handled. A coupon sets its id, a
     * "-amount" label and couponSum; a null info resets all three to empty values. Both paths
     * re-quote, which redraws the total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: YhqListFragment.SelectYhqInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        if (event.eventType == this@DaijiaFragment.hashCode().toString()) {
            if (event.info != null) {
                userCouponId = event.info!!.getId()
                userCouponName = "-" + AppUtil.formatPrice(event.info!!.getMoney())
                couponSum = event.info!!.getMoney()
                mView?.findViewById<LayoutTextWithContent>(R.id.youhuiquan)?.setContentStr(userCouponName)
                requestBasePrice()
            } else {
                userCouponId = 0
                userCouponName = ""
                couponSum = 0.0
                mView?.findViewById<LayoutTextWithContent>(R.id.youhuiquan)?.setContentStr(userCouponName)
                //更新报价
                requestBasePrice()
            }
        }
    }

    //优惠券id
    private var userCouponId: Int = 0

    //优惠券名称
    private var userCouponName: String = ""

    /**
     * The !! throws if the root view has not been created yet.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Collapses the header, but only after the root layout exists.
     */
    fun shousuoAppBar() {
        if (!isInitRoot()) {
            return
        }
        mView?.findViewById<AppBarLayout>(R.id.appBarLayout)?.setExpanded(false)
    }

    /**
     * dealPay has branches for 0 and 1 only. With the default of 2, a non-empty charge string
     * matches no branch.
     */
    var way: Int = 2

    /**
     * Sends the order request directly; no dialog is shown here.
     */
    fun openPayDialog() {
        requestPayOrder()
    }

    /**
     * Filled once by getXiaofeiList and reused for every later dialog.
     */
    var mListXiaofei = ArrayList<KindInfoBean>()

    //选择小费
    fun selectXiaofei(tvNum: TextView) {
        //关闭软键盘
        AppUtil.hideInput(mContext)
        //初始化数据源
        getXiaofeiList()
        //打开弹框
        val dialog = XiaofeiSelectDialogFragment.newInstance(mListXiaofei)
        // A chosen bean sets the tip from its nameTitle and shows its name, or an empty string for
        // "不加了". The no-argument callback opens the custom amount input instead.
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is KindInfoBean) {
                    // For example, the row titled with the currency prefix plus "5" has nameTitle
                    // "5", giving a 5.0 tip. An empty nameTitle gives 0.0.
                    this@DaijiaFragment.xiaofeiPrice = if (info.getNameTitle().isNullOrEmpty()) 0.0 else info.getNameTitle()!!.toDouble()
                    requestBasePrice()
                    tvNum.text = if (info.getName() == "不加了") "" else info.getName()
                }
            }

            override fun onConfirmClick() {
                //弹出自定义
                dialog.setClearAlpha(false)
                openInputContentDialog(tvNum)
            }
        })
        dialog.show(childFragmentManager, XiaofeiSelectDialogFragment::class.java.name)
    }

    /**
     * The dialog is prefilled from the row's current text, and the confirmed amount is written
     * back with the currency prefix and into xiaofeiPrice.
     */
    private fun openInputContentDialog(tvNum: TextView, maxInput: Int = 11, isNumber: Boolean = true, isFloat: Boolean = false) {
        if (AppUtil.isFastClick()) {
            return
        }
        val str = tvNum.text.toString()
        val content: String = if (str.isEmpty()) {
            ""
        } else if (str.startsWith(AppUtil.getRMBTip())) {
            // Exactly one leading character is dropped, which matches a one-character prefix. For
            // example, a prefix plus "12" gives "12".
            str.substring(1)
        } else {
            str
        }
        val dialog = InputContentDialogFragment.newInstance("自定义金额", content, maxInput, isNumber, isFloat, false, false)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                tvNum.text = if (content.isEmpty()) "" else AppUtil.getRMBTip() + content
                this@DaijiaFragment.xiaofeiPrice = if (content.isEmpty()) 0.0 else content.toDouble()
                requestBasePrice()
            }
        })
        dialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    private fun getXiaofeiList() {
        if (mListXiaofei.isEmpty()) {
            // The titles and nums arrays are parallel, with seven entries each. The first and last
            // entries map to "0", and index 0 starts selected.
            val titles = arrayOf("不加了", AppUtil.getRMBTip() + "5", AppUtil.getRMBTip() + "7", AppUtil.getRMBTip() + "10", AppUtil.getRMBTip() + "15", AppUtil.getRMBTip() + "20", "自定义金额")
            val nums = arrayOf("0", "5", "7", "10", "15", "20", "0")
            for (i in titles.indices) {
                mListXiaofei.add(KindInfoBean().apply {
                    setSelectBase(i == 0)
                    setName(titles[i])
                    setNameTitle(nums[i])
                })
            }
        }
    }

    /**
     * Gathers the form fields, both addresses with their detail text appended, the car data and
     * the price parts into JSON. It then sends createOrder with the current way and coupon id,
     * which is 0 when no coupon is chosen.
     */
    private fun requestPayOrder() {
        mContext.showDialogLoading(true)

        val daijiaJson = DaijiaJsonInfo()
        daijiaJson.setName(mView?.findViewById<EditTextApp>(R.id.xingming)?.text?.toString())
        daijiaJson.setTel(mView?.findViewById<EditTextApp>(R.id.shoujihaoma)?.text?.toString())
        daijiaJson.setStartLat(lat)
        daijiaJson.setStartLon(lng)
        daijiaJson.setStartAddr(mapName)
        daijiaJson.setStartLocationAddr(mapAddress + mView?.findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address_chufa)?.text?.toString())
        daijiaJson.setEndLat(latZ)
        daijiaJson.setEndLon(lngZ)
        daijiaJson.setEndAddr(mapNameZ)
        daijiaJson.setEndLocationAddr(mapAddressZ + mView?.findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address_zd)?.text?.toString())
        daijiaJson.setCarModel(mView?.findViewById<EditTextApp>(R.id.chexing)?.text?.toString())
        daijiaJson.setCarNo(mView?.findViewById<EditTextApp>(R.id.chepaihao)?.text?.toString())
        daijiaJson.setStartingPrice(basePrice)
        daijiaJson.setDistanceSurcharge(juliPrice)
        daijiaJson.setGratuity(xiaofeiPrice)
        val itemOrderJson = Gson().toJson(daijiaJson)
        LogUtil.show("itemOrderJson:$itemOrderJson", "json")

        val order = BaseRequestUtil.getHttpApi().createOrder(null, itemOrderJson, null, way, 3, userCouponId)
        BaseRequestUtil.requestApiString(order, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaFragment, null, 1)
                val chargeJsonStr = t.getData()
                // A non-empty string is a charge payload and is passed to dealPay.
                if (chargeJsonStr.isNullOrEmpty()) {
                    //余额支付成功
                    paySuccess()
                    return
                }
                dealPay(chargeJsonStr)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaFragment, errorInfo, null, 1)
            }
        })
    }

    private fun dealPay(chargeJsonStr: String) {
        if (chargeJsonStr.isEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when (way) {
            0 -> {//支付宝
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks, so it runs on a new thread. Its result is read back on the UI
                    // thread, where only resultStatus "9000" leads to paySuccess.
                    Thread(Runnable {
                        val result = PayTask(mContext).payV2(chargeJsonStr, true)
                        mContext.runOnUiThread {
                            if (result["resultStatus"] == "9000") {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }).start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {//微信
                // The request is filled from the JSON keys partnerid, prepayid, noncestr,
                // timestamp, package and sign. A missing key makes getString throw on the worker
                // thread.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
                if (api.isWXAppInstalled) {
                    Thread(Runnable {
                        api.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        val wxPayInfo = JSONObject(chargeJsonStr)
                        req.appId = "YOUR_WX_APP_ID"
                        req.partnerId = wxPayInfo.getString("partnerid")
                        req.prepayId = wxPayInfo.getString("prepayid")
                        req.nonceStr = wxPayInfo.getString("noncestr")
                        req.timeStamp = wxPayInfo.getString("timestamp")
                        req.packageValue = wxPayInfo.getString("package")
                        req.sign = wxPayInfo.getString("sign")
                        // extData carries this fragment's hashCode so that eventPay can recognise
                        // its own result.
                        req.extData = "" + this@DaijiaFragment.hashCode()
                        LogUtil.show("==req.extData:" + req.extData, "BusEvent")
                        api.sendReq(req)
                    }).start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    /**
     * Shows a toast, posts OrderPaySuccessEvent, then finishes the host activity, so this is the
     * last step of the flow.
     */
    fun paySuccess() {
        mContext.showToastCenterText("下单成功")
        EventBusUtil.post(OrderSureActivity.OrderPaySuccessEvent())
        mContext.finish()
    }

    /**
     * Only results whose extData matches this instance and whose type is 1 are handled. errCode 0
     * counts as success, -2 shows the cancel toast, and any other code shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.getExtData()}", "BusEvent")
        //微信支付的回调 支付结果
        if (eventBus.getExtData() == "" + this@DaijiaFragment.hashCode() && eventBus.getType() == 1) {
            if (eventBus.getErrCode() == 0) {
                //交易完成
                paySuccess()
            } else if (eventBus.getErrCode() == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }

    /**
     * The entryType set here is stored in the arguments bundle and read back in onCreate.
     */
    companion object {
        fun newInstance(entryType: Int = 0) =
                DaijiaFragment().apply {
                    arguments = Bundle().apply {
                        putInt("entryType", entryType)
                    }
                }
    }

}
