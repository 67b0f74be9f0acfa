/*
 * An Android screen for picking an address with a Baidu map above a list of nearby or matching
 * places; tapping a list row posts the choice as a `SearchAddressEvent` on EventBus and closes the
 * screen. Map loads, map moves, taps, typing, the region picker and location fixes all go through
 * `requestData`, which calls `poiSearch`. When `mAdapter.keyWord` holds text it searches the city
 * by that keyword; when it is empty it reverse-geocodes the map centre, and `GeoListener` then
 * searches by the first nearby place name. `PoiSearchResultListener` receives each page, fills the
 * shared `mList`, and advances `pageNum` for load-more. A relocate cycle runs through
 * `BaiduUtil.RefreshLocation` events, guarded by `isRetryLocation`.
 */
package hzy.app.baidumaplibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.utils.DistanceUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.lang.ref.WeakReference
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.map_activity_search_address.*
import kotlinx.android.synthetic.main.map_item_address.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the map, the search clients, the result list and the selected region in fields that the
 * nested listener classes reach through weak references.
 */
class SearchAddressActivity : BaseActivity() {

    /**
     * Set from `mapview.map` in `initMap` and null before that, so every use goes through a safe
     * call.
     */
    private var baiduMap: BaiduMap? = null

    /**
     * Created on the first `requestLocation` call through `baiduUtil.initLocation`; later calls
     * reuse it and only ask it for another fix.
     */
    private var mLocationClient: LocationClient? = null
    private var baiduUtil: BaiduUtil? = null

    /**
     * Created in `initView` and destroyed in `onDestroy`; each search installs a new result
     * listener on this one client, replacing the previous one.
     */
    private lateinit var poiSearch: PoiSearch
    /**
     * Created on the first search that has no keyword, then reused for every later reverse-geocode
     * of the map centre.
     */
    private var geocoder: GeoCoder? = null
    /**
     * Replaced in `onCreate` by the `searchHint` extra and shown as the search box hint.
     */
    private var searchHint = "搜索"
    private lateinit var mAdapter: BaseRecyclerAdapter<PoiInfo>
    private var mLocationListener: BDAbstractLocationListener? = null

    companion object {
        /**
         * Starts the screen with the three extras that `onCreate` reads; `eventType` is passed
         * back unchanged inside the posted `SearchAddressEvent`, so the receiver can tell which
         * caller asked.
         */
        fun newInstance(
            mContext: Context,
            city: String,
            eventType: String = "",
            searchHint: String = "请输入地址"
        ) {
            mContext.startActivity(Intent(mContext, SearchAddressActivity::class.java).putExtra("searchHint", searchHint).putExtra("city", city).putExtra("eventType", eventType))
        }
    }

    /**
     * Set to true by `initMap` and by the relocate button; `eventInfo` acts only while it is true
     * and clears it once a non-zero latitude arrives.
     */
    private var isRetryLocation: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.map_activity_search_address
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    /**
     * Builds the location client lazily with `mLocationListener` on the first call; later calls
     * reuse that client.
     */
    private fun requestLocation() {
        if (mLocationClient == null) {
            mLocationClient = baiduUtil?.initLocation(mLocationListener)
        } else {
            mLocationClient?.requestLocation()
        }
    }


    /**
     * Handles `RefreshLocation` events on the main thread, including the ones this screen posts
     * itself. A latitude of exactly 0.0 counts as no fix yet and triggers another location
     * request, so the retry repeats until a real latitude arrives. Then the marker moves there,
     * `city` is reloaded from the stored district, the keyword is cleared so the search runs
     * around the map centre, and the label shows the city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation) {
        if (isRetryLocation && event.latitude == 0.0) {
            requestLocation()
        }
        if (isRetryLocation && event.latitude != 0.0) {
            isRetryLocation = false
            addMarker(event.latitude, event.longitude, R.drawable.wodeweizhi, 1)
            city = getDistrictLocation(mContext)
            mAdapter.keyWord = ""
            requestData()
            address_area_text_top.text = city
        }
    }

    /**
     * Does nothing when the latitude is 0.0. Otherwise it clears every overlay, so at most one
     * marker is shown, centres the map at zoom 14 on the point, and tags the marker with a `type`
     * entry that the marker click listener checks.
     */
    private fun addMarker(lat: Double, lon: Double, resource: Int, type: Int) {
        if (lat != 0.0) {
            baiduMap?.clear()//清除原有覆盖物
            val builder = MapStatus.Builder()
            builder.zoom(14.0f)
            builder.target(LatLng(lat, lon))
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            val lng = LatLng(lat, lon)
            val bitmap: BitmapDescriptor = BitmapDescriptorFactory.fromResource(resource)
            val bundle = Bundle()
            bundle.putInt("type", type)
            val option: OverlayOptions = MarkerOptions().position(lng).icon(bitmap).extraInfo(bundle)
            baiduMap?.addOverlay(option)
        }
    }

