package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.login.LoginUtil
import minotro.hzy.app.mine.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** J22: my orders from MainActivity's 订单 tab and Mine's order grid, the row buttons and the details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderListTest {

    @Test
    fun ordersTabListsOpensCancelsDeletesAndPays() {
        val token = login("13700001001")
        val first = takeaway(token)
        val second = takeaway(token)
        recharge(token, 100.0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 1)
        val list = AppHost.runUntil(10000) { row(main.window.decorView, first) != null && row(main.window.decorView, second) != null }
        assertTrue("both orders listed: ${AppHost.texts(main)}", list)

        click(row(main.window.decorView, first)!!)
        val detail = AppHost.follow(OrderDetailActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { first in AppHost.texts(detail) })

        // cancel: confirm dialog, the server's state, the list refreshed
        click(button(main, first, R.id.action_text2, "取消订单"))
        confirm(main, AppTipDialogFragment::class.java)
        assertTrue(AppHost.runUntil(5000) { rowTexts(main, first).contains("已取消") })
        assertEquals(11, order(token, first).get("status").asInt)
        // delete the cancelled order
        click(button(main, first, R.id.action_text2, "删除订单"))
        confirm(main, AppTipDialogFragment::class.java)
        assertTrue(AppHost.runUntil(5000) { row(main.window.decorView, first) == null })
        assertFalse(orders(token).contains(first))
        // pay the other one with the balance
        click(button(main, second, R.id.action_text3, "支付订单"))
        val pay = dialog(main, ZhifuDialogFragment::class.java)
        click(pay.view!!.findViewById(R.id.yue_layout))
        click(pay.view!!.findViewById(R.id.confirm_text))
        assertTrue(AppHost.runUntil(5000) { rowTexts(main, second).contains("待接单") })
        assertEquals(1, order(token, second).get("paymentStatus").asInt)
    }

    // ---- the user's side through the screens ----

    /** A tab of MainActivity's bottom bar (首页, 订单, 我的). */
    private fun mainTab(main: MainActivity, index: Int) {
        val bar = main.findViewById<View>(R.id.viewpager).parent as android.view.ViewGroup
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<XTabLayout>().first()
        click(tabs.getTabAt(index)!!.getmView())
    }

    private fun click(v: View) {
        AppHost.runUntil(600)
        assertTrue("clickable $v", v.performClick())
        AppHost.runUntil(300)
    }

    private fun <T : android.support.v4.app.DialogFragment> dialog(main: MainActivity, cls: Class<T>): T {
        var d: T? = null
        AppHost.runUntil(3000) { d = findFragment(main.supportFragmentManager, cls); d?.view != null }
        return d!!
    }

    private fun confirm(main: MainActivity, cls: Class<out android.support.v4.app.DialogFragment>) =
        click(dialog(main, cls).view!!.findViewById(R.id.confirm_text))

    private fun <T> findFragment(fm: android.support.v4.app.FragmentManager, cls: Class<T>): T? {
        for (f in fm.fragments) {
            if (cls.isInstance(f)) return cls.cast(f)
            if (f.isAdded) findFragment(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    /** The order row (the list item) that shows this order number, in a visible list. */
    private fun row(root: View, orderId: String): View? = item(root, "订单编号：$orderId")

    /** The list item on screen that shows this text. */
    private fun item(root: View, text: String): View? {
        val label = find(root, text) ?: return null
        var v: View = label
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun rowTexts(main: MainActivity, orderId: String) = row(main.window.decorView, orderId)?.let { AppHost.texts(it) } ?: emptyList()

    private fun button(main: MainActivity, orderId: String, id: Int, text: String): View {
        val b = row(main.window.decorView, orderId)!!.findViewById<TextView>(id)
        assertEquals(text, b.text.toString())
        return b
    }

    private fun actions(main: MainActivity, orderId: String) =
        listOf(R.id.action_text1, R.id.action_text2, R.id.action_text3).map { row(main.window.decorView, orderId)!!.findViewById<TextView>(it) }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    private fun visibleOrders(main: MainActivity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!onScreen(v)) return
            if (v is TextView && v.text.startsWith("订单编号：")) out.add(v.text.removePrefix("订单编号：").toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(main.window.decorView)
        return out
    }

    /** Shown and inside the screen (pages of a ViewPager beside the current one are not). */
    private fun onScreen(v: View) = v.isShown && IntArray(2).also { v.getLocationOnScreen(it) }[0].let { it >= 0 && it < v.rootView.width }

    private fun find(root: View, text: String): View? {
        if (!onScreen(root)) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    // ---- the server's side: a user and orders made through its own endpoints ----

    private fun call(path: String, token: String?, vararg kv: Pair<String, Any>): JsonObject {
        val c = URL(AppHost.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        token?.let { c.setRequestProperty("token_chaina", it) }
        c.outputStream.use { o -> o.write(kv.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        val j = c.inputStream.reader(Charsets.UTF_8).use { JsonParser().parse(it).asJsonObject }
        assertEquals("$path: $j", 200, j.get("status").asInt)
        return j
    }

    private fun login(phone: String): String {
        call("consumer/user/send_code", null, "phone" to phone, "action" to 0)
        val r = call("consumer/user/register", null, "phone" to phone, "password" to "123456", "code" to AppHost.server.lastCode(phone))
        val info = Gson().fromJson(r.get("data"), LoginInfoBean::class.java)
        LoginUtil.setLoginInfo(AppHost.app, info)
        return info.token
    }

    private fun address(token: String, lat: Double, lon: Double): Int {
        call("consumer/user/receiverAddrSave", token, "linkman" to "张三", "mobile" to "13800000000", "area" to "西湖区", "address" to "湖滨路$lat", "lat" to lat, "lon" to lon)
        return call("consumer/user/receiverAddrPage", token, "page" to 1, "limit" to 50).getAsJsonObject("data").getAsJsonArray("list")
            .map { it.asJsonObject }.first { it.get("address").asString == "湖滨路$lat" }.get("id").asInt
    }

    /** Orders of this user, newest first (filters as form fields). */
    private fun orders(token: String, vararg kv: Pair<String, Any>): List<String> =
        call("consumer/order/orderList", token, "page" to 1, "limit" to 100, *kv).getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject.get("id").asString }

    private fun order(token: String, id: String): JsonObject = call("consumer/order/orderInfo", token, "orderId" to id).getAsJsonObject("data")

    private fun newest(token: String, make: () -> Unit): String {
        val before = orders(token)
        make()
        return orders(token).first { it !in before }
    }

    /** A takeaway order from 老杭州面馆, left unpaid (Alipay, not confirmed). */
    private fun takeaway(token: String): String {
        val addr = address(token, 30.2795, 120.1625)
        return newest(token) {
            call("consumer/order/createOrder", token, "type" to 0, "paymentType" to 0, "receiverAddrId" to addr,
                "shopItems" to """[{"shopId":1,"items":[{"goodsId":101,"num":1}]}]""")
        }
    }

    /** An errand order (buy and deliver), left unpaid. */
    private fun errand(token: String): String {
        val recv = address(token, 30.2800, 120.1630)
        val take = address(token, 30.2700, 120.1600)
        return newest(token) {
            call("consumer/order/createOrder", token, "type" to 2, "paymentType" to 0,
                "orderDetail" to """{"type":1,"orderReceiveAddrId":$recv,"orderTakeAddrId":$take,"goodsInfo":"一份文件","weight":1}""")
        }
    }

    /** A designated-driver order (paid at the end, status 0 = waiting for a driver). */
    private fun drive(token: String): String = newest(token) {
        call("consumer/order/createOrder", token, "type" to 3, "paymentType" to 2,
            "orderDetail" to """{"startAddr":"湖滨路","endAddr":"解放路","tel":"13800000000","startLat":30.279,"startLon":120.162,"endLat":30.268,"endLon":120.17}""")
    }

    private fun recharge(token: String, money: Double) {
        call("payment/recharge_balance", token, "money" to money, "pay" to 0)
        assertTrue(AppHost.server.confirmPayment(AppHost.server.lastTradeNo()))
    }
}
