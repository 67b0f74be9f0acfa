/*
 * Robolectric tests of the order list screens, reached from MainActivity's second bottom tab and
 * from the 我的 grid, running against the local server behind AppHost.server. Each test first makes
 * orders through the server's own endpoints with the companion's takeaway, errand and drive
 * helpers. These helpers learn each new id by comparing the user's order list before and after
 * creation. The screens are then driven with click and polled with AppHost.runUntil, and results
 * are checked both in the rendered text and in the server's order records. Rows are found by their
 * "订单编号：" label, searched only among views shown inside the screen.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.mine.MineTest
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.post
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My orders from MainActivity's 订单 tab and Mine's order grid, the row buttons and the details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderListTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Test
    fun ordersTabListsOpensCancelsDeletesAndPays() {
        // Both orders are left unpaid (paymentType 0), so one can be cancelled and deleted while
        // the other is paid.
        val token = OrderingTest.loggedInWithAddress()
        val first = takeaway(token)
        val second = takeaway(token)
        // The balance is needed only for the payment at the end of this test.
        OrderingTest.recordBalance(token, 100.0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 1)
        // The list loads from the server, so the test polls for both rows rather than checking at
        // once; the screen's texts become the failure message.
        val list = AppHost.runUntil(10000) { row(main.window.decorView, first) != null && row(main.window.decorView, second) != null }
        assertTrue("both orders listed: ${AppHost.texts(main)}", list)

        click(row(main.window.decorView, first)!!)
        // follow yields the activity the row click started; the poll below waits for it to show
        // the order number.
        val detail = AppHost.follow(OrderDetailActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { first in AppHost.texts(detail) })

        // cancel: confirm dialog, the server's state, the list refreshed
        click(button(main, first, R.id.action_text2, "取消订单"))
        confirm(main, AppTipDialogFragment::class.java)
        assertTrue(AppHost.runUntil(5000) { rowTexts(main, first).contains("已取消") })
        // The server's record must change too, not only the row; 11 is the status this test
        // expects of a cancelled order.
        assertEquals(11, order(token, first).get("status").asInt)
        // delete the cancelled order
        click(button(main, first, R.id.action_text2, "删除订单"))
        confirm(main, AppTipDialogFragment::class.java)
        // The row leaves the list, and the next line checks that the order is gone from the
        // server's list as well.
        assertTrue(AppHost.runUntil(5000) { row(main.window.decorView, first) == null })
        assertFalse(orders(token).contains(first))
        // pay the other one with the balance
        click(button(main, second, R.id.action_text3, "支付订单"))
        val pay = dialog(main, ZhifuDialogFragment::class.java)
        // yue_layout picks the balance funded by recordBalance above, before confirm_text submits
        // the payment.
        click(pay.view!!.findViewById(R.id.yue_layout))
        click(pay.view!!.findViewById(R.id.confirm_text))
        assertTrue(AppHost.runUntil(5000) { rowTexts(main, second).contains("待接单") })
        // The server must record the payment itself; paymentStatus 1 is what a balance payment
        // sets in OrderingTest too.
        assertEquals(1, order(token, second).get("paymentStatus").asInt)
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    fun statusTabsAndTypesFilterAndRowsOpenTheirDetail() {
        val token = OrderingTest.loggedInWithAddress()
        OrderingTest.recordBalance(token, 100.0)
        // One order per filter case: unpaid, paid from the balance, paid and then forced to status
        // 10 by the server, cancelled through the endpoint, an unpaid errand and a driving order.
        val unpaid = takeaway(token)
        val served = takeaway(token, 2)
        val done = takeaway(token, 2).also { AppHost.server.setOrderStatus(it, 10) }
        val cancelled = takeaway(token).also { call("consumer/order/orderCancel", token, "orderId" to it) }
        val errand = errand(token)
        val drive = drive(token)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 1)
        val tabFragment = main.supportFragmentManager.fragments.filterIsInstance<OrderTabFragment>().single()
        val tabs = tabFragment.view!!.findViewById<XTabLayout>(R.id.tab_layout)
        /** The orders listed on the page of this tab (the pager's page scroll isn't drawn here: its current page is read). */
        fun shown(tab: Int): Set<String> {
            tabs.getTabAt(tab)!!.select()
            AppHost.runUntil(3000)
            // Every pager page stays in childFragmentManager, so the one whose userVisibleHint is
            // true is taken as the current page; single fails if there is none or more than one.
            val page = tabFragment.childFragmentManager.fragments.filterIsInstance<OrderListFragment>().single { it.userVisibleHint }
            return numbers(page.view!!)
        }
        assertEquals(setOf(unpaid, served, done, cancelled, errand, drive), shown(0))
        // the status tabs: 待付款, 服务中, 待评价, 退款/售后
        assertEquals(setOf(unpaid, errand), shown(1))
        assertEquals(setOf(served, drive), shown(2))
        assertEquals(setOf(done), shown(3))
        assertEquals(setOf(cancelled), shown(4))
        // Back on tab 0, so the errand and drive rows are on the current page; find ignores rows
        // on the pages beside it, whose left edge lies off the screen.
        shown(0)

        // An errand row opens PaotuiOrderDetailActivity, not the takeaway detail the first test
        // reaches.
        click(row(main.window.decorView, errand)!!)
        val paotui = AppHost.follow(PaotuiOrderDetailActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(paotui).any { errand in it } })
        click(row(main.window.decorView, drive)!!)
        val daijia = AppHost.follow(DaijiaOrderDetailActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(daijia).any { drive in it } })
        // the driving route drawn on the map (a line among its overlays)
        val fragment = daijia.supportFragmentManager.fragments.filterIsInstance<DaijiaOrderDetailFragment>().single()
        // baiduMap is read from the fragment by reflection, so renaming that field breaks this
        // test.
        val map = DaijiaOrderDetailFragment::class.java.getDeclaredField("baiduMap").apply { isAccessible = true }.get(fragment)!!
        // overlays is likewise reached by reflection on the map object's own class, and its result
        // is cast to a List.
        val overlays = map.javaClass.getDeclaredMethod("overlays").apply { isAccessible = true }
        // A Polyline among the overlays counts as the drawn route; polling allows for the route
        // arriving after the detail has loaded.
        assertTrue(AppHost.runUntil(5000) { (overlays.invoke(map) as List<*>).any { it is com.baidu.mapapi.map.Polyline } })
        // a row's header opens the list of its kind by ARouter's path, as Mine's 跑腿订单 and 代驾订单 do
        for ((id, title) in listOf(errand to "跑腿订单", drive to "代驾订单")) {
            // The click goes to the header, shop_info_layout, because a click on the row itself
            // opens the detail instead.
            click(row(main.window.decorView, id)!!.findViewById(R.id.shop_info_layout))
            val kind = AppHost.follow(OrderListActivity::class.java)!!
            // The user has exactly one errand and one drive, so each kind's list must show only
            // that order, under its title.
            assertTrue(AppHost.runUntil(5000) { title in AppHost.texts(kind) && numbers(kind.window.decorView) == setOf(id) })
        }
        // Mine's order grid: 外卖订单 lists the takeaway orders alone
        MineTest.mineTab(main)
        // OrderingTest.row climbs from the 外卖订单 label to its grid item, which is what takes the
        // click.
        click(OrderingTest.row(OrderingTest.textView(main.window.decorView, "外卖订单")!!))
        val takeaways = AppHost.follow(OrderListActivity::class.java)!!
        // The errand and the drive are left out: only the four takeaway orders are listed.
        assertTrue(AppHost.runUntil(5000) { numbers(takeaways.window.decorView) == setOf(unpaid, served, done, cancelled) })
    }

    @Test
    fun aReloadOfTheRowsShownLeavesLoadMoreOnTheNextPage() {
        val token = OrderingTest.loggedInWithAddress()
        // 35 errands fill pages of 10 rows: 10, then 20 after one load-more, with 15 left for a
        // third page.
        repeat(35) { errand(token) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 1)
        var list: OrderListFragment? = null
        assertTrue(AppHost.runUntil(10000) {
            // The list fragments sit inside another fragment, so the child managers of the
            // activity's fragments are searched for the visible one whose first 10 rows have
            // loaded.
            list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<OrderListFragment>().firstOrNull { it.isUserVisible() && it.mList.size == 10 }
            list != null
        })
        val srl = list!!.view!!.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl)
        srl.autoLoadmore()
        assertTrue(AppHost.runUntil(5000) { list!!.mList.size == 20 })
        // an order changed elsewhere reloads the rows shown; the next load-more brings the rows after them
        org.greenrobot.eventbus.EventBus.getDefault().post(OrderListFragment.RefreshOrderListEvent())
        AppHost.runUntil(2000)
        srl.autoLoadmore()
        AppHost.runUntil(2000)
        assertEquals(35, list!!.mList.map { it.id }.distinct().size)
        assertEquals(35, list!!.mList.size)
    }

    @Test
    fun errandGoodsBoughtByTheRiderArePaidApartFromTheDetail() {
        val token = OrderingTest.loggedInWithAddress()
        OrderingTest.recordBalance(token, 100.0)
        // Kind 2 is the buying errand, whose goods price is set afterwards on the server.
        val id = errand(token, 2)
        // This payment is made before any goods price exists, so the balance read next is the
        // baseline for the goods payment.
        call("consumer/order/payGoodsOrder", token, "orderId" to id, "paymentType" to 2)
        // Reads the balance fresh from consumer/user/info each time the lambda runs.
        val balance = { post("consumer/user/info", token, "userId" to hzy.app.networklibrary.util.getUserId(AppHost.app)).getAsJsonObject("data").get("balance").asDouble }
        val left = balance()
        AppHost.server.setErrandGoodsPrice(id, 12.5)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 1)
        assertTrue(AppHost.runUntil(10000) { row(main.window.decorView, id) != null })
        click(row(main.window.decorView, id)!!)
        val detail = AppHost.follow(PaotuiOrderDetailActivity::class.java)!!
        val goods = detail.findViewById<View>(R.id.zhifu_status_text)
        // The pay control is clicked only once the loaded detail has shown it.
        assertTrue(AppHost.runUntil(5000) { goods.isShown })
        click(goods)
        val pay = dialog(detail, ZhifuDialogFragment::class.java)
        click(pay.view!!.findViewById(R.id.yue_layout))
        click(pay.view!!.findViewById(R.id.confirm_text))
        // The detail activity finishes itself once the goods are paid.
        assertTrue(AppHost.runUntil(5000) { detail.isFinishing })
        assertEquals(1, order(token, id).getAsJsonObject("orderRunErrandDetail").get("goodsPaymentStatus").asInt)
        // The balance must fall by exactly the 12.5 set above, within 0.001.
        assertEquals(left - 12.5, balance(), 0.001)
    }

    companion object {
        // ---- the user's side through the screens ----

        /** A tab of MainActivity's bottom bar (首页, 订单, 我的). */
        fun mainTab(main: MainActivity, index: Int) {
            AppHost.openClickGuard()
            // The bottom bar is found as a sibling of the viewpager: the first XTabLayout among
            // its parent's children.
            val bar = main.findViewById<View>(R.id.viewpager).parent as android.view.ViewGroup
            val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<XTabLayout>().first()
            // getmView gives the tab's own view, which takes the click.
            click(tabs.getTabAt(index)!!.getmView())
        }

        fun <T : android.support.v4.app.DialogFragment> dialog(host: android.support.v4.app.FragmentActivity, cls: Class<T>): T {
            var d: T? = null
            // Polls for up to 3000 until a cls fragment exists anywhere in the nested managers and
            // has its view; d!! throws if none ever appears.
            AppHost.runUntil(3000) { d = findFragment(host.supportFragmentManager, cls); d?.view != null }
            return d!!
        }

        /**
         * Clicks confirm_text in the dialog found; both the cancel and the delete confirmations go
         * through here.
         */
        fun confirm(host: android.support.v4.app.FragmentActivity, cls: Class<out android.support.v4.app.DialogFragment>) =
            click(dialog(host, cls).view!!.findViewById(R.id.confirm_text))

        private fun <T> findFragment(fm: android.support.v4.app.FragmentManager, cls: Class<T>): T? {
            for (f in fm.fragments) {
                // Depth-first: a match in this manager wins before any child manager is searched,
                // and only added fragments are descended into.
                if (cls.isInstance(f)) return cls.cast(f)
                if (f.isAdded) findFragment(f.childFragmentManager, cls)?.let { return it }
            }
            return null
        }

        /** The order row (the list item) that shows this order number, in a visible list. */
        fun row(root: View, orderId: String): View? = item(root, "订单编号：$orderId")

        /** The list item on screen that shows this text. */
        fun item(root: View, text: String): View? {
            val label = find(root, text) ?: return null
            var v: View = label
            // Climbs until the parent is a RecyclerView, so the view returned is the list item
            // itself.
            while (v.parent !is RecyclerView) v = v.parent as View
            return v
        }

        /**
         * An absent row gives an empty list, so polls such as contains("已取消") keep waiting instead
         * of throwing.
         */
        fun rowTexts(main: MainActivity, orderId: String) = row(main.window.decorView, orderId)?.let { AppHost.texts(it) } ?: emptyList()

        fun button(main: MainActivity, orderId: String, id: Int, text: String): View {
            val b = row(main.window.decorView, orderId)!!.findViewById<TextView>(id)
            // The label is asserted so the click goes to the action the test names; the same id
            // shows 取消订单 first and 删除订单 later.
            assertEquals(text, b.text.toString())
            return b
        }

        /** Order numbers of the rows that a view shows. */
        fun numbers(v: View) = AppHost.texts(v).filter { it.startsWith("订单编号：") }.map { it.removePrefix("订单编号：") }.toSet()

        /** Shown and inside the screen (pages of a ViewPager beside the current one are not). */
        private fun onScreen(v: View) = v.isShown && IntArray(2).also { v.getLocationOnScreen(it) }[0].let { it >= 0 && it < v.rootView.width }

        private fun find(root: View, text: String): View? {
            // A subtree not shown or off the screen is skipped whole; for example, on a
            // 360-pixel-wide root, a pager page starting at x 360 fails x < width.
            if (!onScreen(root)) return null
            if (root is TextView && root.text.toString() == text) return root
            if (root is android.view.ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
            return null
        }

        // ---- the server's side: orders made through its own endpoints ----

        fun call(path: String, token: String?, vararg kv: Pair<String, Any>): JsonObject =
            post(path, token, *kv).also { assertEquals("$path: $it", 200, it.get("status").asInt) }

        /** Orders of this user, newest first (filters as form fields). */
        fun orders(token: String, vararg kv: Pair<String, Any>): List<String> =
            call("consumer/order/orderList", token, "page" to 1, "limit" to 100, *kv).getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject.get("id").asString }

        /**
         * The data object of orderInfo, from which the tests read status, paymentStatus and nested
         * detail fields.
         */
        fun order(token: String, id: String): JsonObject = call("consumer/order/orderInfo", token, "orderId" to id).getAsJsonObject("data")

        private fun newest(token: String, make: () -> Unit): String {
            // The list comes newest first, so the first id missing from the earlier snapshot is
            // the new order; first throws if make added none.
            val before = orders(token)
            make()
            return orders(token).first { it !in before }
        }

        /**
         * A user from loggedInWithAddress has a single address, so index 0 is its default one.
         */
        private fun addresses(token: String) =
            call("consumer/user/receiverAddrPage", token, "page" to 1, "limit" to 50).getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject.get("id").asInt }

        /** A takeaway order (by default from 老杭州面馆) to the default address, paid that way (0 Alipay: left unpaid; 2 balance). */
        fun takeaway(token: String, paymentType: Int = 0, shopId: Int = 1, goodsId: Int = 101): String = newest(token) {
            // Type 0 marks a takeaway; shopItems is a JSON array of one shop with one unit of one
            // good.
            call("consumer/order/createOrder", token, "type" to 0, "paymentType" to paymentType, "receiverAddrId" to addresses(token)[0],
                "shopItems" to """[{"shopId":$shopId,"items":[{"goodsId":$goodsId,"num":1}]}]""")
        }

        /** A new user with 100 recharged and a takeaway order paid from it: (token, order id). */
        fun paidTakeaway(shopId: Int = 1, goodsId: Int = 101): Pair<String, String> {
            val token = OrderingTest.loggedInWithAddress()
            OrderingTest.recordBalance(token, 100.0)
            // paymentType 2 pays from the 100 just recorded.
            return token to takeaway(token, 2, shopId, goodsId)
        }

        /** An errand order (1 deliver: between the default address and itself; 2 buy: near it), left unpaid. */
        fun errand(token: String, kind: Int = 1): String = newest(token) {
            // For kind 2 the take address is sent as 0, so only the receive address is given.
            val a = addresses(token)[0]
            call("consumer/order/createOrder", token, "type" to 2, "paymentType" to 0,
                "orderDetail" to """{"type":$kind,"orderReceiveAddrId":$a,"orderTakeAddrId":${if (kind == 2) 0 else a},"goodsInfo":"一份文件","weight":1}""")
        }

        /** A designated-driver order (paid at the end, status 0 = waiting for a driver). */
        fun drive(token: String): String = newest(token) {
            // Type 3 marks a driving order, with fixed start and end names and coordinates.
            call("consumer/order/createOrder", token, "type" to 3, "paymentType" to 2,
                "orderDetail" to """{"startAddr":"湖滨路","endAddr":"解放路","tel":"13800000000","startLat":30.279,"startLon":120.162,"endLat":30.268,"endLon":120.17}""")
        }
    }
}
