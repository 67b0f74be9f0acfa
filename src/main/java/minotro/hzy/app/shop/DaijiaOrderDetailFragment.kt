/*
 * Shows one order's details from the server and lets the user cancel, delete, rate or pay for it,
 * with a Baidu map of the route between the order's start and end points. Order load: onCreate
 * reads the arguments, the base fragment's hooks call initView to set up the map and route search,
 * then initData calls requestData, and its response flows into initViewData. initViewData fills
 * the views, wires the action buttons and starts a driving route search whose result reaches
 * RoutePlanResultListener. That listener draws the route or falls back to two markers through
 * addMarker. Payment goes through payOrderDialog, requestPayOrder and dealPay, with WeChat results
 * coming back later as a WxPayEvent; baiduMap, mSearchLine, way, isExpand and isRetryLocation are
 * the state these paths share.
 */
package minotro.hzy.app.shop

import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.shop.map.DrivingRouteOverlay
import minotro.hzy.app.util.OrderUtil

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
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class DaijiaOrderDetailFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate; stays 0 when no arguments bundle was set.
     */
    private var entryType = 0
    /**
     * Server id of the order to load; stays empty if no arguments bundle was set, and requestData
     * sends it as it is.
     */
    private var orderId = ""
    /**
     * Amount shown in the start-marker tip built by addMarker; with 25 the tip reads 预计需支付 25 元,
     * with the number highlighted in red.
     */
    private var zhifuPrice = 25
    /**
     * Distance in kilometres shown under that tip, for example 预计行程15公里.
     */
    private var xingchengJuli = 15
    /**
     * Mode passed to cancelOrder to ask for deletion; cancelOrderType (0) asks for cancellation,
     * so the two values must stay distinct.
     */
    private val deleteOrderType = 1
    /**
     * Payment channel picked in the pay dialog: 0 goes through Alipay and 1 through WeChat in
     * dealPay; it is set before requestPayOrder sends it to the server.
     */
    private var way = 0

    /**
     * Container the base fragment uses for its empty and loading states; it relies on mView being
     * inflated, otherwise the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Tracks whether the AppBarLayout is expanded; only the offset listener in initView updates
     * it, and the CloseOpenEvent handler reads it to decide which way to toggle.
     */
    private var isExpand: Boolean = true//是否展开
    /**
     * Reads the order id and entry type before any view exists, so requestData already has the id
     * when initData runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            orderId = bundle.getString("orderId")
        }
    }

    /**
     * Builds bounds from whichever endpoints have non-zero coordinates and fits the map to them.
     * It then zooms out by 0.2 so markers at the edges stay visible. It is only called after a
     * successful route search.
     */
    private fun targetLocation(info: RoutePlanInfo) {//缩放地图，使所有Overlay都在合适的视野内
        val boundsBuilder = LatLngBounds.Builder()

        if (info.startLat != 0.0 && info.startLng != 0.0) {

            boundsBuilder.include(
                LatLng(
                    info.startLat, info.startLng
                )
            )
        }
        if (info.endLat != 0.0 && info.endLng != 0.0) {

            boundsBuilder.include(
                LatLng(
                    info.endLat, info.endLng
                )
            )
        }
        // Fit first, then zoom: newLatLngBounds sets its own zoom level, so the relative zoomBy
        // must come after it.
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build()))

        baiduMap?.setMapStatus(
            MapStatusUpdateFactory.zoomBy(-0.2f)
        )
    }

    private fun addMarkerLocation(lat: Double, lng: Double, imgResource: Int, type: Int, title: String?) {
        // Only the latitude is checked; a 0.0 latitude leaves the map as it is. Otherwise it
        // removes locationOverLay if one is held and centers the map on the point at zoom 14.
        if (lat != 0.0) {
            locationOverLay?.remove()
            val builder = MapStatus.Builder()
            builder.zoom(14f)
            builder.target(LatLng(lat, lng))
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    /**
     * Map controller taken from the TextureMapView in initMap; it is null until then, which is why
     * every call uses ?.
     */
    private var baiduMap: BaiduMap? = null
    private var locationOverLay: Overlay? = null
    /**
     * Hides the scale and zoom controls, and the child at index 1 when that child is an ImageView.
     * It then takes the map controller, turns on traffic, configures the gestures and centers the
     * map on the given point.
     */
    private fun initMap(lat: Double, lng: Double) {
        mView!!.findViewById<TextureMapView>(R.id.mapview).showScaleControl(false)
        mView!!.findViewById<TextureMapView>(R.id.mapview).showZoomControls(false)
        val child = mView!!.findViewById<TextureMapView>(R.id.mapview).getChildAt(1)
        if (child is ImageView) {
            child.visibility = View.GONE
        }
        val myLat = getLatitude(mContext)
        val myLng = getLongitude(mContext)

        LogUtil.show("==myLat====$myLat=====myLng====$myLng=", "mapview")

        baiduMap = mView!!.findViewById<TextureMapView>(R.id.mapview).map
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL
        baiduMap?.isTrafficEnabled = true//实时路况
        baiduMap?.uiSettings?.isCompassEnabled = false//指南针
        baiduMap?.uiSettings?.isScrollGesturesEnabled = true//地图平移
        baiduMap?.uiSettings?.isZoomGesturesEnabled = true//地图缩放
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false//地图旋转
        baiduMap?.uiSettings?.setAllGesturesEnabled(true)//地图所有手势
        // Actions 0, 1 and 3 are MotionEvent DOWN, UP and CANCEL. On down the parent is told not
        // to intercept, so dragging the map does not scroll the enclosing layout; on up or cancel
        // interception is allowed again.
        baiduMap?.setOnMapTouchListener { event ->
            if (0 == event?.action) {
                mView!!.findViewById<TextureMapView>(R.id.mapview).parent.requestDisallowInterceptTouchEvent(true)
            } else if (1 == event?.action || 3 == event?.action) {
                mView!!.findViewById<TextureMapView>(R.id.mapview).parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // All four status callbacks are empty, so registering this listener changes no behavior.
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

        // Centers the map on the passed location; initView passes the stored latitude and
        // longitude.
        addMarkerLocation(lat, lng, R.drawable.wdwz_dt, -1, "我的位置")

        baiduMap?.showMapPoi(true)
    }

    /**
     * Set by the relocate button and cleared by the first RefreshLocation event with a non-zero
     * latitude, so only a refresh the user asked for recenters the map.
     */
    private var isRetryLocation: Boolean = false//是否正在定位

    /**
     * Delivered on the main thread. Events that arrive before the root layout is built are
     * ignored, and so are events with latitude 0.0, which leaves the flag set until a usable fix
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation) {
        if (!isInitRoot()) return
        if (isRetryLocation && event.latitude != 0.0) {
            isRetryLocation = false
            addMarkerLocation(event.latitude, event.longitude, R.drawable.wdwz_dt, -1, "我的位置")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) return
    }

    /**
     * Lazy building: when the fragment becomes visible after its view exists and the root layout
     * is not yet built, initRootLayout runs. onCreateView covers the case where the fragment is
     * already visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * mView comes from the base onCreateView. The root layout is built at once only when the
     * fragment is visible; otherwise setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun onResume() {
        super.onResume()
        // The TextureMapView has to follow the fragment lifecycle; the call is skipped when the
        // root layout was never built, because the map was never set up.
        if (!isInitRoot()) return
        mView!!.findViewById<TextureMapView>(R.id.mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
        mView!!.findViewById<TextureMapView>(R.id.mapview).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the map view and releases the route search, but only if the root layout was
        // built, since initView is where mSearchLine is created.
        if (!isInitRoot()) return
        mView!!.findViewById<TextureMapView>(R.id.mapview).onDestroy()

        mSearchLine?.destroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment_daijia_order_detail
    }

    /**
     * Created in initView and reused for every drivingSearch; its result listener is replaced when
     * an order with both latitudes is loaded.
     */
    private var mSearchLine: RoutePlanSearch? = null//规划线路

    /**
     * Holds the fragment weakly so a pending route search does not keep a destroyed fragment
     * alive; each driving callback checks the reference before touching the map. Only driving
     * results are handled.
     */
    class RoutePlanResultListener(fragment: DaijiaOrderDetailFragment, private val info: RoutePlanInfo) : OnGetRoutePlanResultListener {
        private val weakReference: WeakReference<DaijiaOrderDetailFragment>

        init {
            weakReference = WeakReference(fragment)
        }

        /**
         * Builds the overlay first, then handles three cases: a null route list, an empty list, or
         * success. On failure it draws plain start and end markers if both latitudes are non-zero.
         * On success it fits the view to the endpoints and draws the first route.
         */
        override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult?) {
            if (drivingRouteResult != null) {
                if (weakReference.get() != null) {
                    // Takes mContext, baiduMap and the tip bitmap from the live fragment;
                    // getMapTipBitmap returns null.
                    val drivingRouteOverlay = DrivingRouteOverlay(weakReference.get()!!.mContext, weakReference.get()!!.baiduMap, info.startResource, info.endResource, weakReference.get()!!.getMapTipBitmap(), null)

                    if (drivingRouteResult.routeLines == null) {
                        LogUtil.show("=====路线规划失败===========", "route")
                        if (info.startLat != 0.0 && info.endLat != 0.0) {//请求失败，使用下面点标识
                            // Type 0 marks the start, which addMarker decorates with the price and
                            // distance tip; type 1 marks the end and gets no tip. Passing true
                            // clears the map first.
                            val list = ArrayList<KindInfoBean>()
                            val bean1 = KindInfoBean()
                            bean1.lat = info.startLat
                            bean1.lon = info.startLng
                            bean1.imgResources = info.startResource
                            bean1.type = 0
                            list.add(bean1)
                            val bean2 = KindInfoBean()
                            bean2.lat = info.endLat
                            bean2.lon = info.endLng
                            bean2.imgResources = info.endResource
                            bean2.type = 1
                            list.add(bean2)
                            weakReference.get()!!.addMarker(list, true)
                        }
                        return
                    }
                    // An empty route list gets the same two-marker fallback as a null one.
                    if (drivingRouteResult.routeLines.isEmpty()) {
                        LogUtil.show("=====路线规划失败===========", "route")
                        if (info.startLat != 0.0 && info.endLat != 0.0) {//请求失败，使用下面点标识
                            val list = ArrayList<KindInfoBean>()
                            val bean1 = KindInfoBean()
                            bean1.lat = info.startLat
                            bean1.lon = info.startLng
                            bean1.imgResources = info.startResource
                            bean1.type = 0
                            list.add(bean1)
                            val bean2 = KindInfoBean()
                            bean2.lat = info.endLat
                            bean2.lon = info.endLng
                            bean2.imgResources = info.endResource
                            bean2.type = 1
                            list.add(bean2)
                            weakReference.get()!!.addMarker(list, true)
                        }
                        return
                    }

                    // The view is fitted before drawing; the overlay then adds only the first of
                    // the returned routes.
                    weakReference.get()!!.targetLocation(info)

                    LogUtil.show("=====路线规划成功===========", "route")

                    drivingRouteOverlay.setData(drivingRouteResult.routeLines[0])
                    drivingRouteOverlay.addToMap()
                }
            }
        }

        /**
         * Other transport modes are never requested here, so their callbacks do nothing.
         */
        override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult?) {

        }

        override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult?) {

        }

        override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult?) {

        }

        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult?) {

        }

        override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult?) {

        }

    }

    /**
     * Always null, so DrivingRouteOverlay gets no tip bitmap.
     */
    private fun getMapTipBitmap(): Bitmap? {
        return null
    }

    /**
     * Turns each item with non-zero lat and lon into a marker whose icon is rendered from an
     * inflated layout. With isClearMarker the map is cleared first, centered at zoom 14 on the
     * first item if it has coordinates, and marker taps are consumed. An empty list returns right
     * after the optional clear.
     */
    fun addMarker(list: ArrayList<KindInfoBean>, isClearMarker: Boolean) {
        if (isClearMarker) baiduMap?.clear()
        if (list.isEmpty()) return
        val ooA = ArrayList<OverlayOptions>()
        for (item in list) {
            if (item.lat != 0.0 && item.lon != 0.0) {
                val point = LatLng(item.lat, item.lon)

                val view = mContext.layoutInflater.inflate(R.layout.shop_map_item_marker_daijia, null)
                // An imgResources of 0 falls back to getImageTipResource, which picks an image by
                // type.
                view.findViewById<ImageView>(R.id.map_marker_img).setImageResource(if (item.imgResources == 0) getImageTipResource(item) else item.imgResources)
                if (item.type == 0) {
                    view.findViewById<LinearLayout>(R.id.map_marker_tip_layout).visibility = View.VISIBLE
                    // With zhifuPrice 25 the message is 预计需支付 25 元, and putStrSearch is given "25"
                    // as the part to color red.
                    val message = "预计需支付 $zhifuPrice 元"
                    view.findViewById<TextViewApp>(R.id.map_marker_tip_text).text = AppUtil.putStrSearch(mContext, zhifuPrice.toString(), message, R.color.red, true)
                    view.findViewById<TextViewApp>(R.id.map_marker_tip_text_bot).text = "预计行程${xingchengJuli}公里"
                } else {
                    view.findViewById<LinearLayout>(R.id.map_marker_tip_layout).visibility = View.GONE
                }

                // The view is never attached to a window; loadBitmapFromView renders it for the
                // marker icon, and a null bitmap skips the item.
                val bitmap: Bitmap? = AppUtil.loadBitmapFromView(view)

                if (bitmap != null) {
                    val bitmapkey = BitmapDescriptorFactory.fromBitmap(bitmap)
                    //在地图上添加Marker，并显示
                    val bundle = Bundle()
                    // The item id goes into the marker's extraInfo under the key objectId.
                    bundle.putInt("objectId", item.id)
                    val option = MarkerOptions().position(point).icon(bitmapkey).extraInfo(bundle)
                    ooA.add(option)
                }
            }
        }

        if (isClearMarker) {
            //设置地图中心点以及缩放级别
            val builder = MapStatus.Builder()
            builder.zoom(14f)
            if (list.isNotEmpty()) {
                if (list[0].lat != 0.0 && list[0].lon != 0.0) {
                    builder.target(LatLng(list[0].lat, list[0].lon))
                }
            }
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

            // The click listener returns true, so marker taps are consumed.
            baiduMap?.setOnMarkerClickListener { true }
        }

        // All collected markers are added in one call; nothing is added if every item was skipped.
        if (ooA.isNotEmpty()) baiduMap?.addOverlays(ooA)

    }

    /**
     * Type 0 gets the start drawable and any other type the end drawable, the same pair
     * initViewData puts into RoutePlanInfo.
     */
    private fun getImageTipResource(item: KindInfoBean): Int {
        return if (item.type == 0) R.drawable.dt_cf
        else R.drawable.dt_js
    }

    /**
     * Endpoints and drawables for one route search. A 0.0 coordinate means missing and is skipped
     * by targetLocation and by the fallback markers.
     */
    class RoutePlanInfo {
        var startLat: Double = 0.0
        var startLng: Double = 0.0
        var endLat: Double = 0.0
        var endLng: Double = 0.0
        var startResource: Int = 0
        var endResource: Int = 0
    }

    /**
     * Mode 0 for cancelOrder; it is compared with deleteOrderType to pick both the prompt text and
     * the request.
     */
    private var cancelOrderType = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseOpenEvent) {
        if (!isInitRoot()) return
        if (isExpand) mView!!.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)
        else mView!!.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
    }

    /**
     * Hides the edit icons and name fields in both address blocks, sets up the map and the route
     * search, wires the relocate button, and sizes the map and app bar. mSearchLine must exist
     * before initViewData runs, because the route request goes through it.
     */
    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.address_quhuo).findViewById<ImageView>(R.id.address_bianji).visibility = View.GONE
        mView.findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_name_text).visibility = View.GONE

        mView.findViewById<View>(R.id.address_shouhuo).findViewById<ImageView>(R.id.address_bianji).visibility = View.GONE
        mView.findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_name_text).visibility = View.GONE

        initMap(getLatitude(mContext), getLongitude(mContext))
        mSearchLine = RoutePlanSearch.newInstance()

        mView.findViewById<ImageButton>(R.id.chongxindingwei_address).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // The flag is set before posting so that eventInfo accepts the RefreshLocation
                // that follows.
                isRetryLocation = true
                EventBusUtil.post(BaiduUtil.RefreshLocation())
            }
        })
        // The toolbar becomes 60dp tall only when the relocate button is visible in the layout.
        if (mView.findViewById<ImageButton>(R.id.chongxindingwei_address).visibility == View.VISIBLE)
            viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), -1, StringUtil.dp2px(60f))

        // The map and the app bar get the same 320dp height, so the collapsing area holds the
        // whole map.
        viewSetLayoutParamsWh(mView.findViewById<TextureMapView>(R.id.mapview), -1, AppUtil.dp2px(320f))
        viewSetLayoutParamsWh(mView.findViewById<AppBarLayout>(R.id.appBarLayout), -1, AppUtil.dp2px(320f))
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // showText is the collapsed fraction, for example offset -160 with
                // totalScrollRange 320 gives 0.5; it is only logged.
                val currentOffset = Math.abs(verticalOffset * 1F)
                val showText = currentOffset / appBarLayout.totalScrollRange
                LogUtil.show("=======verticalOffset=====" + verticalOffset + "======\nMath.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange:" + showText, "offset")
                // Fully collapsed when no range is left, for example offset -320 with range 320.
                // The early returns make isExpand change only on a transition.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {//完全折叠
                    if (!isExpand) return
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                } else {//展开
                    if (isExpand) return
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }
            }
        })
    }

    /**
     * Event with no data; posting it toggles the app bar through eventInfo.
     */
    class CloseOpenEvent

    /**
     * Shows the loading state and loads the order; retry takes the same path after an error.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the order by orderId. On success the common helper handles the loading state, the
     * order list is told to refresh, and a non-null bean fills the views; a null bean leaves them
     * as they are. Errors go to errorInfoCommon.
     */
    private fun requestData() {
        val flowable = BaseRequestUtil.getHttpApi().orderInfo(orderId)
        BaseRequestUtil.requestApiEntity(flowable, mContext, this, object : HttpObserver<OrderInfoBean>(mContext) {
            override fun next(data: BaseResponse<OrderInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaOrderDetailFragment, null)
                val bean = data.data
                if (bean != null) {
                    EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                    initViewData(bean)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaOrderDetailFragment, errorInfo, null)
            }
        })
    }

    /**
     * Fills the views from the order and wires the action buttons, then requests a driving route.
     * It can run again on a reload; setOnClickListener replaces the earlier handlers, so the
     * buttons act on the latest order.
     */
    private fun initViewData(info: OrderInfoBean) {
        val mRootLayout = mView!!
        mRootLayout.findViewById<TextViewApp>(R.id.order_status_text_order).visibility = View.VISIBLE
        mRootLayout.findViewById<TextViewApp>(R.id.order_status_text_order).text = OrderUtil.getOrderStatusTipText(info)
        mRootLayout.findViewById<TextViewApp>(R.id.order_status_text_order).setTextColor(OrderUtil.getStatusColorTip(mContext, info))
        mRootLayout.findViewById<LinearLayout>(R.id.order_action_layout).visibility = View.VISIBLE

        // The first action button is always hidden on this screen.
        mRootLayout.findViewById<TextViewApp>(R.id.action_text1_order).visibility = View.GONE
        mRootLayout.findViewById<TextViewApp>(R.id.action_text1_order).isSelected = false
        mRootLayout.findViewById<TextViewApp>(R.id.action_text1_order).text = "查看订单"

        // Second button: cancel wins over delete when both are allowed, and the button is hidden
        // when neither is. The click checks isCanCancel again on the same info to pick the mode.
        mRootLayout.findViewById<TextViewApp>(R.id.action_text2_order).visibility = if (OrderUtil.isCanCancel(info) || OrderUtil.isCanDelete(info)) View.VISIBLE else View.GONE
        mRootLayout.findViewById<TextViewApp>(R.id.action_text2_order).isSelected = true
        mRootLayout.findViewById<TextViewApp>(R.id.action_text2_order).text = if (OrderUtil.isCanCancel(info)) "取消订单" else "删除订单"
        mRootLayout.findViewById<TextViewApp>(R.id.action_text2_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                cancelOrder(info, if (OrderUtil.isCanCancel(info)) cancelOrderType else deleteOrderType)
            }
        })

        // Third button: rating wins over payment. Rating opens OrderAddPingjiaActivity with the
        // shop id, name and logo, and a null name or logo becomes empty; otherwise the pay dialog
        // opens.
        mRootLayout.findViewById<TextViewApp>(R.id.action_text3_order).visibility = if (OrderUtil.isWaitPingjia(info) || OrderUtil.isWaitPayOrder(info)) View.VISIBLE else View.GONE
        mRootLayout.findViewById<TextViewApp>(R.id.action_text3_order).text = if (OrderUtil.isWaitPingjia(info)) "去评价" else "支付订单"
        mRootLayout.findViewById<TextViewApp>(R.id.action_text3_order).isSelected = true
        mRootLayout.findViewById<TextViewApp>(R.id.action_text3_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                if (OrderUtil.isWaitPingjia(info)) {
                    OrderAddPingjiaActivity.newInstance(mContext, info.id, info.shopInfo.id, info.shopInfo.name ?: "", info.shopInfo.logo ?: "")
                    return
                }

                payOrderDialog(info)

            }
        })

        mRootLayout.findViewById<TextViewApp>(R.id.name_text).text = info.orderReplaceDriveDetail.name
        mRootLayout.findViewById<TextViewApp>(R.id.phone_text).text = info.orderReplaceDriveDetail.tel
        mRootLayout.findViewById<View>(R.id.address_quhuo).findViewById<ImageView>(R.id.address_bianji).visibility = View.GONE
        mRootLayout.findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_name_text).visibility = View.GONE
        mRootLayout.findViewById<View>(R.id.address_quhuo).visibility = View.VISIBLE
        mRootLayout.findViewById<TextViewApp>(R.id.no_address_tip_text_quhuo).visibility = View.INVISIBLE
        mRootLayout.findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_area_text).text = info.orderReplaceDriveDetail.startAddr
        mRootLayout.findViewById<View>(R.id.address_quhuo).findViewById<TextViewApp>(R.id.address_phone_text).text = info.orderReplaceDriveDetail.startLocationAddr

        mRootLayout.findViewById<View>(R.id.address_shouhuo).findViewById<ImageView>(R.id.address_bianji).visibility = View.GONE
        mRootLayout.findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_name_text).visibility = View.GONE
        mRootLayout.findViewById<View>(R.id.address_shouhuo).visibility = View.VISIBLE
        mRootLayout.findViewById<TextViewApp>(R.id.no_address_tip_text_shouhuo).visibility = View.INVISIBLE
        mRootLayout.findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_area_text).text = info.orderReplaceDriveDetail.endAddr
        mRootLayout.findViewById<View>(R.id.address_shouhuo).findViewById<TextViewApp>(R.id.address_phone_text).text = info.orderReplaceDriveDetail.endLocationAddr

        mRootLayout.findViewById<TextViewApp>(R.id.chexing_text).text = info.orderReplaceDriveDetail.carModel
        mRootLayout.findViewById<TextViewApp>(R.id.chepaihao_text).text = info.orderReplaceDriveDetail.carNo

        // The driver block is shown only for status 1, 2 or 3.
        mRootLayout.findViewById<LinearLayout>(R.id.daijia_info_layout).visibility = if (info.status == 1 || info.status == 2 || info.status == 3) View.VISIBLE else View.GONE
        mRootLayout.findViewById<TextViewApp>(R.id.qishou_name_text).text = info.horsemanInfo.nickname
        mRootLayout.findViewById<TextViewApp>(R.id.qishou_phone_text).text = info.horsemanInfo.account

        mRootLayout.findViewById<TextViewApp>(R.id.order_no_detail).text = info.id
        mRootLayout.findViewById<LinearLayout>(R.id.order_no_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Copies the order id and shows a confirmation message.
                AppUtil.copy(mContext, info.id, "订单编号已复制")
            }
        })
        mRootLayout.findViewById<TextViewApp>(R.id.xiadanshijian_order_detail).text = toYearMonthDayQianbao(info.createTime)
        // The refund row appears for any non-zero isRefund and shows endTime.
        mRootLayout.findViewById<LinearLayout>(R.id.tuikuanshijian_order_detail_layout).visibility = if (info.isRefund != 0) View.VISIBLE else View.GONE
        mRootLayout.findViewById<TextViewApp>(R.id.tuikuanshijian_order_detail).text = toYearMonthDayQianbao(info.endTime)

        // The payment-method row is shown only for status 10.
        mRootLayout.findViewById<LinearLayout>(R.id.zhifufangshi_layout).visibility = if (info.status == 10) View.VISIBLE else View.GONE
        mRootLayout.findViewById<TextViewApp>(R.id.jiaoyifangshi).text = OrderUtil.getPaymentType(info.paymentType, info.paymentStatus)

        // Distance and order sum both go through formatPrice and are combined into one line.
        mRootLayout.findViewById<TextViewApp>(R.id.quancheng_juli_text).text = "全程${AppUtil.formatPrice(info.orderReplaceDriveDetail.distance)}公里  预计支付${AppUtil.formatPrice(info.orderSum)}元"

        val planInfo = RoutePlanInfo()
        planInfo.startLat = info.orderReplaceDriveDetail.startLat
        planInfo.startLng = info.orderReplaceDriveDetail.startLon
        planInfo.startResource = R.drawable.dt_cf
        planInfo.endLat = info.orderReplaceDriveDetail.endLat
        planInfo.endLng = info.orderReplaceDriveDetail.endLon
        planInfo.endResource = R.drawable.dt_js

        // The listener bound to this planInfo is installed only when both latitudes are non-zero.
        if (planInfo.startLat != 0.0 && planInfo.endLat != 0.0) {
            mSearchLine?.setOnGetRoutePlanResultListener(
                RoutePlanResultListener(
                    this,
                    planInfo
                )
            )
        }
        // The search is asynchronous; its result arrives in RoutePlanResultListener.
        val start = PlanNode.withLocation(LatLng(planInfo.startLat, planInfo.startLng))
        val end = PlanNode.withLocation(LatLng(planInfo.endLat, planInfo.endLng))
        mSearchLine?.drivingSearch(DrivingRoutePlanOption().from(start).to(end))
    }

    /**
     * Asks for confirmation, then sends a cancel or delete request depending on the mode. The
     * parameter entryType hides the field and holds cancelOrderType or deleteOrderType. Any other
     * value still shows the cancel prompt but sends nothing on confirm.
     */
    private fun cancelOrder(info: OrderInfoBean, entryType: Int) {
        val tipText = if (entryType == cancelOrderType) "确定取消订单吗？"
                else if (entryType == deleteOrderType) "确定删除订单吗？"
                else "确定取消订单吗？"
        val dialogFragment = AppTipDialogFragment.newInstance(tipText)
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                if (entryType == cancelOrderType) requestCancelOrder(info)
                else if (entryType == deleteOrderType) requestDeleteOrder(info)
            }
        })
        dialogFragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Shows a loading dialog. On success it shows the server message, refreshes the order list and
     * closes the host activity; errors go to the common handler.
     */
    private fun requestCancelOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)
        val flowable = BaseRequestUtil.getHttpApi().cancelOrder(info.id)
        BaseRequestUtil.requestApiString(flowable, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(data: BaseResponse<String>) {
                mContext.showToastCenterText(data.msg)
                BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaOrderDetailFragment, null, 1)
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaOrderDetailFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Same flow as requestCancelOrder, but it calls the delete endpoint.
     */
    private fun requestDeleteOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)
        val flowable = BaseRequestUtil.getHttpApi().deleteOrder(info.id)
        BaseRequestUtil.requestApiString(flowable, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(data: BaseResponse<String>) {
                mContext.showToastCenterText(data.msg)
                BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaOrderDetailFragment, null, 1)
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaOrderDetailFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Shows actualPaymentSum in the pay dialog. The chosen channel is stored in way before the
     * request, so requestPayOrder and dealPay read the same value.
     */
    private fun payOrderDialog(info: OrderInfoBean) {
        val dialogFragment = ZhifuDialogFragment.newInstance(info.actualPaymentSum, 1)
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                way = type
                requestPayOrder(info)
            }

        })
        dialogFragment.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * Sends the order id and the channel. A null or empty payload is treated as already paid and
     * finishes at once; otherwise the payload holds the client payment parameters and goes to
     * dealPay.
     */
    private fun requestPayOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)
        val flowable = BaseRequestUtil.getHttpApi().payOrder(info.id, way)
        BaseRequestUtil.requestApiString(flowable, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(data: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaOrderDetailFragment, null, 1)
                val res = data.data
                if (res == null || res.isEmpty()) {
                    paySuccess()
                    return
                }
                dealPay(res)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaOrderDetailFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Starts the client payment for the channel in way; values other than 0 and 1 do nothing.
     */
    private fun dealPay(data: String) {
        if(data.isEmpty()){
            mContext.showToast("支付失败")
            return
        }

        //data为服务器返回的支付请求参数
        when (way) {
            0 -> {//支付宝
                // Stops with a toast when the Alipay app is not installed.
                if (!AppUtilJava.checkAliPayInstalled(mContext)) {
                    mContext.showToast("需要安装支付宝应用")
                    return
                }
                // payV2 blocks until the user finishes, so it runs on a new thread and the result
                // is posted back to the UI thread. A resultStatus of 9000 is Alipay's success
                // code; anything else shows failure.
                val runnable = Runnable {
                    val result = PayTask(mContext).payV2(data, true)
                    mContext.runOnUiThread {
                        if (result["resultStatus"] == "9000") paySuccess()
                        else mContext.showToast("支付失败")
                    }
                }
                val payThread = Thread(runnable)
                payThread.start()
            }
            1 -> {//微信
                // The WeChat result does not come back here; it arrives later as a WxPayEvent
                // handled by eventPay.
                val wxapi: IWXAPI = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                if (!wxapi.isWXAppInstalled) {
                    mContext.showToast("需要安装微信应用")
                    return
                }
                val runnableWx = Runnable {
                    wxapi.registerApp("YOUR_WECHAT_APP_ID")
                    val request = PayReq() //PayReq对象
                    // The payload must be JSON with partnerid, prepayid, noncestr, timestamp,
                    // package and sign; a missing key makes getString throw on this background
                    // thread.
                    val jsonobject = JSONObject(data)
                    request.appId = "YOUR_WECHAT_APP_ID"
                    request.partnerId = jsonobject.getString("partnerid")
                    request.prepayId = jsonobject.getString("prepayid")
                    request.nonceStr = jsonobject.getString("noncestr")
                    request.timeStamp = jsonobject.getString("timestamp")
                    request.packageValue = jsonobject.getString("package")
                    request.sign = jsonobject.getString("sign")
                    // extData carries the host activity's hashCode, so eventPay can ignore results
                    // meant for another screen.
                    request.extData = mContext.hashCode().toString()
                    LogUtil.show("==req.extData:" + request.extData, "BusEvent")
                    wxapi.sendReq(request)
                }
                val runnableThread = Thread(runnableWx)
                runnableThread.start()
            }
        }
    }

    /**
     * Shared end of every successful payment: shows the toast, refreshes the order list and closes
     * the activity.
     */
    internal fun paySuccess(tipText: String = "支付成功") {
        mContext.showToast(tipText)
        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
        mContext.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")
        if (eventBus.extData != "" + mContext.hashCode()) return
        if (eventBus.type != 1) return

        if (eventBus.errCode == BaseResp.ErrCode.ERR_OK) paySuccess()
        else if (eventBus.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) mContext.showToast("取消支付")
        else mContext.showToast("支付失败")

    }

    companion object {
        /**
         * Packs orderId and entryType under the keys onCreate reads, so the keys in both places
         * must match.
         */
        fun newInstance(orderId: String, entryType: Int): DaijiaOrderDetailFragment {
            val fragment = DaijiaOrderDetailFragment()
            val bundle = Bundle()
            bundle.putString("orderId", orderId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
