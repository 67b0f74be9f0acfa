/*
 * Sets up Baidu location tracking and turns each result into a RefreshLocation event on the
 * default EventBus. initLocation builds, configures and starts a LocationClient that reports to
 * whatever listener is passed in. LocationListener is one such listener, and it holds its Activity
 * weakly. On an accepted fix it writes the coordinates, the description and the
 * province/city/district into storage through the networklibrary setters, then reads them back to
 * fill the event. On any other result code it posts a failure event instead.
 */
package hzy.app.baidumaplibrary

import android.app.Activity
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrict
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvince
import hzy.app.networklibrary.util.setCity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrict
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLocationDesc
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.util.setProvince
import hzy.app.networklibrary.util.setProvinceLocation
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * @description：百度定位辅助类
 */

class BaiduUtil {

    /**
     * Each call creates and starts a separate client bound to the application context, and
     * registers the listener on it. The returned client is the caller's only handle to that
     * client.
     */
    fun initLocation(locationListener: BDAbstractLocationListener?): LocationClient {

        //实例化LocationClient类
        val mLocationClient = LocationClient(App.instance())
        //注册监听函数
        mLocationClient.registerLocationListener(locationListener)

        //初始化定位参数配置
        val option = LocationClientOption()
        // These three flags request the POI list, the semantic description and the structured
        // address; LocationListener reads locationDescribe and address from each result.
        option.isNeedLocationPoiList = true
        option.isNeedLocationDescribe = true
        option.isNeedAddress = true
        //返回的定位结果是百度经纬度，默认值gcj02
        option.setCoorType("bd09ll")
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        val isProduction = App.instance().packageName == "chinasjapp.hzy.app" //是否生产
        // When the package name equals the literal above, the scan span is 1000*60*30 = 1,800,000
        // ms (30 minutes); otherwise it is 1000*6 = 6,000 ms (6 seconds). Both values are above
        // the 1000 ms minimum noted above.
        option.scanSpan = if (isProduction) 1000 * 60 * 30 else 1000 * 6
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.isOpenGps = true
        //可选，设置定位模式，高精度定位模式，这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，
        // 以及对应的地址描述信息
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy

        // The options are assigned before start(), so the first request already uses them.
        mLocationClient.locOption = option
        mLocationClient.start()
        return mLocationClient
    }

    /**
     * 定位回调
     */
    class LocationListener(activity: Activity) : BDAbstractLocationListener() {
        /**
         * The Activity is held weakly, so this listener does not keep it alive; once the Activity
         * is collected, every later result is dropped without posting anything.
         */
        private val weakReference: WeakReference<Activity> = WeakReference(activity)
        override fun onReceiveLocation(location: BDLocation?) {
            val mContext = weakReference.get()
            if (mContext != null) {
                if (location != null) {


                    LogUtil.show(mContext.getString(R.string.app_name) + "===返回码===========" + location.locType, "address")
                    // Only these two result codes count as success; every other code, failures
                    // included, goes to the else branch.
                    if (location.locType == 61 || location.locType == 161) {
                        val latitude = location.latitude
                        val longitude = location.longitude
                        val address = location.address
                        //location 返回状态码	61	GPS	查看混合定位结果
                        LogUtil.show(("" + mContext.getString(R.string.app_name) + "======纬度====" + latitude +
                                "==============经度====" + longitude
                                + "========返回码===========" + location.locType + "====" + location.addrStr +
                                "===" + address?.province + "---" + address?.city + "--" + address?.district + "-" + address?.street + "-" + location.locationDescribe +
                                "----" + location.locTypeDescription)
                            , "address")
                        // The coordinates and description are stored first, because the event
                        // built below reads the coordinates back from storage rather than from
                        // these locals.
                        setLatitude(mContext, latitude)
                        setLongitude(mContext, longitude)
                        //位置语义化信息
                        val locationDescribe = location.locationDescribe
                        setLocationDesc(mContext, locationDescribe)

                        // This fixed text is the event's address whenever the province, city or
                        // district is missing.
                        var test = "安徽省合肥市"

                        if (address != null) {
                            // All three parts must be non-empty; otherwise nothing is stored, and
                            // the event carries the stored values from earlier fixes.
                            if (!address.province.isNullOrEmpty() && !address.city.isNullOrEmpty() && !address.district.isNullOrEmpty()) {
                                // The *Location values are overwritten on every complete fix,
                                // while setProvince/setCity/setDistrict below only run while one
                                // of those values is still empty, so the first complete fix seeds
                                // them.
                                setProvinceLocation(mContext, address.province)
                                setCityLocation(mContext, address.city)
                                setDistrictLocation(mContext, address.district)

                                // 省市区尚未保存时才写入
                                if (getProvince(mContext).isEmpty() || getCity(
                                        mContext
                                    ).isEmpty() || getDistrict(mContext).isEmpty()
                                ) {
                                    setProvince(mContext, address.province)
                                    setCity(mContext, address.city)
                                    setDistrict(mContext, address.district)
                                }

                                // For example, a province, city, district and street of A, B, C
                                // and D give the address "ABCD".
                                test = address.province + address.city + address.district+address.street
                            }

                            // 刷新主页数据, 地址信息
                            val refreshLocation_ = RefreshLocation().apply {
                                this@apply.latitude = getLatitude(mContext)
                                this@apply.longitude = getLongitude(mContext)
                                this@apply.address = test
                                this@apply.addressCity = getCityLocation(mContext)
                                this@apply.city = getCityLocation(mContext)
                                this@apply.area = getDistrictLocation(mContext)
                                this@apply.addressDesc = location.locationDescribe
                            }
                            // The event is posted only when address is non-null; a successful fix
                            // with no address posts nothing.
                            EventBus.getDefault().post(refreshLocation_)
                        }

                    } else {
                        LogUtil.show("定位失败")

                        // The failure event has zero coordinates and fixed failure text, but city
                        // and area still carry the last stored location values.
                        val refreshLocation = RefreshLocation().apply {
                            this@apply.latitude = 0.0
                            this@apply.longitude = 0.0
                            this@apply.address = ""
                            this@apply.addressDesc = "定位失败"
                            this@apply.addressCity = "定位失败"
                            this@apply.city = getCityLocation(mContext)
                            this@apply.area = getDistrictLocation(mContext)
                        }
                        EventBus.getDefault().post(refreshLocation)
                    }
                }
            }
        }

    }

    class RefreshLocation {
        @JvmField
        var isClickRetryLocation = false
        @JvmField
        var latitude = 0.00
        @JvmField
        var longitude = 0.00
        var address = ""
        var addressDesc = ""
        var addressCity = ""
        var city = ""
        var area = ""

        // Some callers use the accessor forms clickRetryLocation, getLatitude() and getLongitude().
        var clickRetryLocation: Boolean
            get() = isClickRetryLocation
            set(value) {
                isClickRetryLocation = value
            }

        fun getLatitude(): Double = latitude

        fun getLongitude(): Double = longitude
    }

}
