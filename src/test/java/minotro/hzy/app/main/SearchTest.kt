/*
 * Tests the search screen: the hot tags reached from home, shop matches for a tag or a dish, and
 * the search history kept by LitePal. The location is supplied through the hzy.location system
 * property. setUp sets it and tearDown clears it, so it cannot leak into other test classes
 * running in the same JVM. The history test empties the LitePal table first and opens
 * SearchActivity twice. The second screen can therefore only see rows that were stored in the
 * database, not anything kept in memory.
 */
package minotro.hzy.app.main

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.db.HistoryLitePal
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Search from the home page, hot tags, matching shops, and the local history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Before
    fun setUp() {
        // The fix is given as comma-separated parts: latitude, longitude, then province, city and
        // district.
        System.setProperty("hzy.location", "30.274,120.155,浙江省,杭州市,西湖区")
        AppHost.grantStartPermissions()
    }

    @After
    fun tearDown() {
        System.clearProperty("hzy.location")
    }

    @Test
    fun homeSearchShowsHotTagsAndMatchingShops() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.runUntil(1500)
        main.findViewById<View>(R.id.search_text).performClick()
        val search = AppHost.follow(SearchActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { chips(search, R.id.auto_layout_history_hot).containsAll(listOf("片儿川", "汉堡", "水果")) })

        chip(search, R.id.auto_layout_history_hot, "汉堡").performClick() // a hot tag searches at once
        assertTrue(AppHost.runUntil(5000) { "汉堡工坊" in AppHost.texts(search) })
        // A tag search lists only matching shops, so the noodle shop from the home list must be
        // absent.
        assertTrue("老杭州面馆" !in AppHost.texts(search))

        search.findViewById<EditText>(R.id.search_edit).setText("片儿川") // a dish finds its shop
        AppHost.runUntil(600)
        search.findViewById<View>(R.id.search_text).performClick()
        // Searching the typed dish replaces the earlier tag results. The burger shop disappears
        // while the shop that sells the dish appears.
        assertTrue(AppHost.runUntil(5000) { "老杭州面馆" in AppHost.texts(search) && "汉堡工坊" !in AppHost.texts(search) })
    }

    @Test
    fun historyKeepsOneRowAKeywordNewestFirstAcrossRestartsUntilCleared() {
        LitePal.deleteAll(HistoryLitePal::class.java) // the database file outlives a test
        val first = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity::class.java.let {
            android.content.Intent(AppHost.app, it).putExtra("searchHint", "搜索").putExtra("type", 1)
        }).setup().get()
        // The three searches run in the order burger, fruit, burger. Keeping one row per keyword
        // and putting the newest first gives the history burger, fruit, as asserted below.
        for (word in listOf("汉堡", "水果", "汉堡")) {
            first.findViewById<EditText>(R.id.search_edit).setText(word)
            AppHost.runUntil(600)
            first.findViewById<View>(R.id.search_text).performClick()
            AppHost.runUntil(300)
        }
        val again = Robolectric.buildActivity(SearchActivity::class.java,
            android.content.Intent(AppHost.app, SearchActivity::class.java).putExtra("searchHint", "搜索").putExtra("type", 1)).setup().get()
        assertTrue(AppHost.runUntil(3000) { chips(again, R.id.auto_layout_history).isNotEmpty() })
        assertEquals(listOf("汉堡", "水果"), chips(again, R.id.auto_layout_history))

        again.findViewById<View>(R.id.delete_history).performClick()
        AppHost.runUntil(300)
        // The confirm dialog is found by the tag equal to its class name. The cast throws if no
        // such dialog is showing.
        val tip = again.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        tip.view!!.findViewById<View>(R.id.confirm_text).performClick()
        assertTrue(AppHost.runUntil(3000) { again.findViewById<View>(R.id.search_history_tip_layout).visibility == View.GONE })
        // After clearing, no rows of type 1 are left in the history table, so the next visit
        // starts with an empty history.
        assertEquals(0, LitePal.where("type=?", "1").find(HistoryLitePal::class.java).size)
    }

    /**
     * Reads the text_item label of each child of the given layout, in child order.
     */
    private fun chips(activity: SearchActivity, layoutId: Int): List<String> {
        val layout = activity.findViewById<ViewGroup>(layoutId)
        return (0 until layout.childCount).map { layout.getChildAt(it).findViewById<TextView>(R.id.text_item).text.toString() }
    }

    private fun chip(activity: SearchActivity, layoutId: Int, text: String): View {
        val layout = activity.findViewById<ViewGroup>(layoutId)
        // first throws NoSuchElementException when no chip carries the given text.
        return (0 until layout.childCount).map { layout.getChildAt(it) }.first { it.findViewById<TextView>(R.id.text_item).text.toString() == text }
    }
}
