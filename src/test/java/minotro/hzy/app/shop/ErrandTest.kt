/*
 * Robolectric tests that drive the buy-for-me and deliver-for-me errand screens and the
 * designated-driver screen through their views, then read the orders back with post and compare
 * them with what the screen showed. Each test logs in with OrderingTest.loggedInWithAddress and
 * opens a screen through the home grid (fromHome) or directly (open). It fills the form with
 * pickPlace, pickAddress, tip and the goods dialog, then submits. The helpers share one pattern:
 * click, wait with AppHost.runUntil for a fragment, dialog or row, then act on it. The prices
 * asserted follow the rules in Api.errandPrice and Api.driveQuote.
 */
package minotro.hzy.app.shop

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.TextureMapView
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.baidumaplibrary.SearchAddressActivity
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.post
import minotro.hzy.app.shop.OrderingTest.Companion.row
import minotro.hzy.app.shop.OrderingTest.Companion.textView
import minotro.hzy.app.shop.OrderingTest.Companion.toast
import minotro.hzy.app.shop.address.AddressListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Errands (帮我买, 帮我送) and the designated driver, from the home grid to a paid order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ErrandTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Before
    fun here() {
        // Set before each test so every screen starts from the same fix, given as latitude,
        // longitude, province, city and district; the rider count and the map search results
        // asserted below depend on it.
        System.setProperty("hzy.location", "30.274,120.155,浙江省,杭州市,西湖区")
    }

    @After
    fun away() {
        // Cleared after each test so the fix does not stay in the JVM's system properties for
        // other test classes.
        System.clearProperty("hzy.location")
    }

    @Test
    fun buyForMeFromTheHomeGridIsOrderedAndPaid() {
        val token = OrderingTest.loggedInWithAddress()
        // A balance of 100 covers the order; Api.payable stops a balance payment with 余额不足 when
        // the balance is below the amount due.
        OrderingTest.recordBalance(token, 100.0)
        val paotui = fromHome("跑腿代办", PaotuiActivity::class.java)
        val buy = fragment(paotui, PaotuiDaimaiFragment::class.java)
        val v = buy.view!!
        v.findViewById<EditText>(R.id.good_miaoshu_edit).setText("两瓶矿泉水")
        // Ticking 需要小票 prefixes the typed description, so the field and later goodsInfo read
        // 需要小票两瓶矿泉水 rather than what was typed.
        click(v.findViewById(R.id.xuyaoxiaopiao_select))
        assertEquals("需要小票两瓶矿泉水", v.findViewById<EditText>(R.id.good_miaoshu_edit).text.toString())
        // 指定地址: where to buy, from the map search; then the delivery address from the address book
        pickPlace(v.findViewById(R.id.zhidingdizhi_text), "宝石山")
        assertEquals("宝石山", v.findViewById<TextView>(R.id.zhidingdizhi_text).text.toString())
        pickAddress(v.findViewById(R.id.address_layout_shuohuo), "张三")
        assertEquals("张三", v.findViewById<TextView>(R.id.address_name_text).text.toString())
        tip(buy, "¥5")
        click(v.findViewById(R.id.feiyongmingxi))
        // The fee breakdown dialog must show the ¥5 tip chosen just above as its own line.
        assertEquals("¥5", dialog(buy, FeiyongmxDialogFragment::class.java).view!!.findViewById<TextView>(R.id.xiao_price_text).text.toString())
        // Captured before paying so the server's actualPaymentSum is compared with exactly what
        // the screen showed.
        val shown = v.findViewById<TextView>(R.id.total_price_text).text.toString()

        payFromBalance(buy)
        assertTrue(AppHost.runUntil(5000) { paotui.isFinishing })
        assertEquals("下单成功", centreToast())
        // Api.orderList reverses insertion order, so index 0 is the newest order of type 2, the
        // errand branch of createOrder.
        val order = orders(token, 2)[0].asJsonObject
        val detail = order.getAsJsonObject("orderRunErrandDetail")
        assertEquals("需要小票两瓶矿泉水", detail["goodsInfo"].asString)
        // createOrder stores max(0, gratuity sent), so the ¥5 choice arrives as 5.0.
        assertEquals(5.0, detail["gratuity"].asDouble, 0.0)
        assertEquals("宝石山", detail["purchasingAgentAddr"].asString)
        assertEquals("张三", order.getAsJsonObject("orderReceiverAddressInfo")["linkman"].asString)
        // actualPaymentSum is orderSum minus discount and coupon, rounded to cents by r2; the
        // 0.001 tolerance absorbs the parse of the screen text.
        assertEquals(shown.toDouble(), order["actualPaymentSum"].asDouble, 0.001)
        // paymentStatus turns 1 in Api.paid, which runs only once the balance payment has gone
        // through.
        assertEquals(1, order["paymentStatus"].asInt)
    }

    @Test
    fun deliverForMeShowsTheRouteAndIsOrderedAndPaid() {
        val token = OrderingTest.loggedInWithAddress()
        OrderingTest.recordBalance(token, 100.0)
        // A second saved address with coordinates, to serve as the pickup; errandPrice needs both
        // points for its distance charge.
        post("consumer/user/receiverAddrSave", token, "linkman" to "李四", "mobile" to "13700009999", "area" to "武林广场1号", "lat" to 30.278236, "lon" to 120.170582)
        val send = sendTab(fromHome("跑腿代办", PaotuiActivity::class.java))
        val v = send.view!!
        // riders near the device's fix on the map
        assertTrue(AppHost.runUntil(5000) { send.qishouNum == 3 })
        pickAddress(v.findViewById(R.id.address_layout_quhuo), "李四")
        pickAddress(v.findViewById(R.id.address_layout_shuohuo), "张三")
        // the biking route from pickup to delivery
        assertTrue(AppHost.runUntil(5000) { overlays(v).any { it is Polyline } })
        click(v.findViewById(R.id.qujianshijian))
        // Confirms the time picker as it opens, with no value changed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pickerview_submit).performClick()
        click(v.findViewById(R.id.wupinxinxi))
        val goods = dialog(send, WupinInfoSelectDialogFragment::class.java).view!!
        click(row(textView(goods, "文件")!!))
        click(row(textView(goods, "50元以下")!!))
        // 7 kg is above the 5 kg that errandPrice charges for, which gives the weightSurcharge
        // asserted below.
        goods.findViewById<TextView>(R.id.zhongliang_edit).text = "7"
        click(goods.findViewById(R.id.confirm_text))
        assertEquals("文件 50元以下 7kg", v.findViewById<LayoutTextWithContent>(R.id.wupinxinxi).contentTextStr)
        // claim the errand coupon shown on the screen, then use it
        val chips = v.findViewById<ViewGroup>(R.id.auto_layout_yhq)
        click(chips.getChildAt(0))
        // The chip's text_item turning selected is the sign the coupon claim has been answered.
        assertTrue(AppHost.runUntil(3000) { chips.getChildAt(0).findViewById<View>(R.id.text_item).isSelected })
        click(v.findViewById(R.id.youhuiquan))
        val coupons = AppHost.follow(YhqListActivity::class.java)!!
        var coupon: View? = null
        // The coupon list fills in later, so firstRow is searched again on each pass until a row
        // exists.
        assertTrue(AppHost.runUntil(5000) { coupon = firstRow(coupons.window.decorView); coupon != null })
        click(coupon!!)
        assertEquals("-3", v.findViewById<LayoutTextWithContent>(R.id.youhuiquan).contentTextStr)
        val shown = v.findViewById<TextView>(R.id.total_price_text).text.toString()

        payFromBalance(send)
        assertEquals("下单成功", centreToast())
        val order = orders(token, 2)[0].asJsonObject
        assertEquals("李四", order.getAsJsonObject("orderTakeAddrInfo")["linkman"].asString)
        assertEquals("张三", order.getAsJsonObject("orderReceiverAddressInfo")["linkman"].asString)
        assertEquals("文件", order["goodsCategoryName"].asString)
        // 7 kg gives errandPrice's weight charge ceil(7 - 5) × 2 = 4.
        assertEquals(4.0, order.getAsJsonObject("orderRunErrandDetail")["weightSurcharge"].asDouble, 0.0)
        // Api.coupon takes a user coupon of useType 1 for errands only when the total reaches its
        // useCondition; otherwise createOrder fails with 该优惠券不可用.
        assertEquals(3.0, order["couponSum"].asDouble, 0.0)
        assertEquals(shown.toDouble(), order["actualPaymentSum"].asDouble, 0.001)
    }

    @Test
    fun designatedDriverFromTheHomeGridIsOrdered() {
        val token = OrderingTest.loggedInWithAddress()
        // No balance is recorded: createOrder's type 3 branch stores the order and returns without
        // calling pay.
        val daijia = fromHome("代驾", DaijiaActivity::class.java)
        val drive = fragment(daijia, DaijiaFragment::class.java)
        val v = drive.view!!
        pickPlace(v.findViewById(R.id.address_layout_quhuo), "宝石山")
        pickPlace(v.findViewById(R.id.address_layout_shuohuo), "浙江大学(玉泉校区)")
        // the quote for this trip, then a tip that joins it
        assertTrue(AppHost.runUntil(5000) { v.findViewById<TextView>(R.id.total_price_text).text.toString() == "28" })
        tip(drive, "¥5")
        // The ¥5 tip is added to the quote: 28 + 5 = 33.
        assertTrue(AppHost.runUntil(5000) { v.findViewById<TextView>(R.id.total_price_text).text.toString() == "33" })
        v.findViewById<EditText>(R.id.xingming).setText("张三")
        v.findViewById<EditText>(R.id.shoujihaoma).setText("13700001234")
        v.findViewById<EditText>(R.id.chepaihao).setText("浙A12345")
        click(v.findViewById(R.id.confirm_text))
        assertTrue(AppHost.runUntil(5000) { daijia.isFinishing })
        assertEquals("下单成功", centreToast())
        // Type 3 is the designated-driver branch of createOrder.
        val order = orders(token, 3)[0].asJsonObject
        val detail = order.getAsJsonObject("orderReplaceDriveDetail")
        assertEquals("宝石山", detail["startAddr"].asString)
        assertEquals("浙江大学(玉泉校区)", detail["endAddr"].asString)
        assertEquals("13700001234", detail["tel"].asString)
        // createOrder's total for type 3 is the quote plus max(0, gratuity) = 33; with no coupon,
        // nothing is taken off.
        assertEquals(33.0, order["actualPaymentSum"].asDouble, 0.0)
    }

    @Test
    fun theErrandPriceIsAskedAgainOnEachChange() {
        val token = OrderingTest.loggedInWithAddress()
        post("consumer/user/receiverAddrSave", token, "linkman" to "李四", "mobile" to "13700009999", "area" to "武林广场1号", "lat" to 30.278236, "lon" to 120.170582)
        val send = sendTab(open(PaotuiActivity::class.java))
        val v = send.view!!
        pickAddress(v.findViewById(R.id.address_layout_quhuo), "李四")
        pickAddress(v.findViewById(R.id.address_layout_shuohuo), "张三")
        val total = { v.findViewById<TextView>(R.id.total_price_text).text.toString().toDoubleOrNull() }
        assertTrue(AppHost.runUntil(5000) { total() != null })
        // The base is read rather than fixed, because errandPrice adds 3 between 22:00 and 06:00
        // and 2 a km above 3 km; only the differences are asserted.
        val base = total()!!
        // extra floors: the server prices them
        v.findViewById<LayoutTextWithContent>(R.id.butilouceng).contentEdit.setText("3")
        // errandPrice charges floors one to one (max(0, floors)), so 3 floors give base + 3.
        assertTrue(AppHost.runUntil(5000) { total() == base + 3 })
        // a tip joins the next answer
        tip(send, "¥7")
        // 3 for the floors plus the 7 tip gives base + 10.
        assertTrue(AppHost.runUntil(5000) { total() == base + 10 })
        // heavier goods: the server's weight surcharge (2 a kg above 5)
        click(v.findViewById(R.id.wupinxinxi))
        val goods = dialog(send, WupinInfoSelectDialogFragment::class.java).view!!
        goods.findViewById<TextView>(R.id.zhongliang_edit).text = "8"
        click(goods.findViewById(R.id.confirm_text))
        // 8 kg adds ceil(8 - 5) × 2 = 6, so base + 3 + 7 + 6 = base + 16.
        assertTrue(AppHost.runUntil(5000) { total() == base + 16 })
    }

    @Test
    fun anOrderMissingItsDescriptionOrAddressStopsWithTheCodesMessage() {
        OrderingTest.loggedInWithAddress()
        val paotui = open(PaotuiActivity::class.java)
        val buy = fragment(paotui, PaotuiDaimaiFragment::class.java)
        val v = buy.view!!
        // Each confirm with a field missing must stop with that field's toast, checked in order:
        // description, delivery address, place to buy.
        click(v.findViewById(R.id.confirm_text))
        assertEquals("请输入想买的商品", toast())
        v.findViewById<EditText>(R.id.good_miaoshu_edit).setText("一束花")
        click(v.findViewById(R.id.confirm_text))
        assertEquals("请选择收货地址", toast())
        pickAddress(v.findViewById(R.id.address_layout_shuohuo), "张三")
        click(v.findViewById(R.id.confirm_text))
        assertEquals("请选择购买地址", toast())
        // 就近购买 needs no place to buy at: on to payment
        click(v.findViewById(R.id.jiujingoumai))
        click(v.findViewById(R.id.confirm_text))
        // The pay dialog being added shows every check on the buy tab has passed.
        assertTrue(dialog(buy, ZhifuDialogFragment::class.java).isAdded)

        val send = sendTab(paotui)
        click(send.view!!.findViewById(R.id.confirm_text))
        // On the send tab the pickup address is the first thing checked.
        assertEquals("请选择取货地址", toast())

        val drive = fragment(open(DaijiaActivity::class.java), DaijiaFragment::class.java)
        // Name and phone are filled so that the missing start is the only gap left.
        drive.view!!.findViewById<EditText>(R.id.xingming).setText("张三")
        drive.view!!.findViewById<EditText>(R.id.shoujihaoma).setText("13700001234")
        click(drive.view!!.findViewById(R.id.confirm_text))
        assertEquals("请选择出发地", toast())
    }

    @Test
    fun chosenAddressesAreKeptAcrossARestart() {
        val token = OrderingTest.loggedInWithAddress()
        post("consumer/user/receiverAddrSave", token, "linkman" to "李四", "mobile" to "13700009999", "area" to "武林广场1号", "lat" to 30.278236, "lon" to 120.170582)
        val buy = fragment(open(PaotuiActivity::class.java), PaotuiDaimaiFragment::class.java)
        pickAddress(buy.view!!.findViewById(R.id.address_layout_shuohuo), "李四")
        // Two picks into the same field: the later one must win, so what is kept is the last
        // choice and not the first.
        pickAddress(buy.view!!.findViewById(R.id.address_layout_shuohuo), "张三")
        val drive = fragment(open(DaijiaActivity::class.java), DaijiaFragment::class.java)
        pickPlace(drive.view!!.findViewById(R.id.address_layout_quhuo), "宝石山")
        pickPlace(drive.view!!.findViewById(R.id.address_layout_shuohuo), "浙江大学(玉泉校区)")
        // Lets pending work run before the screens are built again.
        AppHost.runUntil(1000)

        // the next start reads the last choices back from the device's cache
        val again = open(PaotuiActivity::class.java)
        val buyAgain = fragment(again, PaotuiDaimaiFragment::class.java).view!!
        assertTrue(AppHost.runUntil(3000) { buyAgain.findViewById<TextView>(R.id.address_name_text).text.toString() == "张三" })
        val sendAgain = sendTab(again).view!!.findViewById<View>(R.id.address_shouhuo)
        assertTrue(AppHost.runUntil(3000) { sendAgain.findViewById<TextView>(R.id.address_name_text).text.toString() == "张三" })
        val driveAgain = fragment(open(DaijiaActivity::class.java), DaijiaFragment::class.java).view!!
        // The quote of 28 can only return if both places were restored with coordinates, since
        // driveQuote stops with 请选择起点和终点 when a point is missing.
        assertTrue(AppHost.runUntil(3000) { driveAgain.findViewById<TextView>(R.id.total_price_text).text.toString() == "28" })
        assertEquals("宝石山", driveAgain.findViewById<View>(R.id.address_quhuo).findViewById<TextView>(R.id.address_area_text).text.toString())
    }

    // ---- helpers ----

    /** The text of the last toast shown mid-screen (showToastCenterText). */
    private fun centreToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message_center)?.text?.toString()

    /**
     * With no page or limit sent, Api.page answers page 1 with 10 rows, so only the ten newest
     * orders of that type come back.
     */
    private fun orders(token: String, type: Int) = post("consumer/order/orderList", token, "type" to type).getAsJsonObject("data").getAsJsonArray("list")

    /** The 帮我送 tab of the errand screen. */
    private fun sendTab(paotui: PaotuiActivity): PaotuiDaisongFragment {
        // Tab index 1 is the 帮我送 tab; its fragment is then found like any other.
        click(paotui.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)!!.getmView())
        return fragment(paotui, PaotuiDaisongFragment::class.java)
    }

    private fun tip(host: Fragment, amount: String) {
        click(host.view!!.findViewById(R.id.xiaofei))
        // The amount is matched against the dialog's texts, e.g. "¥5", so it must be written
        // exactly as the dialog shows it.
        click(textView(dialog(host, XiaofeiSelectDialogFragment::class.java).view!!, amount)!!)
    }

    private fun payFromBalance(host: Fragment) {
        click(host.view!!.findViewById(R.id.confirm_text))
        // The pay dialog is looked for among the host fragment's child fragments, so it must be
        // shown from that fragment.
        val pay = dialog(host, ZhifuDialogFragment::class.java)
        click(pay.view!!.findViewById(R.id.yue_layout))
        click(pay.view!!.findViewById(R.id.confirm_text))
    }

    /** The first row of the first list on screen that has one. */
    private fun firstRow(root: View): View? {
        // Depth-first, hidden subtrees are skipped. An empty RecyclerView yields null, and the
        // loop of its parent then goes on to the next sibling.
        if (!root.isShown) return null
        if (root is RecyclerView) return root.getChildAt(0)
        if (root is ViewGroup) for (i in 0 until root.childCount) firstRow(root.getChildAt(i))?.let { return it }
        return null
    }

    /** What the map view keeps drawn. */
    @Suppress("UNCHECKED_CAST")
    private fun overlays(root: View): List<Overlay> {
        val map = root.findViewById<TextureMapView>(R.id.mapview).map
        // Calls BaiduMap's declared method overlays by reflection; if that method is absent,
        // getDeclaredMethod throws NoSuchMethodException.
        return BaiduMap::class.java.getDeclaredMethod("overlays").apply { isAccessible = true }.invoke(map) as List<Overlay>
    }

    private fun <T : Activity> fromHome(kind: String, cls: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home grid loads its entries later, so the wait of up to 8000 ms ends once the
        // entry's text appears.
        assertTrue(AppHost.runUntil(8000) { textView(main.window.decorView, kind) != null })
        click(row(textView(main.window.decorView, kind)!!))
        return AppHost.follow(cls)!!
    }

    /** The screen as its newInstance opens it. */
    private fun <T : Activity> open(cls: Class<T>): T {
        AppHost.openClickGuard()
        return Robolectric.buildActivity(cls).setup().get()
    }

    /** A place chosen in the map search (SearchAddressActivity) that this field opens. */
    private fun pickPlace(field: View, keyword: String) {
        click(field)
        val search = AppHost.follow(SearchAddressActivity::class.java)!!
        val results = search.findViewById<View>(R.id.recycler_view)
        // the places around the device's fix come first; then the keyword's
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(results).isNotEmpty() })
        search.findViewById<EditText>(R.id.search_edit).setText(keyword)
        // The keyword's own result must appear before it is clicked; the earlier wait only shows
        // that the nearby places have loaded.
        assertTrue(AppHost.runUntil(5000) { textView(results, keyword) != null })
        row(textView(results, keyword)!!).findViewById<View>(R.id.layout_address).performClick()
        // Gives the choice time to reach the field before the caller asserts on it.
        AppHost.runUntil(600)
    }

    /** A saved address chosen in the address list (select mode) that this field opens. */
    private fun pickAddress(field: View, linkman: String) {
        click(field)
        val list = AppHost.follow(AddressListActivity::class.java)!!
        val rows = list.findViewById<View>(R.id.recycler_view)
        // The address list loads later, so the row holding the linkman is waited for before it is
        // clicked.
        assertTrue(AppHost.runUntil(5000) { textView(rows, linkman) != null })
        click(row(textView(rows, linkman)!!))
    }

    private fun <T : Fragment> fragment(activity: android.support.v4.app.FragmentActivity, cls: Class<T>): T {
        var f: T? = null
        // The result of runUntil is not asserted: a fragment still without a view is returned and
        // then fails at the caller's view!!, and no match at all fails at f!!.
        AppHost.runUntil(3000) { f = activity.supportFragmentManager.fragments.filterIsInstance(cls).firstOrNull(); f?.view != null }
        return f!!
    }

    private fun <T : Fragment> dialog(host: Fragment, cls: Class<T>): T {
        var d: T? = null
        // Same search as fragment, but in the host's child fragment manager, where its dialogs are
        // shown.
        AppHost.runUntil(3000) { d = host.childFragmentManager.fragments.filterIsInstance(cls).firstOrNull(); d?.view != null }
        return d!!
    }
}
