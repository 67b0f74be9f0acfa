/*
 * A map status listener that only logs the zoom level when a status change finishes; the start and
 * in-progress callbacks do nothing. A null status logs as null.
 */
package minotro.hzy.app.shop

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus

import hzy.app.networklibrary.util.LogUtil

class MapStatusLogListener : BaiduMap.OnMapStatusChangeListener {
    override fun onMapStatusChangeStart(status: MapStatus?) {

    }

    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {

    }

    override fun onMapStatusChange(status: MapStatus?) {

    }

    override fun onMapStatusChangeFinish(status: MapStatus?) {
        LogUtil.show("======onMapStatusChangeFinish=zoom:" + status?.zoom + "==", "map")
    }
}
