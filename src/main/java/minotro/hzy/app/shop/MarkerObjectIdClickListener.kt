/*
 * A singleton marker click listener that logs the int stored under objectId in the marker's extra
 * bundle, when one is present. It returns true for every click, null markers included.
 */
package minotro.hzy.app.shop

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker

import hzy.app.networklibrary.util.LogUtil

object MarkerObjectIdClickListener : BaiduMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val bundle = it.extraInfo
            if (bundle != null) {
                if (bundle.containsKey("objectId")) {
                    val data = bundle.getInt("objectId")
                    LogUtil.show("===marker:objectId:" + data + "=======", "mapview")
                }
            }
        }
        return true
    }
}
