/*
 * Checks the home page of MainActivity against the test server with a fixed location. It covers
 * the nearby-shop rows and their fields, the banners and entries that open other screens, the
 * coupon tip, and the address bar that switches between a saved address, the location fix and a
 * district picked by city. Screens are reached by clicking, and the start that results is read
 * either with AppHost.follow or with opened, which empties the queue of starts. shop and
 * outOfRange look up one shop's row by its name, and turn drives the city picker columns the way a
 * swipe would.
 */
package minotro.hzy.app.main

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.NumberPicker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.view.LayoutHeader
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.WebViewActivity
import minotro.hzy.app.shop.CanyinwaimaiActivity
import minotro.hzy.app.shop.OrderingTest
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.row
import minotro.hzy.app.shop.OrderingTest.Companion.textView
import minotro.hzy.app.shop.ShopCategoryListActivity
import minotro.hzy.app.shop.ShopDetailActivity
import minotro.hzy.app.shop.ShopYhqListActivity
import minotro.hzy.app.shop.YhqTipDialogFragment
import minotro.hzy.app.shop.address.AddressListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The home page, its address bar, the location fix uploaded. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class HomeTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @get:Rule
    val fix = AppHost.HangzhouFix()

    @Test
    fun homeListsNearbyShopsAndOpensWhatItsItemsName() {
        OrderingTest.loggedInWithAddress()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // each shop row: stars, sales, the distance from the fix, prices, discounts and coupons
        val expected = listOf("老杭州面馆", "4.8", "已售1203单", "0.87km", "¥15起送", "配送费¥3", "33分钟", "满30减5", "满50减10", "¥", "5", "满30可用", "¥", "3", "满20可用")
        // Waits until both shops are listed and then compares every text in the first shop's row,
        // in order, against the expected list.
        assertTrue(AppHost.runUntil(8000) { shop(main, "川味小厨") != null && shop(main, "老杭州面馆")?.let { AppHost.texts(it) } == expected })
        assertTrue(AppHost.texts(main).containsAll(listOf("餐饮外卖", "超市便利", "老杭州面馆 新店开业", "平台上线公告", "为您推荐", "离我最近")))
        assertTrue(AppHost.runUntil(12000) { "新人专享" in AppHost.texts(main) }) // the notices ticker reaches the third notice
        // pull to refresh asks again, now with the fix known: the riders nearby
        home(main).getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        // This message about the riders nearby appears only after the refresh, so the first load
        // went out without it.
        assertTrue(AppHost.runUntil(5000) { "附近有3位小哥在等候您的订单..." in AppHost.texts(main) })

        click(shop(main, "老杭州面馆")!!)
        // Each click below is checked through the last start it requested, together with the id
        // carried in its extra.
        assertEquals(1, opened(ShopDetailActivity::class.java).getIntExtra("objectId", 0))
        click(row(textView(main.window.decorView, "餐饮外卖")!!))
        assertEquals(1, opened(CanyinwaimaiActivity::class.java).getIntExtra("parentCategoryId", 0))
        click(row(textView(main.window.decorView, "超市便利")!!))
        assertEquals(4, opened(ShopCategoryListActivity::class.java).getIntExtra("parentCategoryId", 0))
        // A banner is found through its title text; the click goes to the image_banner view beside
        // it.
        click((textView(main.window.decorView, "老杭州面馆 新店开业")!!.parent as View).findViewById(R.id.image_banner))
        assertEquals(1, opened(ShopDetailActivity::class.java).getIntExtra("objectId", 0))
        // an internal-link banner: the web page under the banner's name, loading its link
        click((textView(main.window.decorView, "平台活动 新人有礼")!!.parent as View).findViewById(R.id.image_banner))
        val web = AppHost.follow(WebViewActivity::class.java)!!
        assertEquals("平台活动 新人有礼", web.findViewById<LayoutHeader>(R.id.layout_header).getTitle().text.toString())
        // The web page loads the banner's link, resolved against the test server's root URL.
        assertEquals(AppHost.server.rootUrl() + "img/xinren.png", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun addressBarTakesASavedAddressACityOrTheFixAgain() {
        val token = OrderingTest.loggedInWithAddress()
        // Saves a second address in Shanghai, far outside the delivery range of the Hangzhou
        // shops.
        OrderingTest.post("consumer/user/receiverAddrSave", token, "linkman" to "李四", "mobile" to "13800000001", "province" to "上海市",
            "city" to "上海市", "county" to "黄浦区", "area" to "人民广场", "address" to "1号", "lat" to 31.237609, "lon" to 121.481644)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val location = main.findViewById<android.widget.TextView>(R.id.location_text)
        // At first the bar shows the district from the location fix, and the shop list has loaded.
        assertTrue(AppHost.runUntil(8000) { location.text.toString() == "西湖区" && shop(main, "老杭州面馆") != null })
        // the fix is kept and sent for the logged-in user
        assertTrue(AppHost.runUntil(3000) { AppHost.server.userValue(getPhone(AppHost.app), "localCity") == "杭州市" })
        // The server keeps the latitude as the string "30.274".
        assertEquals("30.274", AppHost.server.userValue(getPhone(AppHost.app), "lat"))
        assertTrue(outOfRange(main, "老杭州面馆").not())

        // a saved address far away: the lists are asked again around it
        click(location)
        var list = AppHost.follow(AddressListActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { textView(list.window.decorView, "李四") != null })
        click(row(textView(list.window.decorView, "李四")!!))
        // Choosing an address closes the list at once.
        assertTrue(list.isFinishing)
        // Around the Shanghai address the lists are requested again, so the Hangzhou shop is now
        // marked out of range.
        assertTrue(AppHost.runUntil(5000) { location.text.toString() == "黄浦区" && outOfRange(main, "老杭州面馆") })

        // the fix again
        click(location)
        list = AppHost.follow(AddressListActivity::class.java)!!
        // Relocating brings back the fix's district and the shop's in-range state. The address
        // list remains open, so its city picker can be used next.
        click(list.findViewById(R.id.chongxindingwei_address_top))
        assertTrue(AppHost.runUntil(5000) { location.text.toString() == "西湖区" && !outOfRange(main, "老杭州面馆") })

        // a district from the city picker, placed by the geocoder
        click(list.findViewById(R.id.select_city_text))
        val picker = ShadowDialog.getLatestDialog() as Dialog
        turn(picker.findViewById(R.id.pickerview_column1), 2) // 浙江省 杭州市
        turn(picker.findViewById(R.id.pickerview_column3), 0) // 上城区
        picker.findViewById<View>(R.id.pickerview_submit).performClick()
        // The district chosen in the picker is placed by the geocoder, and the shop lies within
        // range of that point.
        assertTrue(AppHost.runUntil(5000) { location.text.toString() == "上城区" && !outOfRange(main, "老杭州面馆") })
        assertTrue(list.isFinishing)
    }

    @Test
    fun couponTipOpensTheCouponCentreOfShopsWithCoupons() {
        OrderingTest.loggedInWithAddress()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var tip: YhqTipDialogFragment? = null
        assertTrue(AppHost.runUntil(8000) {
            // The tip dialog fragment is found by the tag equal to its class name. It counts as
            // ready only once it lists the shop.
            tip = main.supportFragmentManager.findFragmentByTag(YhqTipDialogFragment::class.java.name) as YhqTipDialogFragment?
            tip?.view?.let { textView(it, "老杭州面馆") } != null
        })
        // The tip's !! calls are safe only because the wait above returned true, which leaves tip
        // set and showing a view.
        click(tip!!.view!!.findViewById(R.id.confirm_text))
        val centre = AppHost.follow(ShopYhqListActivity::class.java)!!
        assertTrue(AppHost.runUntil(8000) { textView(centre.window.decorView, "老杭州面馆") != null })
    }

    /**
     * Throws NoSuchElementException if MainActivity holds no MainFragment.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()

    private fun shop(main: MainActivity, name: String): View? = textView(main.window.decorView, name)?.let { row(it) }

    /**
     * The !! makes a missing shop row throw instead of being reported as in range.
     */
    private fun outOfRange(main: MainActivity, name: String) = "超出配送范围" in AppHost.texts(shop(main, name)!!)

    /** The screen the app asked to start last (the ones before it dropped). */
    private fun opened(expected: Class<*>): Intent {
        var last: Intent? = null
        // nextStartedActivity removes each start as it reads it, so this loop empties the queue
        // and keeps the last one. If nothing was started, last stays null and the !! below throws.
        while (true) last = shadowOf(AppHost.app).nextStartedActivity ?: break
        assertEquals(expected.name, last!!.component!!.className)
        return last
    }

    /** Turns a picker column as the user's swipe does. */
    private fun turn(column: NumberPicker, index: Int) {
        // Calls NumberPicker's private setValueInternal with notify set to true, so the column's
        // value-change listener fires the way it does for a swipe.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(column, index, true)
    }
}
