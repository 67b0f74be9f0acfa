/*
 * Shows one location on a Baidu map and lets the user send it to an external navigation app. A
 * caller uses newInstance, which posts the optional address details as a sticky LocationEvent on
 * the default EventBus and starts the activity with the coordinates as intent extras. eventInfo
 * stores that event and onCreate copies the extras into latitude and longitude. initView then
 * builds the map through initMap and addMarker. Only when an address event arrived does it fill
 * the name and address views and wire the tap that opens the navigation-app chooser. The map
 * view's resume, pause and destroy calls are forwarded from the matching activity callbacks.
 */
package minotro.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.AppTipDialogFragment

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds

import hzy.app.baidumaplibrary.MapNaviUtils
import hzy.app.baidumaplibrary.MapSelectTipDialogFragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowMapAddressActivity : AppBaseActivity() {

    /**
     * Marker and navigation target; both stay 0.0 when the intent carries no extras, and addMarker
     * then draws nothing.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * Wrapper posted as a sticky event so the address details reach this activity without going
     * through the Intent.
     */
    class LocationEvent {
        var searchAddressEvent: SearchAddressEvent? = null
    }

    /**
     * Stays null when newInstance got no address; initView then leaves the name and address views
     * and the location tap unset.
     */
    private var searchAddressEvent: SearchAddressEvent? = null

    /**
     * Sticky delivery hands over the event posted before the activity started. initView reads the
     * stored field, so the event must arrive before initView runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: LocationEvent) {
        this.searchAddressEvent = event.searchAddressEvent
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the default bus, not only LocationEvent, so an old address
        // is not handed to the next instance of this screen.
        EventBus.getDefault().removeAllStickyEvents()
    }

    override fun onPause() {
        super.onPause()
        // TextureMapView needs the activity's lifecycle calls passed on by hand; onResume and
        // onDestroy below do the same.
        findViewById<TextureMapView>(R.id.mapview).onPause()
    }

    private var baiduMap: BaiduMap? = null

    private fun addMarker(lat: Double, lon: Double, resource: Int, type: Int) {
        // A latitude of exactly 0.0 is treated as no location: the map is neither cleared, moved
        // nor marked.
        if (lat != 0.0) {
            // Removes any earlier overlays so repeated calls leave one marker.
            baiduMap?.clear()

            val builder = MapStatus.Builder()
            // Immediate view, centred on the point at street-level zoom, before the map has
            // finished loading.
            builder.zoom(18.0f)
            builder.target(LatLng(lat, lon))
            baiduMap?.setMapStatus(
                MapStatusUpdateFactory.newMapStatus(
                    builder.build()
                )
            )


            // After load, the map fits bounds that hold just the one point and then zooms out one
            // level. The final zoom is whatever those bounds give minus one, not the 18 set above.
            baiduMap?.setOnMapLoadedCallback {
                val builder3 = LatLngBounds.Builder()
                builder3.include(LatLng(lat, lon))
                baiduMap?.setMapStatus(
                    MapStatusUpdateFactory.newLatLngBounds(
                        builder3.build()
                    )
                )
                baiduMap?.setMapStatus(MapStatusUpdateFactory.zoomBy(-1f))
            }

            baiduMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
                override fun onMapStatusChangeStart(mapStatus: MapStatus?) {}
                override fun onMapStatusChangeStart(mapStatus: MapStatus?, i: Int) {}
                override fun onMapStatusChange(mapStatus: MapStatus?) {}
                // Only logs; the camera change has no other effect here.
                override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                    LogUtil.show("======onMapStatusChangeFinish======", "map")
                }
            })


            val lng = LatLng(lat, lon)
            val descriptionVideo = BitmapDescriptorFactory.fromResource(resource)
            val bundle = Bundle()
            // The "type" tag is what the click listener checks to tell this marker from other
            // overlays; initMap passes 1.
            bundle.putInt("type", type)
            val optionsMark =
                MarkerOptions().position(lng).icon(descriptionVideo).extraInfo(bundle)
            baiduMap?.addOverlay(optionsMark)
            // Returning true consumes every marker click, so the SDK's default click handling does
            // not run. The listener itself only logs the position of tagged markers.
            baiduMap?.setOnMarkerClickListener { marker ->
                if (marker != null) {
                    if (marker.extraInfo != null && marker.extraInfo.containsKey("type")
                    ) {
                        LogUtil.show(
                            "===lat" + marker.position.latitude + "===lng" + marker.position.longitude + "=======",
                            "mapview"
                        )

                    }
                }
                true
            }
        }

    }

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    private fun initMap(lat: Double, lon: Double) {
        // Scale bar and zoom buttons are hidden; zooming is left to gestures.
        findViewById<TextureMapView>(R.id.mapview).showScaleControl(false)
        findViewById<TextureMapView>(R.id.mapview).showZoomControls(false)
        // hide the logo image shown as the map view's second child
        val child: View? = findViewById<TextureMapView>(R.id.mapview).getChildAt(
            1
        )
        if (child is ImageView) {

            child.visibility = View.GONE
        }

        // The user's own position is read and logged but not drawn or used for navigation.
        val myLat = getLatitude(mContext)
        val myLng = getLongitude(mContext)
        LogUtil.show("==myLat====$myLat=====myLng====$myLng=", "mapview")
        baiduMap = findViewById<TextureMapView>(R.id.mapview).map
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL
        baiduMap?.setTrafficEnabled(true)
        baiduMap?.uiSettings?.isCompassEnabled = false //隐藏指南针
        baiduMap?.uiSettings?.isScrollGesturesEnabled = true
        baiduMap?.uiSettings?.isZoomGesturesEnabled = true
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false
        baiduMap?.uiSettings?.setAllGesturesEnabled(true)
        // While a finger is on the map, the parent is told not to intercept touches, so drags pan
        // the map instead of a scrolling container. UP or CANCEL hands control back.
        baiduMap?.setOnMapTouchListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val mapView = findViewById<TextureMapView>(R.id.mapview)
                mapView.parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                val mapView = findViewById<TextureMapView>(R.id.mapview)
                mapView.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Draws the marker last, after the map and its touch handling are configured.
        addMarker(lat, lon, R.drawable.wodeweizhi, 1)
        baiduMap?.showMapPoi(true)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so the fields are already set if the base
        // class's onCreate calls initView.
        latitude = intent.getDoubleExtra("latitude", latitude)
        longitude = intent.getDoubleExtra("longitude", longitude)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.mapview).onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_showmap_address
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        // Pushes the back button down by the status-bar height because the full-screen immersion
        // lets content draw under the status bar.
        findViewById<ImageButton>(R.id.back_img_map).viewSetLayoutParamsMarginFrame(
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        initMap(latitude, longitude)

        // Example: newInstance(ctx, 39.9, 116.4, null) posts no event, so this block is skipped.
        // The marker still shows, but the location row has no text and ignores taps.
        searchAddressEvent?.let { addressEvent ->
            findViewById<TextViewApp>(R.id.location_chat_name).text =
                addressEvent.addressName
            findViewById<TextViewApp>(R.id.location_chat_address).text =
                addressEvent.address
            findViewById<LinearLayout>(R.id.location_layout).setOnClickListener {
                // Drops a tap that follows another too quickly, so two chooser dialogs are not
                // stacked.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                MapSelectTipDialogFragment.newInstance().run {
                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int) {
                            // The chooser reports 1 or 2, one per navigation app; any other value
                            // does nothing.
                            when (type) {
                                1 -> {
                                    if (MapNaviUtils.isBaiduMapInstalled()) {
                                        // Origin is passed as 0.0, 0.0 and null. The destination
                                        // is the coordinates from the extras with the name from
                                        // the address event.
                                        MapNaviUtils.openBaiDuNavi(mContext, 0.0, 0.0, null, latitude, longitude,
                                            addressEvent.addressName)
                                    } else {
                                        AppTipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？").run {
                                            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    // Opening the browser can throw if no activity
                                                    // handles the view intent; the catch logs it and
                                                    // shows a toast instead of crashing.
                                                    try {
                                                        val uri =
                                                            Uri.parse("http://map.baidu.com/zt/client/index/")
                                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                                        mContext.startActivity(intent)
                                                        mContext.overridePendingTransition(
                                                            R.anim.push_bottom_in,
                                                            R.anim.push_bottom_no
                                                        )
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                        mContext.showToast("链接地址错误")
                                                    }
                                                }

                                            })
                                            show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                }
                                2 -> {
                                    if (MapNaviUtils.isGdMapInstalled()) {
                                        // Same call shape as the first branch: empty origin,
                                        // extras as the destination, event name as the label.
                                        MapNaviUtils.openGaoDeNavi(mContext, 0.0, 0.0, null, latitude, longitude,
                                            addressEvent.addressName)
                                    } else {
                                        AppTipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？").run {
                                            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    // Same fallback as the first branch: a browser
                                                    // intent guarded by a catch that shows a toast.
                                                    try {
                                                        val uri =
                                                            Uri.parse("http://www.autonavi.com/")
                                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                                        mContext.startActivity(intent)
                                                        mContext.overridePendingTransition(
                                                            R.anim.push_bottom_in,
                                                            R.anim.push_bottom_no
                                                        )
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                        mContext.showToast("链接地址错误")
                                                    }
                                                }

                                            })
                                            show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                }
                            }
                        }
                    })
                    show(supportFragmentManager, MapSelectTipDialogFragment::class.java.name)
                }
            }
        }
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwarded after super.onDestroy so the map releases its resources when the activity is
        // destroyed.
        findViewById<TextureMapView>(R.id.mapview).onDestroy()
    }


    private fun initData() {
    }

    companion object {
        /**
         * Starts the screen rather than returning an instance. The sticky event is posted before
         * startActivity so it is already on the bus when the new activity subscribes.
         */
        fun newInstance(
            mContext: Context,
            latitude: Double,
            longitude: Double,
            searchAddressEvent: SearchAddressEvent?
        ) {
            // Nothing is posted for a null address, so the new activity keeps searchAddressEvent
            // null.
            searchAddressEvent?.let {
                EventBus.getDefault().postSticky(LocationEvent().apply {
                    this.searchAddressEvent = it
                })
            }

            mContext.startActivity(
                Intent(
                    mContext,
                    ShowMapAddressActivity::class.java
                ).putExtra("latitude", latitude)
                    .putExtra("longitude", longitude)
            )
        }
    }
}
