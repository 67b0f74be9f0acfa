/*
 * Builds a driving-route deep link for one of two map apps and opens it with an explicit
 * ACTION_VIEW intent. Both open methods take bd09ll coordinates, and the Gaode path first runs
 * them through bd09ToGcj02. Both end in startMap, which pins the intent to the app's package and
 * only logs when nothing handles it.
 */
package hzy.app.baidumaplibrary

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil

/**
 * @description：调起百度地图、高德地图导航
 */
object MapNaviUtils {

    private const val PN_BAIDU_MAP = "com.baidu.BaiduMap"
    private const val PN_GAODE_MAP = "com.autonavi.minimap"

    fun isBaiduMapInstalled(): Boolean = isInstalled(PN_BAIDU_MAP)

    fun isGdMapInstalled(): Boolean = isInstalled(PN_GAODE_MAP)

    /**
     * Presence is tested by asking the package manager for the package; a NameNotFoundException
     * means it is not installed.
     */
    private fun isInstalled(packageName: String): Boolean {
        return try {
            App.instance().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 百度地图驾车导航, 坐标为百度经纬度(bd09ll)
     * 起点经纬度都为0时不传起点, 由百度地图从当前位置出发
     */
    fun openBaiDuNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String?) {
        val uri = StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll")
        // The origin is dropped only when both values are exactly 0.0; latitude 0.0 with longitude
        // 5.0 is still sent.
        if (slat != 0.0 || slon != 0.0) {
            uri.append("&origin=").append(Uri.encode("latlng:$slat,$slon|name:${sname ?: "起点"}"))
        }
        uri.append("&destination=").append(Uri.encode("latlng:$dlat,$dlon|name:${dname ?: "终点"}"))
        uri.append("&src=").append(Uri.encode(context.packageName))
        startMap(context, uri.toString(), PN_BAIDU_MAP)
    }

    /**
     * 高德地图驾车导航, 高德使用国测局坐标(gcj02), 传入的百度坐标先转换
     * 起点经纬度都为0时不传起点, 由高德地图从当前位置出发
     */
    fun openGaoDeNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String?) {
        val uri = StringBuilder("amapuri://route/plan/?dev=0&t=0")
        uri.append("&sourceApplication=").append(Uri.encode(context.packageName))
        if (slat != 0.0 || slon != 0.0) {
            val start = bd09ToGcj02(slat, slon)
            // start holds [latitude, longitude], so index 0 goes to slat and index 1 to slon.
            uri.append("&slat=").append(start[0]).append("&slon=").append(start[1])
            uri.append("&sname=").append(Uri.encode(sname ?: "起点"))
        }
        val end = bd09ToGcj02(dlat, dlon)
        uri.append("&dlat=").append(end[0]).append("&dlon=").append(end[1])
        uri.append("&dname=").append(Uri.encode(dname ?: "终点"))
        startMap(context, uri.toString(), PN_GAODE_MAP)
    }

    private fun startMap(context: Context, uri: String, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // added.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.show("未能打开地图:$uri", "map")
        }
    }

    /**
     * 百度坐标(bd09ll)转国测局坐标(gcj02), 返回 [纬度, 经度]
     */
    private fun bd09ToGcj02(lat: Double, lon: Double): DoubleArray {
        // Example trace: lat 39.906 and lon 116.4065 give y 39.9 and x 116.4. z is the distance of
        // (x, y) from the origin and theta its angle, each nudged slightly. The result is
        // z·sin(theta) as latitude and z·cos(theta) as longitude.
        val xPi = Math.PI * 3000.0 / 180.0
        val x = lon - 0.0065
        val y = lat - 0.006
        val z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi)
        val theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi)
        return doubleArrayOf(z * Math.sin(theta), z * Math.cos(theta))
    }
}
