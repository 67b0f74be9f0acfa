/*
 * Handles taps on Baidu map markers by logging the integer stored under "objectId" in the marker's
 * extra bundle. Markers with no bundle or no such key are passed over quietly.
 */
package minotro.hzy.app.shop

import android.os.Bundle

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker

import hzy.app.networklibrary.util.LogUtil

class DaijiaMarkerClickListener : BaiduMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker != null) {
            val b: Bundle? = marker.extraInfo
            if (b != null) {
                if (b.containsKey("objectId")) {
                    val posId: Int = b.getInt("objectId")
                    LogUtil.show("===marker:objectId:$posId=======","mapview")
                }
            }
        }
        // Returning true on every tap, even for a null marker or one without objectId, marks the
        // click as consumed, so the map's default marker handling does not run.
        return true

    }
}