    /**
     * The logo is hidden by assuming child index 1 of the map view is an `ImageView`; if the cast
     * fails, the exception is swallowed and the logo stays. `myLat` and `myLng` are only logged,
     * and the marker uses the `lat` and `lon` parameters.
     */
    private fun initMap(lat: Double, lon: Double) {
        //去除百度地图的+，-版本信息
        mapview.showScaleControl(false)//隐藏比例尺
        mapview.showZoomControls(false)//隐藏比例尺加减号
        //去除logo方法
        var logoImageView: ImageView? = null
        try {
            logoImageView = (mapview.getChildAt(1) as ImageView)
            logoImageView.visibility = View.GONE
        } catch (e: Exception) {
        }
        //当前经纬度
        val myLat = getLatitude(mContext)
        val myLng = getLongitude(mContext)
        LogUtil.show("==myLat====" + myLat + "=====myLng====" + myLng + "=", "mapview")

        baiduMap = mapview.map
        baiduMap?.let { baiduMap ->
            baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL//设置地图类型，风格（卫星、普通）
            baiduMap.isTrafficEnabled = true//开启交通图
            baiduMap.uiSettings.isCompassEnabled = false//指南针开关 默认true
            //手势操作
            baiduMap.uiSettings.isScrollGesturesEnabled = true//启用或禁用地图平移手势
            baiduMap.uiSettings.isZoomGesturesEnabled = true//启用或禁用地图缩放手势
            baiduMap.uiSettings.isRotateGesturesEnabled = false//启用或禁用地图旋转手势
            baiduMap.uiSettings.setAllGesturesEnabled(true)//地图所有手势功能
            // Stops the parent from intercepting touches while a finger is on the map, so panning
            // moves the map and not the surrounding scroll view. Interception is restored on up or
            // cancel.
            baiduMap.setOnMapTouchListener {
                if (it.action == MotionEvent.ACTION_DOWN) {
                    mapview.parent.requestDisallowInterceptTouchEvent(true)
                } else if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) {
                    mapview.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // The first search runs once the map has loaded, with an empty keyword, so it targets
            // the initial map centre.
            baiduMap.setOnMapLoadedCallback {
                mAdapter.keyWord = ""
                requestData()
            }
            baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
                override fun onMapStatusChangeStart(p0: MapStatus?) {

                }

                override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

                }

                override fun onMapStatusChange(p0: MapStatus?) {

                }

                // Each time a pan or zoom settles, the keyword is cleared, so `poiSearch`
                // reverse-geocodes the new centre rather than repeating a text search.
                override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                    LogUtil.show("======onMapStatusChangeFinish======", "map")
                    mAdapter.keyWord = ""
                    requestData()

                }
            })
            baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
                // `addMarker` also recentres the map on the tapped point, so the search that
                // follows is around that point.
                override fun onMapClick(latlng: LatLng?) {
                    //点击获得的地图坐标
                    if (latlng != null) {
                        LogUtil.show("onMapClick:latlng:$latlng===latitudeL:${latlng.latitude}===longitude:${latlng.longitude}", "map")
                        addMarker(latlng.latitude, latlng.longitude, R.drawable.wodeweizhi, 1)
                        mAdapter.keyWord = ""
                        requestData()
                    }
                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 * @param mapPoi 点击的 poi 信息
                 * 地图上的poi
                 */
                override fun onMapPoiClick(mapPoi: MapPoi?): Boolean {
                    if (mapPoi != null) {
                        LogUtil.show("onMapPoiClick:mapPoi:" + mapPoi + "==" + mapPoi.name, "map")
                        mapPoi.position?.let {
                            addMarker(it.latitude, it.longitude, R.drawable.wodeweizhi, 1)
                            mAdapter.keyWord = ""
                            requestData()
                        }
                    }
                    return true
                }

            })
            baiduMap.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
                // Only logs the coordinates of markers that carry the `type` entry; it returns
                // true for every marker, including a null one.
                override fun onMarkerClick(marker: Marker?): Boolean {
                    marker?.let {
                        val bundle = it.extraInfo
                        if (bundle != null) {
                            if (bundle.containsKey("type")) {
                                val lat = it.position.latitude//标记点的坐标
                                val lng = it.position.longitude
                                LogUtil.show("===lat$lat===lng$lng=======", "mapview")
                            }
                        }
                    }
                    return true
                }
            })
            //当前位置信息
            addMarker(lat, lon, R.drawable.wodeweizhi, 1)
        }
        // Marks a relocation as pending and posts a refresh event; `eventInfo` then keeps asking
        // for a fix until a non-zero latitude arrives.
        baiduMap?.showMapPoi(true)
        isRetryLocation = true
        EventBus.getDefault().post(BaiduUtil.RefreshLocation())

    }

    /**
     * Indices of the selected province, city and county in the three-level picker.
     * `initAddressOption` seeds them from the county name and `showChoose` updates them; they stay
     * 0 when no name matches.
     */
    private var option1: Int = 0
    private var option2: Int = 0
    private var option3: Int = 0
    /**
     * Area ids that pair with the indices above; they are set at the same moments as the indices.
     */
    private var option1Id: String = ""
    private var option2Id: String = ""
    private var option3Id: String = ""
    /**
     * The city name sent with every city search; when it is empty, each search falls back to
     * `getDistrictLocation`.
     */
    private var city: String = ""
    /**
     * Copied from the intent and attached to the posted address event.
     */
    private var eventType = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        searchHint = intent.getStringExtra("searchHint")
        eventType = intent.getStringExtra("eventType")
        city = intent.getStringExtra("city")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    /**
     * 根据名称获取  省市区选中
     */
    private fun initAddressOption(county: String) {
        ExecutorObj.newExecutorService().execute {

            OptionData.getAreaList(mContext)

            if (county.isNotEmpty()) {
                val options1Count = OptionData.areaList1.size
                var isFind = false
                // `isFind` ends the two outer loops, and `break` ends the inner one, so later
                // counties with the same name are ignored.
                for (option1 in 0 until options1Count) {
                    if (isFind) break
                    val parentArea = OptionData.areaList1[option1]
                    for (option2 in 0 until parentArea.child.size) {
                        if (isFind) break
                        val child = parentArea.child[option2] as Area
                        for (option3 in 0 until child.child.size) {
                            val area = child.child[option3] as Area
                            if (area.name == county) {
                                this@SearchAddressActivity.option1 = option1
                                option1Id = parentArea.id
                                this@SearchAddressActivity.option2 = option2
                                option2Id = child.id
                                this@SearchAddressActivity.option3 = option3
                                option3Id = area.id
                                isFind = true
                                break
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Resolves `city` before the options lookup and before the label is set, so both use the
     * fallback district when the intent gave an empty city. `pageNum` starts at 0.
     */
    override fun initView() {
        baiduUtil = BaiduUtil()
        mLocationListener = BaiduUtil.LocationListener(this)
        if (city.isEmpty())
            city = getDistrictLocation(mContext)
        initAddressOption(city)
        pageNum = 0
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp, true, true)//设置沉浸式
        poiSearch = PoiSearch.newInstance()//初始化poi检索客户端
        search_edit.hint = searchHint
        // Drops emoji input and caps the search text at 12 characters.
        search_edit.filters = arrayOf(
            AppUtil.inputFilterEmoji, InputFilter.LengthFilter(12)
        )//过滤emoji表情
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            val str = search_edit.text.toString()
            if (!TextUtils.isEmpty(str)) {
                mAdapter.keyWord = str
                requestData()
            }
        }
        // Every edit that leaves text re-runs the keyword search from page 0. Clearing the box
        // does not reset the keyword, so the last results stay on screen.
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val str = search_edit.text.toString()
                if (str.isNotEmpty()) {
                    mAdapter.keyWord = str
                    requestData()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        address_area_text_top.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(this)
            showChoose(address_area_text_top)
        }
        address_area_text_top.text = city
        chongxindingwei_address_top.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Ignores taps while the label still shows the locating text; `eventInfo` replaces
            // that text with the city once a fix arrives.
            if (address_area_text_top.text.toString() == "定位中...") return@setOnClickListener
            isRetryLocation = true
            address_area_text_top.text = "定位中..."
            EventBus.getDefault().post(BaiduUtil.RefreshLocation())

        }
        initMap(getLatitude(mContext), getLongitude(mContext))

        // Returns false, so the default IME action handling still runs after the search starts.
        search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //搜索，业务处理
                AppUtil.hideInput(mContext)
                val str = search_edit.text.toString()
                if (!TextUtils.isEmpty(str)) {
                    mAdapter.keyWord = str
                    requestData()
                }
            }
            false
        }

        // `mList` is passed to the adapter and used there directly, so any change made by the
        // result listener appears after `notifyDataSetChanged`.
        mAdapter = initRecyclerAdapter(mContext, recycler_view, mList)

        // Load-more starts off, and the result listener enables it only when a page came back
        // full.
        srl.setEnableRefresh(false)
        srl.setEnableLoadmore(false)
        initSrlScroll(srl, nest_scroll_view)
        srl.setOnRefreshListener {
            requestData()
        }
        srl.setOnLoadmoreListener {
            requestData(false)
        }
        initData()
    }

    /**
     * Allows load-more only when more than 10 rows are loaded and the scroll view is at its
     * bottom. It first asks whether the view can scroll further down. Otherwise it compares
     * `scrollY` with the child height minus the view height plus both paddings; for example, with
     * a 2000 px child, an 800 px view and no padding, the bottom is at `scrollY` 1200.
     */
    private fun initSrlScroll(srl: SmartRefreshLayout, nestScrollView: NestedScrollView) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadmore(p0: View?): Boolean {
                if (mList.size > 10) {
                    if (!nestScrollView.canScrollVertically(0)) {
                        //滚动到底了
                        return true
                    }
                    val scrollValue = nestScrollView.scrollY
                    val h: Int =
                        (nestScrollView.getChildAt(0)
                            .measuredHeight - nestScrollView.measuredHeight + nestScrollView.paddingBottom)
                    //滚动到底了
                    return scrollValue == h + nestScrollView.paddingTop

                }
                return false
            }

            // Pull-to-refresh never starts from a gesture.
            override fun canRefresh(p0: View?): Boolean {
                return false
            }


        })
    }

    /**
     * Repeats the search from the first page with the current keyword.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Releases the search client, the geocoder and the map view; the result listeners hold the
     * screen only weakly, so late callbacks after this find no activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        poiSearch.destroy()
        geocoder?.destroy()
        mapview.onDestroy()
    }

    /**
     * 有关键词时城市内检索，否则按地图中心点反地理编码后检索
     */
    private fun poiSearch(isFirst: Boolean = true) {
        if (isFirst)
            pageNum = 0
        poiSearch.setOnGetPoiSearchResultListener(PoiSearchResultListener(this, isFirst))
        if (mAdapter.keyWord.isNotEmpty()) {
            poiSearch.searchInCity(
                PoiCitySearchOption().city(if (city.isEmpty()) getDistrictLocation(mContext) else city)
                    .keyword(mAdapter.keyWord).pageCapacity(20).pageNum(pageNum)
            )
        } else {
            baiduMap?.let { baiDuMap ->
                if (geocoder == null) {
                    geocoder = GeoCoder.newInstance()
                    //地图反地理编码
                    geocoder?.setOnGetGeoCodeResultListener(GeoListener(this))
                }
                //获取中心点
                geocoder?.reverseGeoCode(ReverseGeoCodeOption().location(baiDuMap.mapStatus.target))
            }
        }
    }

    /**
     * Holds the screen through a weak reference, so a pending geocode callback does not keep a
     * closed screen alive.
     */
    class GeoListener(activity: SearchAddressActivity) :
        OnGetGeoCoderResultListener {
        val weakReference: WeakReference<SearchAddressActivity> =
            WeakReference<SearchAddressActivity>(activity)

        override fun onGetGeoCodeResult(p0: GeoCodeResult?) {

        }

        /**
         * Uses the name of the first nearby place as the keyword, or the fixed fallback keyword
         * when the list is empty or the name is null. Because `keyWord` is now set, the
         * highlighting and any load-more requests go straight to the keyword search.
         */
        override fun onGetReverseGeoCodeResult(reverseResult: ReverseGeoCodeResult?) {
            val activity = this.weakReference.get()
            if (activity != null && reverseResult != null) {
                val list = reverseResult.poiList
                if (list != null && list.isNotEmpty()) {
                    val address = list[0]
                    val keyWord = if (address.name == null) "小区" else address.name

                    LogUtil.show("===address.featureName:${address.name}=========", "map")
                    activity.mAdapter.keyWord = keyWord
                    activity.poiSearch.searchInCity(
                        PoiCitySearchOption().city(
                            if (activity.city.isEmpty()) getDistrictLocation(
                                activity
                            ) else activity.city
                        )
                            .keyword(keyWord).pageCapacity(20).pageNum(activity.pageNum)
                    )

                } else {
                    activity.mAdapter.keyWord = "小区"
                    activity.poiSearch.searchInCity(
                        PoiCitySearchOption().city(
                            if (activity.city.isEmpty()) getDistrictLocation(
                                activity
                            ) else activity.city
                        )
                            .keyword("小区").pageCapacity(20).pageNum(activity.pageNum)
                    )

                }
            }
        }
    }

    /**
     * The rows shown by the adapter; a first-page result replaces them and a load-more result
     * appends to them.
     */
    private var mList: ArrayList<PoiInfo> = ArrayList()

    /**
     * `isFirst` is fixed per request, so each response is treated either as a fresh first page or
     * as a further page.
     */
    class PoiSearchResultListener(activity: SearchAddressActivity, val isFirst: Boolean) :
        OnGetPoiSearchResultListener {

        private val weakReference: WeakReference<SearchAddressActivity> =
            WeakReference<SearchAddressActivity>(activity)

        /**
         * 关键词检索和城市内检索结果回调
         * @param poiResult 位置检索结果
         */
        override fun onGetPoiResult(poiResult: PoiResult?) {
            val activity = this.weakReference.get()
            if (activity != null && poiResult != null) {
                activity.srl.finishLoadmore()
                activity.showEmptyContentView()
                if (SearchResult.ERRORNO.NO_ERROR.name == poiResult.error?.name) {
                    if (isFirst) activity.pageNum = 1 else activity.pageNum++
                    val list = ArrayList<PoiInfo>()
                    poiResult.allPoi?.forEach { poiInfo ->
                        poiInfo.location?.let {
                            val distance = DecimalFormat("0").format(
                                DistanceUtil.getDistance(
                                    LatLng(
                                        getLatitude(activity),
                                        getLongitude(activity)
                                    ), poiInfo.location
                                )
                            )
                            poiInfo?.distance = distance.toInt()
                            list.add(poiInfo)
                        }
                    }
                    activity.isLastPage = list.size < 20
                    activity.srl.setEnableLoadmore(!activity.isLastPage)
                    list.sortWith(PoiSortComparator())
                    // An empty successful page leaves `mList` unchanged, even on a first-page
                    // request.
                    if (list.isNotEmpty()) {
                        if (isFirst) {
                            activity.mList.clear()
                        }
                        activity.mList.addAll(list)
                        activity.mAdapter.notifyDataSetChanged()
                    }

                } else {
                    LogUtil.show("poi检索失败====${poiResult.status}=======${poiResult.error?.name}")
                    // A failed load-more page returns here, keeping the rows already shown. A
                    // failed first page shows a message that depends on the error, then clears the
                    // list; not-found also ends paging.
                    if (!isFirst) return
                    if (poiResult.error?.name == SearchResult.ERRORNO.NETWORK_ERROR.name) {
                        activity.showEmptyFailView("网络错误，请重试")
                    } else if (poiResult.error?.name == SearchResult.ERRORNO.NETWORK_TIME_OUT.name) {
                        activity.showEmptyFailView("请求超时，请重试")
                    } else if (poiResult.error?.name == SearchResult.ERRORNO.RESULT_NOT_FOUND.name) {
                        activity.showEmptyNoDataView("无匹配结果")
                        activity.isLastPage = true
                        activity.srl.setEnableLoadmore(!activity.isLastPage)
                    } else {
                        activity.showEmptyFailView("检索失败，请重试")
                    }
                    activity.mList.clear()
                    activity.mAdapter.notifyDataSetChanged()

                }
            }
        }


        /**
         * poi详情检索结果
         * @param poiDetailResult 检索结果
         */
        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {

        }

        /**
         * poi详情检索结果
         * @param poiDetailSearchResult 检索结果
         */
        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {

        }

        override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {

        }
    }

    /**
     * Shows the loading view only when the content view is hidden, so an existing list stays
     * visible during a new search.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (!emptyContentVisible()) {
            showEmptyLoading()
        }
        poiSearch(isFirst)
    }


    /**
     * Sends the selected place with this screen's `eventType`, hides the keyboard and closes the
     * screen; only row taps in the adapter call it.
     */
    fun postEvent(
        addressProvince: String,
        addressCity: String,
        addressArea: String,
        addressName: String,
        longitude: Double,
        latitude: Double,
        address: String
    ) {
        val addr = SearchAddressEvent()
        addr.addressProvince = addressProvince
        addr.addressCity = addressCity
        addr.addressArea = addressArea
        addr.addressName = addressName
        addr.longitude = longitude
        addr.latitude = latitude
        addr.address = address
        addr.eventType = eventType
        EventBus.getDefault().post(addr)
        AppUtil.hideInput(this)
        finish()
    }

    private fun initRecyclerAdapter(
        mContext: BaseActivity, recyclerView: HeaderRecyclerView,
        list: ArrayList<PoiInfo>
    ): BaseRecyclerAdapter<PoiInfo> {
        // Nested scrolling is turned off, so the list scrolls together with the surrounding
        // `NestedScrollView`.
        recyclerView.isNestedScrollingEnabled = false
        val df = DecimalFormat("0.00")
        val mAdapter: BaseRecyclerAdapter<PoiInfo> = object :
            BaseRecyclerAdapter<PoiInfo>(R.layout.map_item_address, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.let {
                    if (it is MainViewHolder) {
                        with(it.itemView) {
                            val city = list[position]
                            // The current search keyword is highlighted in the place name and in
                            // the address.
                            name.text = AppUtil.putStrSearch(
                                mContext,
                                keyWord,
                                city.name,
                                R.color.main_color
                            )
                            address.text = AppUtil.putStrSearch(
                                mContext,
                                keyWord,
                                city.address,
                                R.color.main_color
                            )
                            // Converts metres to kilometres with two decimals; for example, 1234 m
                            // shows as 1.23KM.
                            distance.text = df.format((city.distance / 1000f)) + "KM"
                            // A row whose place has no location ignores taps; otherwise the tap
                            // posts the address event and closes the screen.
                            layout_address.setOnClickListener {
                                city.location?.let {
                                    postEvent(
                                        city.province,
                                        city.city,
                                        city.area,
                                        city.name,
                                        city.location.longitude,
                                        city.location.latitude,
                                        city.address
                                    )
                                }
                            }
                        }
                    }

                }
            }


        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(index: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(index, holder)

            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setColorResource(R.color.gray_e1)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setSpan(R.dimen.dp_05)
                .setShowLastLine(false)
                .build()
        )
        val linearLayoutManager =
            LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Sets the change animation duration to 0, so `notifyDataSetChanged` updates rows in place
        // without animating them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * Opens the three-level region picker preselected at the stored indices. It loads the area
     * tables on the calling thread first.
     */
    private fun showChoose(textView: TextView) {
        AppUtil.hideInput(this)
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(
            mContext,
            option1,
            option2,
            option3,
            OptionData.areaList1,
            OptionData.areaList2,
            OptionData.areaList3,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    view: View?
                ) {
                    // Choosing a county with the same name as the current `city` does nothing,
                    // even if the province or city differs.
                    if (city == OptionData.areaList3[options1][options2][options3].name) {
                        return
                    }
                    val addr =
                        OptionData.areaList1[options1].name + OptionData.areaList2[options1][options2].name + OptionData.areaList3[options1][options2][options3].name
                    option1Id = OptionData.areaList1[options1].id
                    option2Id = OptionData.areaList2[options1][options2].id
                    option3Id = OptionData.areaList3[options1][options2][options3].id
                    // Stores the county name as the new search city and reruns the search from the
                    // first page with the existing keyword.
                    city = OptionData.areaList3[options1][options2][options3].name
                    textView.text = city
                    this@SearchAddressActivity.option1 = options1
                    this@SearchAddressActivity.option2 = options2
                    this@SearchAddressActivity.option3 = options3
                    requestData()
                }

            }
        ).show()

    }

    private fun initData() {

    }
}
