/*
 * Listens for Baidu map camera changes. Only the finish callback does anything: it logs the zoom
 * level the map ended at under the "map" tag, and the start and in-progress callbacks are empty.
 */
package minotro.hzy.app.shop

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus

import hzy.app.networklibrary.util.LogUtil

class DaijiaMapStatusChangeListener : BaiduMap.OnMapStatusChangeListener {
    override fun onMapStatusChangeStart(p0: MapStatus?) {
    }

    override fun onMapStatusChangeFinish(p0: MapStatus?) {
        LogUtil.show("======onMapStatusChangeFinish=zoom:${p0?.zoom}==","map")
    }

    override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

    }

    override fun onMapStatusChange(p0: MapStatus?) {
    }
}
