/*
 * Draws a RouteLine on a Baidu map as one polyline plus start and end markers. It remembers the
 * overlays it added, so the next draw or removeFromMap clears exactly those. setData only stores
 * the route; nothing shows until addToMap.
 */
package minotro.hzy.app.shop.map

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.RouteLine

/**
 * 路线覆盖物：把一条规划路线画到地图上——各路段的途经点连成折线，起点、终点各一个标记。
 * setData 给路线，addToMap 画出（先移除本覆盖物上次画的），removeFromMap 移除。
 */
open class RouteOverlay(private val baiduMap: BaiduMap?,
                        private val startIcon: BitmapDescriptor?,
                        private val endIcon: BitmapDescriptor?,
                        private val lineColor: Int) {

    private var routeLine: RouteLine? = null
    private val overlayList = ArrayList<Overlay>()

    fun setData(line: RouteLine?) {
        routeLine = line
    }

    fun addToMap() {
        val map = baiduMap ?: return
        val line = routeLine ?: return
        // Clearing the previous drawing first keeps repeated addToMap calls from stacking lines
        // and markers.
        removeFromMap()
        val points = ArrayList<LatLng>()
        line.allStep?.forEach { step ->
            step?.wayPoints?.let { points.addAll(it) }
        }
        // Each end falls back to the first or last way point when the route has no starting or
        // terminal location.
        val start = line.starting?.location ?: points.firstOrNull()
        val end = line.terminal?.location ?: points.lastOrNull()
        // With no way points but both ends known, a straight two-point line joins them.
        if (points.isEmpty() && start != null && end != null) {
            points.add(start)
            points.add(end)
        }
        val options = ArrayList<OverlayOptions>()
        // Fewer than two points draws no line, though the markers may still show.
        if (points.size >= 2) {
            options.add(PolylineOptions().points(points).color(lineColor).width(10))
        }
        if (start != null && startIcon != null) {
            options.add(MarkerOptions().position(start).icon(startIcon).zIndex(10))
        }
        if (end != null && endIcon != null) {
            options.add(MarkerOptions().position(end).icon(endIcon).zIndex(10))
        }
        if (options.isNotEmpty()) {
            overlayList.addAll(map.addOverlays(options))
        }
    }

    fun removeFromMap() {
        overlayList.forEach { it.remove() }
        overlayList.clear()
    }
}
