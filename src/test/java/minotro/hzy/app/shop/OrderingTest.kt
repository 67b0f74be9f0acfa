/*
 * Robolectric tests of ordering: adding goods on a shop page, the cart across shops, checkout
 * through the payment dialog, the checkout minimum and MainActivity's scan results. The companion
 * holds helpers that OrderListTest also uses. post sends form requests straight to AppHost.server
 * with the user's token, and loggedInWithAddress registers and logs in a fresh user with one
 * default address. recordBalance funds that user, while click and the view finders drive the
 * screens. Prices asserted on screen are then checked against the server's order records.
 */
package minotro.hzy.app.shop

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import hzy.app.networklibrary.basbean.LoginInfoBean
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.login.LoginUtil
import hzy.app.networklibrary.view.NoSlideViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Order food from a shop (shop page, checkout, payment), the cart, scan results; the ordering rules they rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderingTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Test
    fun shopGoodsCheckoutAndBalancePayMoveMainToOrders() {
        val token = loggedInWithAddress()
        recordBalance(token, 100.0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets MainActivity finish starting before the shop page opens over it.
        AppHost.runUntil(1000)
        val shop = openShop(1)
        // One 片儿川 at 18 plus 1 for packing gives the ¥19 checked below.
        click(plus(shop, "片儿川")!!)
        assertEquals("1", shop.findViewById<TextView>(R.id.shop_car_num_shop_detail).text.toString())
        assertEquals("¥19", shop.findViewById<TextView>(R.id.car_price_text).text.toString())
        click(shop.findViewById(R.id.qujiesuan_text))
        val sure = AppHost.follow(OrderSureActivity::class.java)!!
        assertTrue(AppHost.texts(sure).toString(), AppHost.runUntil(5000) { "湖滨路1号" in AppHost.texts(sure).joinToString() && "配送费" in AppHost.texts(sure).joinToString() })
        click(sure.findViewById(R.id.beizhu_layout))
        // The remark dialog is looked up by its class name used as the tag.
        val remark = sure.supportFragmentManager.findFragmentByTag(minotro.hzy.app.common.InputContentDialogFragment::class.java.name)!!
        remark.view!!.findViewById<TextView>(R.id.comment_edit).text = "不要葱"
        click(remark.view!!.findViewById(R.id.confirm_text))
        pay(sure, R.id.yue_layout)
        // The toast is polled because the order and its payment go through the server.
        assertTrue(AppHost.runUntil(5000) { toast() == "下单成功" })
        val order = orders(token)[0].asJsonObject
        assertEquals(1, order["paymentStatus"].asInt)
        assertEquals("不要葱", order["buyerRemark"].asString)
        // 22 is the 19 of the cart plus a delivery fee of 3 for this shop.
        assertEquals(22.0, order["actualPaymentSum"].asDouble, 0.001)
        // After the balance payment, MainActivity's pager sits on page 1, the orders tab.
        assertEquals(1, main.findViewById<NoSlideViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun cartGroupsByShopSelectsAllDeletesAndChecksOut() {
        val token = loggedInWithAddress()
        // The cart is filled through the endpoint: two goods of shop 1, and two units of one good
        // of shop 2.
        post("consumer/shop/shoppingCartJoin", token, "shopId" to 1, "items" to """[{"goodsId":"103","num":"1"},{"goodsId":"104","num":"1"}]""")
        post("consumer/shop/shoppingCartJoin", token, "shopId" to 2, "items" to """[{"goodsId":"201","num":"2"}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.runUntil(1000)
        click(main.findViewById(R.id.cart_img))
        val cart = AppHost.follow(CarListActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(cart).containsAll(listOf("老杭州面馆", "汉堡工坊", "小笼包", "经典牛肉堡")) })
        // a shop opened from the cart and left (its page sends its empty selection) keeps its lines
        click(row(textView(cart.window.decorView, "老杭州面馆")!!))
        val visit = AppHost.follow(ShopDetailActivity::class.java)!!
        assertTrue(AppHost.runUntil(8000) { textView(visit.window.decorView, "片儿川") != null })
        // Pausing the shop page makes it send its selection, which is empty; the server must still
        // hold both cart entries afterwards.
        android.app.Instrumentation().callActivityOnPause(visit)
        AppHost.runUntil(1000)
        assertEquals(2, post("consumer/shop/shoppingCartPage", token, "page" to 1).getAsJsonObject("data").getAsJsonArray("list").size())
        click(cart.findViewById(R.id.quanxuan_text))
        // each selected good adds its price; each shop its packing and delivery fee once, less its discount: 16 + 12 + 2 + 3 − 5, 50 + 3 + 4 − 8
        assertEquals("¥77", cart.findViewById<TextView>(R.id.total_price_text).text.toString())
        click(cart.findViewById(R.id.quanxuan_text))
        // checking out one of a shop's goods and coming back leaves the others in the cart
        click(row(textView(cart.window.decorView, "小笼包")!!).findViewById(R.id.select_tip_img_car_item))
        click(cart.findViewById(R.id.buy_text))
        AppHost.follow(OrderSureActivity::class.java)!!.finish()
        // The pause and resume make the cart reload, as leaving it and coming back would.
        android.app.Instrumentation().run { callActivityOnPause(cart); callActivityOnResume(cart) }
        AppHost.runUntil(2000)
        click(cart.findViewById(R.id.quanxuan_text))
        // Still ¥77: the unfinished checkout removed none of the lines.
        assertEquals("¥77", cart.findViewById<TextView>(R.id.total_price_text).text.toString())
        click(cart.findViewById(R.id.quanxuan_text))
        click(row(textView(cart.window.decorView, "小笼包")!!).findViewById(R.id.select_tip_img_car_item))
        click(cart.findViewById(R.id.fabiao_text))
        click(cart.findViewById(R.id.delete_text))
        val fragment = cart.supportFragmentManager.fragments.first { it is CarListFragment }
        // The confirmation sits in CarListFragment's child manager, not in the activity's own
        // manager.
        val tip = fragment.childFragmentManager.findFragmentByTag(minotro.hzy.app.common.AppTipDialogFragment::class.java.name)!!
        click(tip.view!!.findViewById(R.id.confirm_text))
        assertTrue(AppHost.runUntil(5000) { textView(cart.window.decorView, "小笼包") == null && textView(cart.window.decorView, "雪菜肉丝面") != null })
        // the cart is reloaded: 老杭州面馆's packing follows the line left, and 17 no longer reaches 满30减5
        click(cart.findViewById(R.id.quanxuan_text))
        // 69 − 49 leaves 20 for shop 1: the remaining line with its packing and delivery fee, with
        // no discount below 30.
        assertEquals("¥69", cart.findViewById<TextView>(R.id.total_price_text).text.toString())
        click(cart.findViewById(R.id.buy_text))
        val sure = AppHost.follow(OrderSureActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { listOf("雪菜肉丝面", "经典牛肉堡", "69").all { it in AppHost.texts(sure) } })
        // Alipay and WeChat aren't installed here: each order is made and stays unpaid
        pay(sure, R.id.zhifubao_layout)
        assertTrue(AppHost.runUntil(5000) { toast() == "需要安装支付宝应用" })
        assertEquals(69.0, orders(token).sumOf { it.asJsonObject["actualPaymentSum"].asDouble }, 0.001)
        pay(sure, R.id.weixin_layout)
        assertTrue(AppHost.runUntil(5000) { toast() == "需要安装微信应用" })
        // Two payment attempts across two shops make four orders, all still unpaid.
        assertEquals(listOf(0, 0, 0, 0), orders(token).map { it.asJsonObject["paymentStatus"].asInt })
    }

    @Test
    fun checkoutWaitsForTheMinimumAndSumsCountsAndPrices() {
        loggedInWithAddress()
        val shop = openShop(1)
        val checkout = shop.findViewById<TextView>(R.id.qujiesuan_text)
        // Shop 1 opens showing its minimum of 15 on the checkout button.
        assertEquals("¥15起送", checkout.text.toString())
        click(row(textView(shop.window.decorView, "小吃")!!))
        click(plus(shop, "葱包桧")!!)
        // One 葱包桧 at 8 plus 1 for packing makes 9, leaving 15 − 9 = 6.
        assertEquals("还差¥6起送", checkout.text.toString())
        click(checkout)
        assertEquals("还差¥6起送", toast())
        // Below the minimum the click only shows a toast; no activity is started.
        assertNull(shadowOf(AppHost.app).nextStartedActivity)
        click(plus(shop, "葱包桧")!!)
        // A second one makes 18, past the 15 minimum, so checkout is offered.
        assertEquals("去结算", checkout.text.toString())
        click(row(textView(shop.window.decorView, "招牌面")!!))
        click(plus(shop, "片儿川")!!)
        click(plus(shop, "片儿川")!!)
        // 2×8 + 2×18 + packing 4×1 = 56, less 满50减10
        assertEquals("4", shop.findViewById<TextView>(R.id.shop_car_num_shop_detail).text.toString())
        assertEquals("¥46", shop.findViewById<TextView>(R.id.car_price_text).text.toString())
        click(textView(row(plus(shop, "片儿川")!!), "−")!!)
        // Removing one 片儿川 leaves 16 + 18 + 3 = 37, which now earns 满30减5: 37 − 5 = 32.
        assertEquals("¥32", shop.findViewById<TextView>(R.id.car_price_text).text.toString())
    }

    @Test
    fun scanResultsOpenTheShopAnotherLinkOrSayInvalid() {
        AppHost.grantStartPermissions()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.runUntil(1000)
        fun scan(content: String): Intent? {
            // Drains the queue of started activities, so the one read at the end comes from this
            // scan.
            while (shadowOf(AppHost.app).nextStartedActivity != null) Unit
            click(main.findViewById(R.id.saoyisao))
            val request = shadowOf(main).nextStartedActivityForResult
            assertEquals(minotro.hzy.app.main.CaptureActivity::class.java.name, request.intent.component!!.className)
            while (shadowOf(AppHost.app).nextStartedActivity != null) Unit
            // Hands the result back to MainActivity as if the scanner had returned this text in
            // SCAN_RESULT.
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", content))
            AppHost.runUntil(300)
            return shadowOf(AppHost.app).nextStartedActivity
        }
        // A link carrying a shop query with shopId 1 opens ShopDetailActivity with objectId 1.
        val toShop = scan("http://download.example/cnyh_download.html?china=china://china/shop?name=老杭州面馆&shopId=1")!!
        assertEquals(ShopDetailActivity::class.java.name, toShop.component!!.className)
        assertEquals(1, toShop.getIntExtra("objectId", 0))
        // A link that is not a shop link goes to ACTION_VIEW with its URL unchanged.
        val other = scan("https://example.org/page?a=1")!!
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals("https://example.org/page?a=1", other.dataString)
        // shopId 0 starts nothing and shows the 无效二维码 toast.
        assertNull(scan("http://download.example/cnyh_download.html?china=china://china/shop?name=x&shopId=0"))
        assertEquals("无效二维码", toast())
    }

    companion object {
        /**
         * The user's takeaway orders (type 0), returned as the raw JSON array.
         */
        fun orders(token: String) = post("consumer/order/orderList", token, "type" to 0).getAsJsonObject("data").getAsJsonArray("list")

        /** Confirms the checkout and pays that way in ZhifuDialogFragment. */
        fun pay(sure: OrderSureActivity, way: Int) {
            click(sure.findViewById(R.id.confirm_text))
            // The payment dialog is found by its class name used as the tag.
            val zhifu = sure.supportFragmentManager.findFragmentByTag(ZhifuDialogFragment::class.java.name) as ZhifuDialogFragment
            // A direct performClick, without click's waits, selects the payment way.
            zhifu.view!!.findViewById<View>(way).performClick()
            click(zhifu.view!!.findViewById(R.id.confirm_text))
        }

        fun post(path: String, token: String?, vararg kv: Pair<String, Any>): JsonObject {
            // Every call opens a new connection to the server's base URL plus the path.
            val c = URL(AppHost.server.baseUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            // The token goes in the token_chaina header; registration passes null and sends none.
            if (token != null) c.setRequestProperty("token_chaina", token)
            // The body is form-encoded: each value is made a string with toString, URL-encoded as
            // UTF-8, and the pairs are joined with &.
            c.outputStream.use { o -> o.write(kv.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
            // HttpURLConnection throws on an error status when its input stream is read, so a
            // failed request fails the test here.
            return JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
        }

        /** A new user registered through the server's endpoints, logged in to the app, with a default address near the shops; its token. */
        fun loggedInWithAddress(): String {
            AppHost.grantStartPermissions()
            // 137 followed by 10000000 to 99999998 gives a random 11-digit number, so each test
            // registers a new user.
            val phone = "137" + (10000000 + java.util.Random().nextInt(89999999))
            post("consumer/user/send_code", null, "phone" to phone, "action" to 0)
            // The verification code is read from the server's record of the last one sent.
            val data = post("consumer/user/register", null, "phone" to phone, "password" to "123456", "code" to AppHost.server.lastCode(phone)!!).getAsJsonObject("data")
            // Stores the registration response as the app's login, so every screen opened
            // afterwards acts as this user.
            LoginUtil.setLoginInfo(AppHost.app, Gson().fromJson(data, LoginInfoBean::class.java))
            val token = data["token"].asString
            // isDefault 1 makes this the default address, the only one the order helpers find.
            post("consumer/user/receiverAddrSave", token, "linkman" to "张三", "mobile" to phone, "area" to "湖滨路1号", "lat" to 30.276, "lon" to 120.16, "isDefault" to 1)
            return token
        }

        /** A balance recorded by the server: a recharge the payment gateway confirmed. */
        fun recordBalance(token: String, money: Double) {
            post("payment/recharge_balance", token, "money" to money, "pay" to 0)
            // The recharge counts only once the server confirms the payment for the last trade
            // number, which must return true.
            assertTrue(AppHost.server.confirmPayment(AppHost.server.lastTradeNo()))
        }

        /** A click as the user makes it, after the app's fast-click window. */
        fun click(v: View) {
            // The first wait lets the app's fast-click window pass since the previous click; the
            // second lets the click's effects run.
            AppHost.runUntil(600)
            v.performClick()
            AppHost.runUntil(600)
        }

        /** The shop page as ShopDetailActivity.newInstance opens it, with its goods shown. */
        fun openShop(shopId: Int): ShopDetailActivity {
            // objectId and entryType 0 are the extras the shop page receives.
            val intent = Intent(AppHost.app, ShopDetailActivity::class.java).putExtra("objectId", shopId).putExtra("entryType", 0)
            val shop = Robolectric.buildActivity(ShopDetailActivity::class.java, intent).setup().get()
            // Either a good of shop 1 or a good of shop 2 shows that the goods have loaded.
            val shown = AppHost.runUntil(8000) { textView(shop.window.decorView, "片儿川") != null || textView(shop.window.decorView, "经典牛肉堡") != null }
            assertTrue("goods of the shop", shown)
            return shop
        }

        /** The text of the last toast (the app's toasts carry their own view). */
        fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message)?.text?.toString()

        fun textView(root: View, text: String): TextView? {
            // Only visibility is checked here, not position on the screen as in OrderListTest's
            // find.
            if (root.visibility != View.VISIBLE) return null
            if (root is TextView && root.text.toString() == text) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) textView(root.getChildAt(i), text)?.let { return it }
            return null
        }

        /** The list row holding this view. */
        fun row(view: View): View {
            var v = view
            // Climbs until the parent is a RecyclerView, returning the list item itself.
            while (v.parent !is RecyclerView) v = v.parent as View
            return v
        }

        /** The plus button of the goods row with this name on the shop page. */
        fun plus(shop: Activity, name: String): View? {
            val out = ArrayList<View>()
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the name, ignoring case.
            shop.window.decorView.findViewsWithText(out, name, View.FIND_VIEWS_WITH_TEXT)
            for (title in out) {
                // Matches without the counter layout, such as views outside a goods row, are
                // skipped; the first row that has one gives the result.
                val calc = row(title).findViewById<View>(R.id.mGoodNumCalculationLayout) ?: continue
                return textView(calc, "+")
            }
            return null
        }
    }
}
