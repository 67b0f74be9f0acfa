package minotro.hzy.app.shop.map

import android.content.Context
import android.graphics.Bitmap

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory

/**
 * 驾车路线（代驾订单）：起点、终点用图片资源，给了提示图（startBitmap/endBitmap）时用提示图。
 */
class DrivingRouteOverlay(context: Context, baiduMap: BaiduMap?, startResource: Int, endResource: Int,
                          startBitmap: Bitmap?, endBitmap: Bitmap?)
    : RouteOverlay(baiduMap,
        if (startBitmap != null) BitmapDescriptorFactory.fromBitmap(startBitmap) else if (startResource != 0) BitmapDescriptorFactory.fromResource(startResource) else null,
        if (endBitmap != null) BitmapDescriptorFactory.fromBitmap(endBitmap) else if (endResource != 0) BitmapDescriptorFactory.fromResource(endResource) else null,
        0xFF3F7FE0.toInt())
