/*
 * Runs the errand "deliver for me" order screen: a Baidu map shows the user's position, nearby
 * riders and a cycling route from the pickup to the delivery address, and a form gathers goods,
 * tip, stair floors, pickup time and coupon before the order is submitted and paid through Alipay
 * or WeChat. Addresses come from EventBus SearchAddressEvent or the LitePal cache and pass through
 * setQuhuoInfo/setShouhuoInfo into addMarkerStartAndEnd, which redraws markers, starts route
 * search and asks the server for distance and time. The price fields are shared state:
 * requestBasePrice fills them, and the fee dialog, the pay dialog and requestPayOrder read them.
 * Event handlers and lifecycle hooks return early until isInitRoot is set.
 */
package minotro.hzy.app.shop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.common.InputContentDialogFragment
import minotro.hzy.app.common.XieyiActivity
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.shop.map.BikingRouteOverlay
import minotro.hzy.app.shop.view.ShopYhqItemLayout
import minotro.hzy.app.util.isNoLoginToLogin
import minotro.hzy.app.util.TimerUtil

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.PaotuiBasPriceInfo
import hzy.app.networklibrary.bean.PaotuiJsonInfo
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
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.litepal.LitePal

/**
 * Build instances through newInstance so that entryType is in the arguments. onCreate reads it,
 * and requestPayOrder sends it as the order type.
 */
class PaotuiDaisongFragment : BaseFragment() {

    /**
     * Stays null until initMap runs. Every map call goes through ?., so drawing before then does
     * nothing.
     */
    private var baiduMap: BaiduMap? = null   // 百度地图对象
    /**
     * The single "my position" marker. addMarkerLocation removes it before adding a new one, so at
     * most one is on the map.
     */
    private var locationOverLay: Overlay? = null

    /**
     * The pickup and delivery markers. Each call to addMarkerStartAndEnd removes them first, and a
     * successful cycling route result removes them again because the route overlay draws its own
     * end icons.
     */
    private var quhuoOverLay: Overlay? = null
    private var shouhuoOverLay: Overlay? = null
    /**
     * Set in initView. The width is the screen width minus 12dp on each side, and the height is
     * the width divided by 3.3. For example, with a 1080 px screen and 36 px for 12dp, the width
     * is 1008 and the height is 305.
     */
    var widthBanner = 0
    var heightBanner = 0

    private var juliPrice = 0.0 //  路程距离  公里单价
    private var kgPrice = 0.0 //  重量
    private var yejianPrice = 0.0 //   夜间
    private var xiaofeiPrice = 0.0 //  小费
    /**
     * The server fills the base, distance, weight, night and floor parts in requestBasePrice. Only
     * the tip (xiaofeiPrice) is set locally, from the tip dialogs.
     */
    private var basePrice = 0.0 // 基础费用
    private var butiLoucengPrice = 0.0
    /**
     * Set from the type chosen in the pay dialog. It selects the dealPay branch and is also sent
     * to createOrder.
     */
    private var way = 0    //0支付宝 1微信
    /**
     * The sum of the six price parts, before the coupon is taken off. The price shown and the
     * amount in the pay dialog are totalPrice - couponSum.
     */
    private var totalPrice = 0.0 // 需支付的
    /**
     * The coupon amount. The coupon event sets it, or resets it to 0.0 when the coupon is cleared.
     * It is subtracted only on the client for display and the pay dialog.
     */
    private var couponSum = 0.0 // 优惠卷金额

    /**
     * Read from the arguments in onCreate. getInt gives 0 (ENTRY_TYPE_DAISONG) when the key is
     * absent.
     */
    private var entryType = 0
    /**
     * The number used in the "附近有N位骑手" label of the position marker. The label picks up a new
     * value only the next time addMarkerLocation redraws the marker.
     */
    var qishouNum = 0
    /**
     * The id of the pickup address, sent as orderTakeAddrId. addressIdShouhuo is sent as
     * orderReceiveAddrId.
     */
    var addressIdQuhuo = 0

    var addressIdShouhuo = 0
    /**
     * The raw weight number from the goods dialog, without the "kg" suffix. When it is empty, the
     * price request sends "0" and the order sends 0.0.
     */
    private var kgText = ""
    /**
     * The ids chosen in the goods dialog. They are 0 when nothing is chosen.
     */
    private var wupinInfoId = 0
    private var priceId = 0

    /**
     * When both quhuoInfo and shouhuoInfo are set, addMarkerStartAndEnd plans a route and may
     * request distance and time.
     */
    private var quhuoInfo: AddressListBean? = null

    private var shouhuoInfo: AddressListBean? = null

    /**
     * The coordinates are copied from the address beans. A value of 0.0 means unknown:
     * requestBasePrice sends null for it, and the setters request a price only when both latitudes
     * are non-zero.
     */
    private var quhuoLat = 0.0

    private var quhuoLon = 0.0

    private var shouhuoLat = 0.0

    private var shouhuoLon = 0.0
    /**
     * Set just before a RefreshLocation event is posted. The location handler clears it on the
     * first fix with a non-zero latitude, so one request moves the position marker once.
     */
    private var isRetryLocation = false // 是否点击重新定位
    /**
     * Set to true in the map's loaded callback.
     */
    private var isLoadedMap = false

    /**
     * Created in initView and destroyed in onDestroy. addMarkerStartAndEnd gives it a new result
     * listener before every search.
     */
    private var mSearchLine: RoutePlanSearch? = null //  路线搜索

    /**
     * Filled by requestJuliTime. markerContent becomes the tip text on the pickup marker,
     * markerKey holds the parts of it to highlight, and the tip stays hidden while markerContent
     * is null or empty.
     */
    private var markerKey: Array<String>? = null
    private var markerContent: String? = null

    /**
     * The last point sent for a rider count. The timer sends it again on each tick while both
     * values are non-zero.
     */
    private var latReqQs = 0.0
    private var lonReqQs = 0.0
    //定时器间隔
    private val timerDuration = 8000L
    /**
     * 更新数量
     */
    private var timerUtil: TimerUtil? = null
    /**
     * The route overlay currently drawn. Each cycling result removes it from the map and builds a
     * new one.
     */
    private var bikingRouteOverlay: BikingRouteOverlay? = null//路线

    /**
     * The rider marker overlays returned by addOverlays. clearOptions removes them from the map
     * and empties the list.
     */
    private val markers = ArrayList<Overlay>() // 骑士
    /**
     * Makes the first onResume skip restarting the banner. Later resumes restart it after onPause
     * cancelled it.
     */
    private var isFirstResume = true // 用来判断轮播图动画，不暂停


    /**
     * Sent as userCouponId to createOrder. It is 0 when no coupon is selected.
     */
    private var userCouponId = 0
    private var userCouponName = ""

    /**
     * Tracks whether the app bar is expanded. The offset listener flips it only on a change of
     * state, and the CloseOpenEvent handler reads it to collapse or expand the bar.
     */
    private var isExpand = true

    val mListBanner = ArrayList<KindInfoBean>()

