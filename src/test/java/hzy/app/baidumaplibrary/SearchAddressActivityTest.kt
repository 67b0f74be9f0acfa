/*
 * Drives SearchAddressActivity under Robolectric, with the location fix supplied through a system
 * property that the test sets and clears. Without a fix, the test checks that nothing is stored.
 * Once the property is set, it waits for the screen to store latitude, longitude and district and
 * to show the district. Last, it types a query and checks that the place results come back sorted
 * by ascending distance.
 */
package hzy.app.baidumaplibrary

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.baidu.location.LocationClient
import com.baidu.mapapi.search.core.PoiInfo
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import minotro.hzy.app.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The address search: locating with BaiduUtil (and its retry without a fix), then results nearest first. */
@RunWith(RobolectricTestRunner::class)
class SearchAddressActivityTest {

    @After
    fun clearFix() {
        // Removes the fix after each test so the next one starts without it.
        System.clearProperty(LocationClient.LOCATION_PROPERTY)
    }

    @Suppress("UNCHECKED_CAST")
    private fun results(activity: SearchAddressActivity) =
        SearchAddressActivity::class.java.getDeclaredField("mList").apply { isAccessible = true }.get(activity) as List<PoiInfo>

    @Test
    fun locatesAfterRetriesAndListsTheNearestPlaceFirst() {
        AppHost.grantStartPermissions()
        // Cleared again before the screen starts, so the first rounds find no fix.
        System.clearProperty(LocationClient.LOCATION_PROPERTY)
        val intent = Intent(AppHost.app, SearchAddressActivity::class.java)
            .putExtra("searchHint", "请输入地址").putExtra("city", "").putExtra("eventType", "")
        // setup runs create, start and resume, so the screen starts locating at once.
        val activity = Robolectric.buildActivity(SearchAddressActivity::class.java, intent).setup().get()
        // no fix: nothing is stored, the screen keeps asking
        AppHost.runUntil(2500)
        assertEquals(0.0, getLatitude(activity), 0.0)
        assertEquals("", getDistrictLocation(activity))

        // the device finds itself: the next round stores the fix and its district
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.858145,117.268469")
        // The condition must come true within the time given to runUntil, whose result is
        // asserted.
        assertTrue(AppHost.runUntil(5000) { getLatitude(activity) != 0.0 })
        // A tolerance of 1e-4 degrees allows for rounding when the fix is stored and read back.
        assertEquals(31.858145, getLatitude(activity), 1e-4)
        assertEquals(117.268469, getLongitude(activity), 1e-4)
        assertEquals("蜀山区", getDistrictLocation(activity))
        assertTrue(AppHost.runUntil(2000) {
            activity.findViewById<TextView>(R.id.address_area_text_top).text.toString() == "蜀山区"
        })

        // Typing the district starts a search. Results arrive asynchronously, so the test waits
        // until a known place appears.
        activity.findViewById<EditText>(R.id.search_edit).setText("蜀山区")
        assertTrue(AppHost.runUntil(5000) { results(activity).any { it.name == "天鹅湖" } })
        val distances = results(activity).map { it.distance }
        assertTrue(distances.size >= 5)
        // The message carries the distances, so a failure shows the order that came back.
        assertEquals("nearest first: $distances", distances.sorted(), distances)
        // measured from the stored fix, not the district centre: 稻香村小区 ~730 m, 安徽医科大学第一附属医院 ~1 km
        assertEquals("稻香村小区", results(activity)[0].name)
    }
}
