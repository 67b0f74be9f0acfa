/*
 * Baidu map status listener in which all four callbacks have empty bodies, so every start, change
 * and finish event is accepted and ignored.
 */
package minotro.hzy.app.shop

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus

class MapStatusChangeListener : BaiduMap.OnMapStatusChangeListener {
    override fun onMapStatusChangeStart(p0: MapStatus?) {
    }

    override fun onMapStatusChange(status: MapStatus?) {
    }

    override fun onMapStatusChangeFinish(status: MapStatus?) {
    }

    override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
    }
}