    /**
     * Posting this event toggles the app bar between collapsed and expanded.
     */
    class CloseOpenEvent


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment_paotui_daisong
    }

    /**
     * The root layout is the view the base fragment uses for its empty-state layout.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    /**
     * 单个Marker
     */
    fun addMarkerLocation(lat: Double, lon: Double, resource: Int, type: Int, title: String, isTarget: Boolean = false) {
        // A latitude of exactly 0.0 counts as no location, and nothing changes. Otherwise the old
        // position marker is removed first. If the bitmap render below returns null, no marker is
        // left on the map.
        if (lat == 0.0) return
        locationOverLay?.remove()
        //定义Maker坐标点
        if (isTarget) {
            // With isTarget set, the camera centres on the point at zoom 14. Then the pickup and
            // delivery markers are redrawn, which also starts route search and the distance
            // request when both addresses are set.
            val status = MapStatus.Builder()
            status.zoom(14f)
            status.target(LatLng(lat, lon))
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(status.build()))

            addMarkerStartAndEnd()
        }

        val point = LatLng(lat, lon)
        //构建MarkerOption，用于在地图上添加Marker
        val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
        view.findViewById<ImageView>(R.id.map_marker_img).viewSetLayoutParamsWh(StringUtil.dp2px(20f), StringUtil.dp2px(28f))
        view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(resource)
        val tipText = "附近有${qishouNum}位骑手"
        // Highlights the number inside the tip in black. For example, with qishouNum 3 the label
        // reads 附近有3位骑手 with "3" emphasised.
        view.findViewById<TextViewApp>(R.id.map_marker_tip_text).text = AppUtil.putStrSearch(mContext, "$qishouNum", tipText, R.color.black, true)
        view.findViewById<TextViewApp>(R.id.map_marker_tip_text).visibility = View.VISIBLE
        view.findViewById<TextViewApp>(R.id.map_marker_text).text = title
        // The title is set on the text view but hidden, so only the icon and the rider-count tip
        // show.
        view.findViewById<TextViewApp>(R.id.map_marker_text).visibility = View.GONE

        val bitmap = AppUtil.loadBitmapFromView(view)
        if (bitmap != null) {
            //构建MarkerOption，用于在地图上添加Marker
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

            val bundle = Bundle()
            // Every caller shown here passes -1 as type. It is stored in the marker's extra info.
            bundle.putInt("type", type)
            val markerOptions = MarkerOptions()
                    .position(point)
                    .icon(bitmapDescriptor)
                    .extraInfo(bundle)
                    .zIndex(3)
            //在地图上添加Marker，并显示
            locationOverLay = baiduMap?.addOverlay(markerOptions)
        }
    }

    /**
     * Removes every rider overlay from the map before the list is emptied. Emptying the list alone
     * would leave the markers on the map.
     */
    private fun clearOptions() {
        for (options in markers) {
            options.remove()
        }
        markers.clear()
    }


    /**
     * 添加Marker覆盖物(可添加多个)
     */
    internal fun addMarker(list: ArrayList<PersonInfoBean>, isClearMarker: Boolean = true) {
        // With isClearMarker true (the default), the new list replaces the old riders. With false,
        // it adds to them. An empty list after clearing leaves no riders on the map.
        if (isClearMarker) clearOptions()
        if (list.isEmpty()) return
        val optionsList = ArrayList<OverlayOptions>()
        for (info in list) {
            // A rider with either coordinate exactly 0.0 is skipped.
            if (info.lat == 0.0 || info.lon == 0.0) continue
            //定义Maker坐标点
            val point = LatLng(info.lat, info.lon)
            //构建MarkerOption，用于在地图上添加Marker
            val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
            view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(R.drawable.jpqs)
            view.findViewById<ImageView>(R.id.map_marker_img).viewSetLayoutParamsWh(StringUtil.dp2px(28f), StringUtil.dp2px(28f))
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).text = ""
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.map_marker_text).text = ""
            view.findViewById<TextViewApp>(R.id.map_marker_text).visibility = View.GONE

            val bitmap = AppUtil.loadBitmapFromView(view)
            if (bitmap != null) {
                //构建MarkerOption，用于在地图上添加Marker
                val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                val bundle = Bundle()
                // Each rider marker carries type 1 and the rider's userId in its extra info.
                bundle.putInt("type", 1)  // 骑手信息
                bundle.putInt("objectId", info.userId)
                val markerOptions = MarkerOptions()
                        .position(point)
                        .icon(bitmapDescriptor)
                        .extraInfo(bundle)
                        .zIndex(1)
                optionsList.add(markerOptions)

            }
        }
        //在地图上批量添加Marker
        if (optionsList.isNotEmpty()) baiduMap?.addOverlays(optionsList)?.let { markers.addAll(it) }
    }


    /**
     * 添加Marker覆盖物(起点、终点)
     */
    private fun addMarkerStartAndEnd(isRequest: Boolean = true) {
        // Rebuilds the pickup and delivery markers from quhuoInfo and shouhuoInfo. When both
        // exist, it starts a cycling route search and, if isRequest is set, asks the server for
        // distance and time.
        val startLatLng: LatLng?
        val endLatLng: LatLng?
        var endPointStart: LatLng? = null
        var endPointEnd: LatLng? = null
        var startBitmap: Bitmap? = null

        val startInfo = quhuoInfo
        // Removing both markers first keeps repeated calls from stacking duplicates. It also
        // removes a marker whose address is now null.
        quhuoOverLay?.remove()
        shouhuoOverLay?.remove()
        if (startInfo != null) {
            //定义Maker坐标点
            endPointStart = LatLng(startInfo.lat, startInfo.lon)
            startLatLng = LatLng(startInfo.lat, startInfo.lon)
            val point = LatLng(startInfo.lat, startInfo.lon) //定义Maker坐标点
            //构建MarkerOption，用于在地图上添加Marker
            val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
            view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(R.drawable.pt_q)
            view.findViewById<ImageView>(R.id.map_marker_img).viewSetLayoutParamsWh(StringUtil.dp2px(28f), StringUtil.dp2px(28f))
            // The pickup marker alone carries the distance and time tip, with the markerKey parts
            // highlighted in the main colour.
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).text = AppUtil.putStrMultiAte(view.findViewById<TextViewApp>(R.id.map_marker_tip_text),
                    mContext, markerKey, null, markerContent, "", R.color.main_color, true)
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).visibility = if (markerContent.isNullOrEmpty()) View.GONE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.map_marker_text).text = ""
            view.findViewById<TextViewApp>(R.id.map_marker_text).visibility = View.GONE

            // This rendered bitmap, tip included, is reused as the route's start icon. The start
            // marker's distance label therefore stays visible after the route overlay replaces the
            // markers.
            startBitmap = AppUtil.loadBitmapFromView(view)
            if (startBitmap != null) {
                //构建MarkerOption，用于在地图上添加Marker
                val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(startBitmap)
                val bundle = Bundle()
                bundle.putInt("type", 1)
                val markerOptions = MarkerOptions()
                        .position(point)
                        .icon(bitmapDescriptor)
                        .extraInfo(bundle)
                        .zIndex(2)
                //在地图上添加Marker，并显示
                quhuoOverLay = baiduMap?.addOverlay(markerOptions)
            }
        } else {
            startLatLng = null
        }
        val endInfo = shouhuoInfo
        if (endInfo != null) {
            //定义Maker坐标点
            endPointEnd = LatLng(endInfo.lat, endInfo.lon)
            endLatLng = LatLng(endInfo.lat, endInfo.lon)

            val point = LatLng(endInfo.lat, endInfo.lon) //定义Maker坐标点
            //构建MarkerOption，用于在地图上添加Marker
            val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker, null)
            view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(R.drawable.pt_s)
            view.findViewById<ImageView>(R.id.map_marker_img).viewSetLayoutParamsWh(StringUtil.dp2px(28f), StringUtil.dp2px(28f))
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).text = ""
            view.findViewById<TextViewApp>(R.id.map_marker_tip_text).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.map_marker_text).text = ""
            view.findViewById<TextViewApp>(R.id.map_marker_text).visibility = View.GONE

            val bitmap = AppUtil.loadBitmapFromView(view)
            if (bitmap != null) {
                //构建MarkerOption，用于在地图上添加Marker
                val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                val bundle = Bundle()
                bundle.putInt("type", 1)
                val markerOptions = MarkerOptions()
                        .position(point)
                        .icon(bitmapDescriptor)
                        .extraInfo(bundle)
                        .zIndex(2)
                //在地图上添加Marker，并显示
                shouhuoOverLay = baiduMap?.addOverlay(markerOptions)
            }

        } else {
            endLatLng = null
        }

        if (startLatLng != null && endLatLng != null) {  // 可以画路线

            // The listener is replaced before each search so that the result uses the latest start
            // bitmap. If rendering failed, the plain pt_q drawable is used instead.
            mSearchLine?.setOnGetRoutePlanResultListener(RoutePlanResultListener(this, startBitmap
                    ?: BitmapFactory.decodeResource(resources, R.drawable.pt_q)
                    , BitmapFactory.decodeResource(resources, R.drawable.pt_s)))
            val startPlanNode = PlanNode.withLocation(startLatLng)
            val endPlanNode = PlanNode.withLocation(endLatLng)
            val bikingRoutePlanOption = BikingRoutePlanOption()
                    .from(startPlanNode)
                    .to(endPlanNode)
                    .ridingType(1)
            mSearchLine?.bikingSearch(bikingRoutePlanOption)
        }

        targetLocation(endPointStart, endPointEnd)
        // requestJuliTime calls this method again with isRequest false to redraw the label.
        // Without that flag, each response would start another request in an endless loop.
        if (isRequest && startInfo != null && endInfo != null) {
            requestJuliTime(startInfo, endInfo)
        }
    }

    /**
     * 接口返回 预计距离、时间
     */
    private fun requestJuliTime(startAddressEvent: AddressListBean, endAddressEvent: AddressListBean) {
        // Errors are ignored, and the markers keep their previous label.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().yuguOrderInfo(startAddressEvent.id, endAddressEvent.id), mContext, this,
                object : HttpObserver<YuguOrderInfoBean>(mContext) {
                    override fun error(errorInfo: String?) {}

                    override fun next(t: BaseResponse<YuguOrderInfoBean>) {
                        val data = t.data
                        if (data != null) {
                            // For example, if formatPrice gives 3.5 and 20, the keys are "3.5km"
                            // and "20分钟", and the tip reads 距离3.5km 预计需要20分钟 with both values
                            // highlighted.
                            val distanceStr = "${AppUtil.formatPrice(data.distance)}km"
                            val durationStr = "${AppUtil.formatPrice(data.duration)}分钟"
                            val list = ArrayList<String>()
                            list.add(distanceStr)
                            list.add(durationStr)
                            markerKey = list.toTypedArray()
                            markerContent = "距离$distanceStr 预计需要$durationStr"
                            addMarkerStartAndEnd(false)
                        }
                    }
                })
    }

    /**
     * 获取长度
     */
    private fun getDistanceKm(distance: Int): String {
        // Converts metres to kilometres before formatting. For example, 2350 becomes 2.35 before
        // formatPrice.
        return AppUtil.formatPrice(distance / 1000.toDouble())
    }

    /**
     * 获取时间
     */
    private fun getDurationMinute(duration: Int): String {
        // The duration is taken as seconds and multiplied to milliseconds. For example, 300
        // becomes 300000 before it is converted to minutes.
        val str = FormatTimeUtil.getMinuteByMs(duration * 1000)
        return str

    }

    /**
     * 请求附近骑手数量
     */
    private fun requestQsNum(lat: Double, lon: Double, isTarget: Boolean = false) {
        // A latitude of 0.0 is ignored. Otherwise the point is kept for the timer, and both values
        // are sent with exactly six decimals. For example, 30.1234567 becomes "30.123457".
        if (lat == 0.0) return
        latReqQs = lat
        lonReqQs = lon
        val decimalFormat = DecimalFormat("#.000000")
        val latitudeStr = decimalFormat.format(lat)
        val longitudeStr = decimalFormat.format(lon) //保留6个小数点
        // QsNumObserver handles the reply and receives isTarget and the coordinates it was asked
        // about.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().qsNumInfo(latitudeStr, longitudeStr), mContext, this,
                QsNumObserver(this, lat, lon, isTarget, mContext))
    }

    private fun initMap(lati: Double, longi: Double) {
        // Turns off the scale bar and zoom buttons. The map itself still allows pinch zoom and
        // drag gestures.
        mView.findViewById<TextureMapView>(R.id.mapview).showScaleControl(false) //是否显示地图上比例尺
        mView.findViewById<TextureMapView>(R.id.mapview).showZoomControls(false) //是否显示地图缩放控件

        // 隐藏地图的第二个子视图(图片)
        val child = mView.findViewById<TextureMapView>(R.id.mapview).getChildAt(1)
        if (child != null && child is ImageView) {
            child.visibility = View.GONE
        }

        val myLat = mContext.getLatitude()
        val myLon = mContext.getLongitude()
        LogUtil.show("==myLat====${myLat}=====myLng====${myLon}=", "mapview")
        baiduMap = mView.findViewById<TextureMapView>(R.id.mapview).map
        baiduMap?.let {
            it.mapType = BaiduMap.MAP_TYPE_NORMAL // 地图类型 MAP_TYPE_NONE  MAP_TYPE_NORMAL  MAP_TYPE_SATELLITE 普通地图 卫星地图
            it.isTrafficEnabled = true // 交通状况
            it.uiSettings?.run {
                setCompassEnabled(false) // 地图指南针图标
                setScrollGesturesEnabled(true) // 拖动手势
                setZoomGesturesEnabled(true) // 缩放手势
                setRotateGesturesEnabled(false) // 旋转手势
                it.uiSettings?.setAllGesturesEnabled(true) // 所有手势
            }
            // 绘制地图触摸监听回调接口
            it.setOnMapTouchListener { event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // On touch down, the parent is told not to intercept, so map drags are not
                    // taken by the scrolling layout. Up or cancel hands touch handling back to the
                    // parent.
                    mView.findViewById<TextureMapView>(R.id.mapview).parent.requestDisallowInterceptTouchEvent(true)
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    mView.findViewById<TextureMapView>(R.id.mapview).parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            // Once the map has loaded, a rider count is requested at the current location with
            // isTarget true.
            it.setOnMapLoadedCallback { // 地图初始化完成
                isLoadedMap = true
                LogUtil.show("setOnMapLoadedCallback", "mapview")
                requestQsNum(mContext.getLatitude(), mContext.getLongitude(), true)
            }
            it.setOnMapStatusChangeListener(MapStatusChangeListener()) //  地图状态的变化
            it.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
                override fun onMapClick(latLng: LatLng?) { // 地图上某个点被点击时触发，回调经纬度
                    if (latLng != null) {
                        LogUtil.show("onMapClick:latlng:$latLng===latitudeL:${latLng.latitude}===longitude:${latLng.longitude}", "map")
                        // A tap moves the position marker to the tapped point without moving the
                        // camera. Rider counts then follow that point, including on later timer
                        // ticks.
                        addMarkerLocation(latLng.latitude, latLng.longitude, R.drawable.wdwz_dt, -1, "我的位置", false)
                        requestQsNum(latLng.latitude, latLng.longitude)
                    }
                }

                override fun onMapPoiClick(mapPoi: MapPoi?): Boolean { //地图POI信息
                    if (mapPoi != null) {
                        LogUtil.show("onMapPoiClick:mapPoi:$mapPoi==${mapPoi.name}", "map")
                        mapPoi.position?.let {
                            addMarkerLocation(it.latitude, it.longitude, R.drawable.wdwz_dt, -1, "我的位置", false)
                            requestQsNum(it.latitude, it.longitude)
                        }
                    }
                    // Returning true marks the POI click as handled after the marker moves to the
                    // POI.
                    return true
                }
            })

            // Draws the first position marker and centres the camera on it. Nothing is drawn if
            // the latitude passed in is 0.0.
            addMarkerLocation(lati, longi, R.drawable.wdwz_dt, -1, "我的位置", true)
            it.showMapPoi(true) // 显示底图中可点击的图标
        }
        // Asks for a fresh location fix. The RefreshLocation handler uses the first result with a
        // non-zero latitude.
        isRetryLocation = true
        val location = BaiduUtil.RefreshLocation()
        EventBusUtil.post(location)
    }

    /**
     * Only logs map status changes. No state in the fragment depends on them.
     */
    class MapStatusChangeListener : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeStart(mapStatus: MapStatus) { // 地图状态改变开始时的回调
            LogUtil.show("onMapStatusChangeStart::String:" + mapStatus.target.latitude, "map")
        }

        override fun onMapStatusChange(mapStatus: MapStatus) { // 地图状态因在手势操作或缩放时变化时的回调
            LogUtil.show("onMapStatusChange:MapStatus:" + mapStatus.target.latitude, "map")
        }

        override fun onMapStatusChangeFinish(mapStatus: MapStatus) { // 地图状态改变结束时的回调

            LogUtil.show("onMapStatusChangeFinish", "map")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation) {
        // The marker is placed at the coordinates in the event. The rider count is requested at
        // the coordinates mContext reports, which can differ from the event's.
        if (!isInitRoot) return
        if (isRetryLocation && event.latitude != 0.0) {
            isRetryLocation = false
            addMarkerLocation(event.latitude, event.longitude, R.drawable.wdwz_dt, -1, "我的位置", true)
            requestQsNum(mContext.getLatitude(), mContext.getLongitude())
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
    }

    /**
     * 显示Fragment
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Lazy start: once the view exists and the fragment becomes visible, initRootLayout runs
        // if it has not run yet.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * 创建View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the fragment is already visible when its view is created, the root is initialised
        // here. Otherwise initialisation waits for setUserVisibleHint.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) initRootLayout()
        return mView
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        // The TextureMapView needs its lifecycle calls forwarded by hand. The banner is restarted
        // on every resume except the first.
        mView.findViewById<TextureMapView>(R.id.mapview).onResume()
        // 轮播图动画
        if (isFirstResume) {
            isFirstResume = false
        } else {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }

    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) return
        mView.findViewById<TextureMapView>(R.id.mapview).onPause()
        // 轮播图动画
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot) return
        // Stops the rider-count timer, frees the route planner and destroys the map view. All of
        // this is skipped when the root was never initialised.
        timerUtil?.cancelTime()

        mSearchLine?.destroy()
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mView.findViewById<TextureMapView>(R.id.mapview).onDestroy()
    }

    /**
     * isUpdateDb is false when the address comes from the cache, so the row is not written back.
     * isRequest false, used by the swap button, skips the distance and price requests.
     */
    internal fun setQuhuoInfo(info: AddressListBean, isUpdateDb: Boolean = true, isRequest: Boolean = true) {

        LogUtil.show("取货地址：${info.id}", "address")
        quhuoInfo = info
        mView.findViewById<View>(R.id.address_quhuo).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.no_address_tip_text_quhuo).visibility = View.INVISIBLE
        quhuoLat = info.lat
        quhuoLon = info.lon

        addressIdQuhuo = info.id
        // The displayed address is city, county, area and street joined with no separator.
        val addressTv = "${info.city}${info.county}${info.area}${info.address}"
        mView.findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_area_text).text = addressTv
        mView.findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_name_text).text = info.linkman
        mView.findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_phone_text).text = info.mobile
        // 修改数据库 取货地址
        if (isUpdateDb) {
            // The address is saved on a background thread as JSON in JsonInfoLitePal, with type
            // "2" for pickup and the user id as objectId. requestAddressQu reads the same key back
            // on the next start.
            ExecutorObj.newExecutorService().execute {
                val litePal = JsonInfoLitePal()
                litePal.type = "2"
                litePal.objectId = getUserId(mContext)
                val jsonStr = Gson().toJson(info)
                litePal.jsonStr = jsonStr
                litePal.createTimeLongStart = System.currentTimeMillis()
                litePal.createTimeLongEnd = System.currentTimeMillis()
                LogUtil.show("缓存到数据库---${litePal.createTimeLongStart.toYearMonthDayQianbao()}\njsonStr:$jsonStr", "litepal")
                litePal.saveOrUpdate()
            }
        }

        // Redraws the markers and route even when isRequest is false. Only the distance request,
        // the price request and the same-city warning are skipped.
        addMarkerStartAndEnd(isRequest) // 地图覆盖物
        if (isRequest) {
            // A price is requested only when both latitudes are non-zero, so the first address on
            // its own does not trigger one.
            if (quhuoLat != 0.0 && shouhuoLat != 0.0) requestBasePrice()

            tongchengTipText()
        }
    }

    /**
     * Mirrors setQuhuoInfo for the delivery address, cached with type "3". It always asks for
     * distance and price when possible.
     */
    fun setShouhuoInfo(info: AddressListBean, isUpdateDb: Boolean = true) {
        LogUtil.show("收货地址：${info.id}", "address")
        shouhuoInfo = info
        mView.findViewById<View>(R.id.address_shouhuo).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.no_address_tip_text_shouhuo).visibility = View.INVISIBLE
        shouhuoLat = info.lat
        shouhuoLon = info.lon
        addressIdShouhuo = info.id
        val addressTv = "${info.city}${info.county}${info.area}${info.address}"
        mView.findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_area_text).text = addressTv
        mView.findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_name_text).text = info.linkman
        mView.findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_phone_text).text = info.mobile
        if (isUpdateDb) {
            // 修改数据库 收货地址
            ExecutorObj.newExecutorService().execute {
                val litePal = JsonInfoLitePal()
                // Type "3" marks the cached delivery address. requestAddressShou reads it back
                // with the same type and user id.
                litePal.type = "3"
                litePal.objectId = getUserId(mContext)
                val jsonStr = Gson().toJson(info)
                litePal.jsonStr = jsonStr
                litePal.createTimeLongStart = System.currentTimeMillis()
                litePal.createTimeLongEnd = System.currentTimeMillis()
                LogUtil.show("缓存到数据库---${litePal.createTimeLongStart.toYearMonthDayQianbao()}\njsonStr:$jsonStr", "litepal")
                litePal.saveOrUpdate()
            }
        }

        addMarkerStartAndEnd() // 地图覆盖物
        if (quhuoLat != 0.0 && shouhuoLat != 0.0) requestBasePrice()
        tongchengTipText()
    }

    /**
     * 判断同城
     */
    private fun tongchengTipText() {
        // Only warns with a toast when the two cities differ. The addresses are kept, and the
        // order can still proceed.
        if (quhuoInfo != null && shouhuoInfo != null) {
            if (quhuoInfo!!.city != shouhuoInfo!!.city) {
                mContext.showToast("请选择同一城市的地址")
            }
        }
    }

    /**
     * 接收 选择的地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (!isInitRoot) return

        // The tags match those passed to AddressListActivity: the fragment's hashCode followed by
        // "q" for pickup or "s" for delivery. Another instance's selection is ignored.
        if (event.eventType == "${this.hashCode()}q") {
            event.addressInfo?.let {
                setQuhuoInfo(it)
            }
        } else if (event.eventType == "${this.hashCode()}s") {
            event.addressInfo?.let {
                setShouhuoInfo(it)
            }
        }

    }

    /**
     * 优惠卷
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: YhqListFragment.SelectYhqInfoEvent) {
        if (!isInitRoot) return
        // A non-null coupon sets the id, the "-amount" label and couponSum. A null coupon clears
        // all three.
        if (event.eventType == "${this.hashCode()}") {
            val info = event.info
            if (info != null) {
                userCouponId = info.id
                userCouponName = "-${AppUtil.formatPrice(info.money)}"
                couponSum = info.money
                mView.findViewById<LayoutTextWithContent>(R.id.youhuiquan).setContentStr(userCouponName)
                // The price is requested again so the total shown is refreshed. couponSum itself
                // is taken off only on the client.
                requestBasePrice()
            } else {
                userCouponId = 0
                userCouponName = ""
                couponSum = 0.0
                mView.findViewById<LayoutTextWithContent>(R.id.youhuiquan).setContentStr(userCouponName)
                requestBasePrice()
            }
        }

    }


    /**
     * 收缩 AppBarLayout
     */
    fun shousuoAppBar() {
        if (!isInitRoot) return
        // Collapses the app bar from outside the fragment. It does nothing before the root is
        // initialised.
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)
    }


    override fun initView(mView: View) {
        // Every tick re-requests riders at the last requested point. The first tick comes after 8
        // s, and later ticks come every 8 s.
        timerUtil = TimerUtil(object : TimerUtil.TimerListener {// 定时更新骑手数量
            override fun periodTime() {
                if (latReqQs != 0.0 && lonReqQs != 0.0) {
                    requestQsNum(latReqQs, lonReqQs)
                }
            }
        })
        timerUtil?.startTimer(mContext, timerDuration, timerDuration)

        // The planner is created before initMap, so any route search started while the first
        // markers are drawn already has one.
        mSearchLine = RoutePlanSearch.newInstance()
        mContext.addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.bot_layout))

        initMap(mContext.getLatitude(), mContext.getLongitude()) // 初始位置
        // The relocate button sets the retry flag and asks for a new fix. The location handler
        // then moves the marker and requests riders there.
        mView.findViewById<CircleImageView>(R.id.chongxindingwei_address).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            isRetryLocation = true
            val location = BaiduUtil.RefreshLocation()
            EventBusUtil.post(location)
        }

        widthBanner = AppUtil.displayW - StringUtil.dp2px(12f) * 2
        heightBanner = (widthBanner / 3.3f).toInt()
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)

        // 切换
        mView.findViewById<TextViewApp>(R.id.qiehuan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (quhuoInfo != null && shouhuoInfo != null) {
                // A Gson round trip gives each side its own copy before the swap. The pickup
                // setter skips the distance and price requests, so the delivery setter requests
                // them once for the new pair.
                val info: AddressListBean = Gson().fromJson(Gson().toJson(shouhuoInfo), object : TypeToken<AddressListBean>() {}.type)
                val shouhuo: AddressListBean = Gson().fromJson(Gson().toJson(quhuoInfo), object : TypeToken<AddressListBean>() {}.type)
                setQuhuoInfo(info, isRequest = false)
                setShouhuoInfo(shouhuo)
            } else {
                mContext.showToast("切换地址不能为空")
            }
        }
        // Input is limited by setNumberEdittext with length 6. Every text change asks the server
        // for a new price, so each keystroke sends one request.
        AppUtil.setNumberEdittext(mView.findViewById<LayoutTextWithContent>(R.id.butilouceng).getContentEdit(), 6)
        mView.findViewById<LayoutTextWithContent>(R.id.butilouceng).getContentEdit()
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    requestBasePrice()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

        // Gives the toolbar a fixed 60dp height when the relocate button is showing.
        if (mView.findViewById<CircleImageView>(R.id.chongxindingwei_address).visibility == View.VISIBLE) {
            mView.findViewById<MyToolbar>(R.id.toolbar).viewSetLayoutParamsWh(-1, StringUtil.dp2px(60f))
        }
        // The map and the app bar both get a fixed 200dp height, so the bar collapses over exactly
        // the map area.
        mView.findViewById<TextureMapView>(R.id.mapview).viewSetLayoutParamsWh(-1, AppUtil.dp2px(200f))
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).viewSetLayoutParamsWh(-1, AppUtil.dp2px(200f))

        mView.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

            //滚动百分比
            val percentage = Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
            val scrollRange = appBarLayout.totalScrollRange - Math.abs(verticalOffset).toFloat()

            LogUtil.show("=======verticalOffset=====$verticalOffset======\n" +
                    "Math.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange:$percentage", "offset")

            // For example, with totalScrollRange 400, an offset of -400 gives 0 and counts as
            // collapsed, while -399 gives 1 and counts as expanded. isExpand changes only when the
            // state actually changes.
            if (scrollRange <= 0) {//完全折叠
                if (!isExpand) return@OnOffsetChangedListener
                isExpand = false
                LogUtil.show("完全折叠", "expand")
            } else {//展开
                if (isExpand) return@OnOffsetChangedListener
                isExpand = true
                LogUtil.show("展开", "expand")

            }

        })
        mView.findViewById<TextViewApp>(R.id.money_tip_text_paotui).text = AppUtil.RMBTip

        // The agreement checkbox starts ticked.
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = true

        // 协议
        mView.findViewById<LinearLayout>(R.id.xieyi_layout).setOnClickListener(XieyiLayoutClickListener(mView))
        mView.findViewById<TextViewApp>(R.id.xieyi_text_bangsong).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 2, "跑腿服务协议")
        }

        mView.findViewById<FrameLayout>(R.id.address_layout_quhuo).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens the address list with a tag built from this instance's hashCode. The chosen
            // address comes back as a SearchAddressEvent with that tag.
            AddressListActivity.newInstance(mContext, 1, "取货地址", 0, "${this.hashCode()}q")
        }
        mView.findViewById<FrameLayout>(R.id.address_layout_shuohuo).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AddressListActivity.newInstance(mContext, 1, "收货地址", 0, "${this.hashCode()}s")
        }
        mView.findViewById<LayoutTextWithContent>(R.id.qujianshijian).setOnClickListener(QujianClickListener(mView, this))
        mView.findViewById<LayoutTextWithContent>(R.id.wupinxinxi).setOnClickListener(WupinClickListener(mView, this))
        mView.findViewById<LayoutTextWithContent>(R.id.xiaofei).setOnClickListener(XiaofeiClickListener(mView, this))
        mView.findViewById<LayoutTextWithContent>(R.id.youhuiquan).setOnClickListener { // 优惠券
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The coupon list receives totalPrice before any coupon, presumably so it can check
            // each coupon's minimum-spend condition.
            YhqListActivity.newInstance(mContext, 1, 1, -1, "${this.hashCode()}", totalPrice)
        }
        mView.findViewById<TextViewApp>(R.id.feiyongmingxi).setOnClickListener { // 费用明细
            if (AppUtil.isFastClick()) return@setOnClickListener
            feiyongmingxiDialog()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(ConfirmClickListener(mView, this))

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseOpenEvent) {
        if (!isInitRoot) return
        // Flips the app bar to the state opposite the one isExpand records.
        if (isExpand) {
            mView.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)
        } else {
            mView.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
        }

    }

    override fun initData() {

        requestData()
    }

    private fun requestData() {
        // With a null view, this call only prefetches the goods category lists. No loading dialog
        // or picker is shown.
        selectWupinInfo(null)

        requestBanner()
        requestYhqList()
        requestAddressQu()
        requestAddressShou()

    }

    /**
     * 从缓存中 取地址
     */
    private fun requestAddressQu() {
        // Reads the cached pickup address off the main thread and applies it on the UI thread.
        // isUpdateDb is false so the row is not rewritten, and the first matching row wins.
        ExecutorObj.newExecutorService().execute(object : Runnable {
            override fun run() {
                val list = LitePal.where("type = ? and objectId = ?", "2", "${getUserId(mContext)}").find(JsonInfoLitePal::class.java)
                if (list.isNotEmpty()) {
                    val info = Gson().fromJson<AddressListBean>(list[0].jsonStr, object : TypeToken<AddressListBean>() {}.type)
                    mContext.runOnUiThread {
                        setQuhuoInfo(info, isUpdateDb = false)
                    }
                }
            }
        })
    }

    /**
     * 从缓存中 取地址
     */
    private fun requestAddressShou() {
        // Reads the cached delivery address the same way as the pickup one, using type "3".
        ExecutorObj.newExecutorService().execute(object : Runnable {
            override fun run() {
                val list = LitePal.where("type = ? and objectId = ?", "3", "${getUserId(mContext)}").find(JsonInfoLitePal::class.java)
                if (list.isNotEmpty()) {
                    val info = Gson().fromJson<AddressListBean>(list[0].jsonStr, object : TypeToken<AddressListBean>() {}.type)
                    mContext.runOnUiThread {
                        setShouhuoInfo(info, isUpdateDb = false)
                    }
                }
            }
        })
    }

    /**
     * 获取基础费用
     */
    private fun requestBasePrice() {
        // A zero coordinate is sent as null, an empty weight as "0" and empty stair floors as
        // null. Each coordinate is formatted with six decimals.
        val decimalFormat = DecimalFormat("#.000000")

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().paotuiBasePrice(if (quhuoLat == 0.0) null else decimalFormat.format(quhuoLat),
                if (quhuoLon == 0.0) null else decimalFormat.format(quhuoLon),
                if (shouhuoLat == 0.0) null else decimalFormat.format(shouhuoLat),
                if (shouhuoLon == 0.0) null else decimalFormat.format(shouhuoLon),
                if (kgText.isEmpty()) "0" else kgText,
                if (mView.findViewById<LayoutTextWithContent>(R.id.butilouceng).getContentTextStr().isEmpty()) null else mView.findViewById<LayoutTextWithContent>(R.id.butilouceng).getContentTextStr()), mContext, this,
                object : HttpObserver<PaotuiBasPriceInfo>(mContext) {
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@PaotuiDaisongFragment, errorInfo, null, 1)
                    }

                    override fun next(t: BaseResponse<PaotuiBasPriceInfo>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@PaotuiDaisongFragment, null, 1)
                        val data = t.data
                        if (data != null) {
                            basePrice = data.takeOutBasePrice
                            juliPrice = data.finalTakeOutDistencePrice
                            kgPrice = data.finalTakeOutWeightPrice
                            yejianPrice = data.takeOutNightPrice
                            butiLoucengPrice = data.finalTakeOutFloorPrice
                            // For example, base 10, distance 4, tip 5, weight 2, night 0 and
                            // floors 3 give a total of 24. With a coupon of 5 the screen shows 19.
                            // The tip is the local value, not a server field.
                            totalPrice = basePrice + juliPrice + xiaofeiPrice + kgPrice + yejianPrice + butiLoucengPrice
                            mView.findViewById<TextViewApp>(R.id.total_price_text).text = AppUtil.formatPrice(totalPrice - couponSum)

                        }
                    }
                })
    }

    /**
     * 轮播 广告
     */
    private fun requestBanner() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(3), mContext, this, BannerObserver(this, mContext))
    }

    // 优惠券列表
    val couponList = ArrayList<ShopYhqListInfo>()

    private fun requestYhqList() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().shopYhqList(1, 1, null, null, 1, 100),
                mContext, this, object : HttpObserver<BasePageInfoBean<ShopYhqListInfo>>(mContext) {
            override fun error(errorInfo: String?) {
            }

            override fun next(t: BaseResponse<BasePageInfoBean<ShopYhqListInfo>>) {
                val data = t.data
                if (data != null) {
                    // Replaces the coupon list and rebuilds its chips. The row is hidden when no
                    // coupon comes back, and errors leave the old chips in place.
                    couponList.clear()
                    couponList.addAll(data.list)
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).removeAllViews()
                    for (listInfo in couponList) {
                        addYhqItem(listInfo)
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).visibility = if (couponList.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        })
    }

    fun addYhqItem(info: ShopYhqListInfo) {
        val view = ShopYhqItemLayout(mContext)
        view.findViewById<TextViewApp>(R.id.money_tip_text).text = AppUtil.RMBTip
        view.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPrice(info.money)
        view.findViewById<TextViewApp>(R.id.tip_text).text = "满${AppUtil.formatPrice(info.useCondition)}可用"
        // A chip is marked selected when the coupon has already been received. Tapping it requests
        // a claim only while isAlreadyReceive is 0.
        view.findViewById<ImageView>(R.id.text_item).isSelected = info.isAlreadyReceive != 0
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                if (info.isAlreadyReceive == 0) {
                    requestLingquYhq(info.id)
                }
            }
        })
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).addView(view)
    }

    private fun requestLingquYhq(couponId: Int) {
        // If the user is not logged in, the claim stops here. Otherwise a loading dialog opens,
        // and RequestLingquYhqObserver handles the reply.
        if (!mContext.isNoLoginToLogin()) return
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().lingquYhq(getUserId(mContext), couponId), mContext, this, RequestLingquYhqObserver(this, couponId, mContext))
    }

    private val mListXiaofei = ArrayList<KindInfoBean>()

    /**
     * The tip options are built once. nameArray holds the labels and namePriceArray holds the
     * matching amounts. Both "不加了" and "自定义金额" carry "0", and the first option starts selected.
     */
    private fun getXiaofeiList() {
        if (mListXiaofei.isEmpty()) {
            val nameArray = arrayOf("不加了", "${AppUtil.RMBTip}5", "${AppUtil.RMBTip}7", "${AppUtil.RMBTip}10", "${AppUtil.RMBTip}15", "${AppUtil.RMBTip}20", "自定义金额")
            val namePriceArray = arrayOf("0", "5", "7", "10", "15", "20", "0")
            for (i in nameArray.indices) {
                var entity = KindInfoBean()
                entity.isSelectBase = i == 0
                entity.name = nameArray[i]
                entity.nameTitle = namePriceArray[i]
                mListXiaofei.add(entity)
            }
        }
    }

    val mListWupinInfo = ArrayList<KindInfoBean>()
    val mListPrice = ArrayList<KindInfoBean>()

    /**
     *  选择 物品
     */
    fun selectWupinInfo(textView: TextView?) {
        AppUtil.hideInput(mContext)
        // The category and worth lists are fetched once. If either is empty both are requested
        // again, and the loading dialog shows only when a view was passed in.
        if (mListWupinInfo.isEmpty() || mListPrice.isEmpty()) {
            if (textView != null)
                mContext.showDialogLoading(true)
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindList(2), mContext, this, SelectWupinObserver(this, textView, mContext))
        } else if (textView != null) {
            showSelectWupinDialog(textView)
        }
    }

    fun showSelectWupinDialog(textView: TextView) {
        val dialog = WupinInfoSelectDialogFragment.newInstance(mListWupinInfo, mListPrice, kgText)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean?, info2: BaseDataBean?, content: String) {
                // Each missing choice resets its id to 0 and leaves an empty part. For example,
                // category A, worth B and weight "2" give "A B 2kg" and set kgText to "2".
                val str1 = if (info is KindInfoBean) {
                    wupinInfoId = info.id
                    info.name ?: ""
                } else {
                    wupinInfoId = 0
                    ""
                }
                val str2 = if (info2 is KindInfoBean) {
                    priceId = info2.id
                    info2.name ?: ""
                } else {
                    priceId = 0
                    ""
                }
                val str3 = if (content.isNotEmpty()) {
                    kgText = content
                    "${content}kg"
                } else {
                    kgText = ""
                    ""
                }

                textView.text = "$str1 $str2 $str3"
                // Weight affects the price, so a new price is requested after every confirm.
                requestBasePrice()
            }

        })

        dialog.show(childFragmentManager, WupinInfoSelectDialogFragment::class.java.name)
    }

    /**
     *  小费 选择
     */
    fun selectXiaofei(textView: TextView) {
        AppUtil.hideInput(mContext)
        getXiaofeiList()

        val dialog = XiaofeiSelectDialogFragment.newInstance(mListXiaofei)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is KindInfoBean) {
                    // The amount is parsed from nameTitle. For example, "5" gives 5.0, while "不加了"
                    // gives 0.0 and clears the text.
                    xiaofeiPrice = if (info.nameTitle.isNullOrEmpty()) {
                        0.0
                    } else {
                        info.nameTitle!!.toDouble()
                    }
                    requestBasePrice()
                    textView.text = if (info.name == "不加了") "" else info.name

                }
            }

            override fun onConfirmClick() {
                // Choosing a custom amount opens a numeric input dialog. setClearAlpha(false) is
                // called on the tip dialog first.
                dialog.setClearAlpha(false)
                openInputContentDialog(false, "自定义金额", textView)

            }
        })
        dialog.show(childFragmentManager, XiaofeiSelectDialogFragment::class.java.name)
    }

    private fun openInputContentDialog(isGoodInfo: Boolean, hint: String, textView: TextView, maxLength: Int = 11, isInputNumber: Boolean = true, isInputFloat: Boolean = false) {
        if (AppUtil.isFastClick()) return
        // For the tip, the default text drops its first character when it starts with
        // AppUtil.RMBTip, leaving the bare number for editing.
        var defaultStr = textView.text.toString()
        if (!isGoodInfo) {
            defaultStr = if (defaultStr.isEmpty()) {
                ""
            } else if (defaultStr.startsWith(AppUtil.RMBTip)) {
                defaultStr.substring(1)
            } else {
                defaultStr
            }
        }

        val dialog = InputContentDialogFragment.newInstance(hint, defaultStr, maxLength, isInputNumber, isInputFloat, false, isGoodInfo)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                if (isGoodInfo) {
                    textView.text = content
                } else {
                    // For example, an input of "12" shows RMBTip followed by 12 and sets the tip
                    // to 12.0. An empty input clears both.
                    textView.text = if (content.isEmpty()) "" else "${AppUtil.RMBTip}$content"
                    xiaofeiPrice = if (content.isNullOrEmpty()) {
                        0.0
                    } else {
                        content.toDouble()
                    }
                    requestBasePrice()

                }
            }

        })
        dialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    private fun feiyongmingxiDialog() {
        AppUtil.hideInput(mContext)
        // The fee detail dialog gets the six price parts. The coupon is not passed to it.
        FeiyongmxDialogFragment.newInstance(FeiyongmxDialogFragment.ENTRY_TYPE_DAISONG_QU, basePrice, juliPrice, kgPrice, yejianPrice, xiaofeiPrice, butiLoucengPrice)
                .show(childFragmentManager, FeiyongmxDialogFragment::class.java.name)
    }

    fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext)
        val dateStr = textView.text.toString()
        val selectedDate = Calendar.getInstance()//系统当前时间
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        // When a time is already shown, it is parsed back as "yyyy-MM-dd HH:mm" and preselected.
        // The picker allows times from now to one year ahead.
        if (!TextUtils.isEmpty(dateStr)) {
            val date = sdf.parse(dateStr)
            selectedDate.time = date
        }
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 1)

        val listener: TimePickerView.OnTimeSelectListener = ChangeDateTimeSelectListener(sdf, textView)
        //时间选择器
        val pvCustomTime = PickerDialogUtil.initTimePickViewWithHourMinute(mContext, listener, selectedDate, startDate, endDate, "选择取件时间")
        pvCustomTime.show()
    }


    /**
     *  支付 弹窗
     */
    fun openPayDialog() {
        // The pay dialog shows the total after the coupon. Confirming records the chosen way and
        // submits the order.
        val dialog = ZhifuDialogFragment.newInstance(totalPrice - couponSum, 1)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                way = type
                requestPayOrder()
            }
        })
        dialog.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * 下单
     */
    private fun requestPayOrder() {
        mContext.showDialogLoading(true)
        val bean = PaotuiJsonInfo()
        bean.baseDeliveryPrice = basePrice
        bean.distanceSurcharge = juliPrice
        bean.goodsCategoryId = wupinInfoId
        bean.goodsInfo = mView.findViewById<LayoutTextWithContent>(R.id.wupinmiaoshu).getContentTextStr()
        bean.goodsWorthId = priceId
        bean.gratuity = xiaofeiPrice
        bean.orderReceiveAddrId = addressIdShouhuo
        bean.orderTakeAddrId = addressIdQuhuo
        // An empty pickup time is sent as "0". Otherwise the shown time is parsed and sent as
        // epoch milliseconds, in string form.
        val takeTime = if (mView.findViewById<LayoutTextWithContent>(R.id.qujianshijian).getContentTextStr().isEmpty()) {
            "0"
        } else {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .parse(mView.findViewById<LayoutTextWithContent>(R.id.qujianshijian).getContentTextStr())
            "${date.time}"
        }
        bean.takeTime = takeTime
        bean.takeTimeType = 1
        bean.type = entryType
        bean.weight = if (kgText.isEmpty()) 0.0 else kgText.toDouble()
        bean.weightSurcharge = kgPrice
        bean.name = ""
        bean.purchasingAgentAddr = ""
        bean.purchasingAgentAddrType = 0
        bean.tel = ""
        bean.predictGoodsPrice = 0.0
        // An empty stair-floor field is sent as 0.0. Otherwise its text is parsed as a Double.
        bean.stepFloor = if (mView.findViewById<LayoutTextWithContent>(R.id.butilouceng).getContentTextStr().isEmpty()) 0.0
                else mView.findViewById<LayoutTextWithContent>(R.id.butilouceng).getContentTextStr().toDouble()
        val itemOrderJson = Gson().toJson(bean)
        LogUtil.show("itemOrderJson:$itemOrderJson", "json")
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().createOrder(null, itemOrderJson, null, way, 2, userCouponId),
                mContext, this, object : HttpObserver<String>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PaotuiDaisongFragment, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@PaotuiDaisongFragment, null, 1)
                val data = t.data
                // Empty data means no payment step is needed, so the order is treated as complete.
                // Otherwise the data is the payment payload for the chosen way.
                if (data.isNullOrEmpty()) {
                    paySuccess()
                } else {
                    dealPay(data) // data  支付信息 微信、支付宝信息
                }

            }
        })
    }

    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        // Way 0 starts AliPayRunnable on a new thread when Alipay is installed. Way 1 goes to
        // WeChat. Any other value does nothing.
        when (way) {
            0 -> {  //支付宝
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    Thread(AliPayRunnable(this, data)).start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {  // 微信
                val appID: String = "YOUR_WECHAT_APP_ID"//这里填写申请到的appid
                val api: IWXAPI = WXAPIFactory.createWXAPI(mContext.applicationContext, appID, true)
                if (api.isWXAppInstalled) {
                    // The payload JSON is read for the WeChat fields and sent on a background
                    // thread. extData is this fragment's hashCode, which eventPay checks on the
                    // reply.
                    Thread(Runnable {
                        api.registerApp(appID)
                        val req: PayReq = PayReq()

                        /*请求支付的商家id,也就是我们之前申请的微信支付商业号。*/
                        val `object` = JSONObject(data)
                        req.appId = appID
                        req.partnerId = `object`.getString("partnerid")
                        req.prepayId = `object`.getString("prepayid")
                        req.nonceStr = `object`.getString("noncestr")
                        req.timeStamp = `object`.getString("timestamp")
                        req.packageValue = `object`.getString("package")
                        req.sign = `object`.getString("sign")
                        req.extData = "${this.hashCode()}"
                        LogUtil.show("==req.extData:${req.extData}", "BusEvent")
                        api.sendReq(req)
                    }).start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    /**
     * 支付成功
     */
    fun paySuccess() {
        // Posts OrderPaySuccessEvent to other screens and finishes the hosting activity.
        mContext.showToastCenterText("下单成功")
        EventBusUtil.post(OrderSureActivity.OrderPaySuccessEvent())
        mContext.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "BusEvent")
        // Only replies tagged with this instance's hashCode and of type 1 are handled. Error code
        // 0 means paid, user cancel shows a toast, and any other code reports failure.
        if (eventBus.extData == "${this.hashCode()}" && eventBus.type == 1) {
            when (eventBus.errCode) {
                0 -> { // 支付成功
                    paySuccess()
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> { // 支付取消
                    mContext.showToast("取消支付")
                }
                else -> {
                    mContext.showToast("支付失败")
                }
            }
        }
    }

    private fun targetLocation(startLatLng: LatLng?, endLatLng: LatLng?) {
    }

    // 路线规划 回调
    private class RoutePlanResultListener(fragment: PaotuiDaisongFragment,
                                          private val startResource: Bitmap,
                                          private val endResource: Bitmap) : OnGetRoutePlanResultListener {
        /**
         * The weak reference lets the fragment be collected while a search is still running. If it
         * is gone, the result is dropped.
         */
        private val weakReference: WeakReference<PaotuiDaisongFragment> = WeakReference(fragment)

        /**
         * Only cycling results are handled. The other route kinds are never requested here.
         */
        override fun onGetWalkingRouteResult(p0: WalkingRouteResult?) {}

        override fun onGetTransitRouteResult(p0: TransitRouteResult?) {}

        override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {}

        override fun onGetDrivingRouteResult(p0: DrivingRouteResult?) {}

        override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {}

        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult?) {
            if (bikingRouteResult != null) {
                weakReference.get()?.apply {
                    // The old route overlay is removed even when the new result has no lines. In
                    // that case the new overlay stays empty, and the pickup and delivery markers
                    // remain.
                    bikingRouteOverlay?.removeFromMap()
                    bikingRouteOverlay = BikingRouteOverlay(mContext, baiduMap, startResource, endResource)
                    if (bikingRouteResult.routeLines != null && bikingRouteResult.routeLines.isNotEmpty()) { // 将多个推荐路线、多个结果、设置给routeOverlay
                        quhuoOverLay?.remove()
                        shouhuoOverLay?.remove()
                        // Only the first recommended route line is drawn.
                        bikingRouteOverlay?.setData(bikingRouteResult.routeLines[0])
                        bikingRouteOverlay?.addToMap()
                        // 路线长度
                        bikingRouteResult.routeLines[0]?.let {
                            LogUtil.show("=====路线规划成功=====${it.distance}=====${it.duration}====getDistanceKm:${getDistanceKm(it.distance)}===getDurationMinute:${getDurationMinute(it.duration)}", "route")
                        }
                    } else {
                        LogUtil.show("=====路线规划失败===========", "route")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The values passed to newInstance. Each one ends up as the type field of the order.
         */
        const val ENTRY_TYPE_DAISONG = 0
        const val ENTRY_TYPE_DAIQU = 1

        fun newInstance(entryType: Int): PaotuiDaisongFragment {
            val fragment = PaotuiDaisongFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
