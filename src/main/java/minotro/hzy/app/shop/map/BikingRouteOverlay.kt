package minotro.hzy.app.shop.map

import android.content.Context
import android.graphics.Bitmap

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory

/**
 * 骑行路线（跑腿帮我送）：起点（取货）、终点（收货）标记用给定的图。
 */
class BikingRouteOverlay(context: Context, baiduMap: BaiduMap?, startBitmap: Bitmap, endBitmap: Bitmap)
    : RouteOverlay(baiduMap, BitmapDescriptorFactory.fromBitmap(startBitmap), BitmapDescriptorFactory.fromBitmap(endBitmap),
        0xFFFF7A1A.toInt())
