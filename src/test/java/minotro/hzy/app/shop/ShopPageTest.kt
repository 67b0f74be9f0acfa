/*
 * Robolectric tests of the shop page against the app host's server, using the OrderingTest helpers
 * to log in, open a shop and post to the server directly. They cover claiming a coupon and
 * choosing or clearing it at checkout, the coupon's spend condition and the amount the server then
 * charges, and a goods spec chosen in the dialog and carried into the cart. They also cover goods
 * details, a two-shop checkout, the favourite toggle, the merchant tab's phone and licence, and
 * the shop QR code. Prices are checked as exact strings, so each expected total comes from the
 * worked sums in the comments.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import minotro.hzy.app.AppHost
import minotro.hzy.app.R
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.loggedInWithAddress
import minotro.hzy.app.shop.OrderingTest.Companion.openShop
import minotro.hzy.app.shop.OrderingTest.Companion.plus
import minotro.hzy.app.shop.OrderingTest.Companion.post
import minotro.hzy.app.shop.OrderingTest.Companion.row
import minotro.hzy.app.shop.OrderingTest.Companion.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the shop page: coupons, goods details, favourites, reviews and merchant, the shop's QR code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ShopPageTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Test
    fun couponClaimedOnTheShopPageListedAndChosenAtCheckout() {
        loggedInWithAddress()
        val shop = openShop(1)
        // Tapping a chip claims its coupon; the claim shows as the selected state of the chip's
        // ImageView with id text_item.
        click(chip(shop.window.decorView, "满20可用"))
        assertTrue(AppHost.runUntil(5000) { chip(shop.window.decorView, "满20可用").findViewById<ImageView>(R.id.text_item).isSelected })
        // The coupon list is built directly from an Intent with these extras rather than reached
        // by navigation. It must show its three status tabs and the coupon claimed at shop 1,
        // 老杭州面馆.
        val list = Robolectric.buildActivity(YhqListActivity::class.java, Intent(AppHost.app, YhqListActivity::class.java)
            .putExtra("entryType", 0).putExtra("eventType", "").putExtra("useType", -1).putExtra("shopId", -1)).setup().get()
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(list).containsAll(listOf("未使用", "已使用", "已失效", "老杭州面馆", "满20可用", "去使用")) })

        // Two portions of 片儿川 at 18 each make 36, which reaches the 满30减5 discount.
        click(plus(shop, "片儿川")!!)
        click(plus(shop, "片儿川")!!)
        click(shop.findViewById(R.id.qujiesuan_text))
        val sure = AppHost.follow(OrderSureActivity::class.java)!!
        // The coupon list closes after each choice, so this helper reopens it every time. It first
        // waits until checkout has loaded (配送费 shown) and then until an entry marked 点击选择 is
        // listed.
        fun pick(): YhqListActivity {
            assertTrue(AppHost.runUntil(5000) { "配送费" in AppHost.texts(sure) })
            click(sure.findViewById(R.id.yhq_layout))
            val pick = AppHost.follow(YhqListActivity::class.java)!!
            assertTrue(AppHost.runUntil(5000) { textView(pick.window.decorView, "点击选择") != null })
            return pick
        }
        click(row(textView(pick().window.decorView, "点击选择")!!))
        assertTrue(AppHost.runUntil(3000) { "-3" in AppHost.texts(sure) })
        // Pressing fabiao_text leaves the list without a coupon, and the check after it expects
        // the −3 to disappear from checkout.
        click(pick().findViewById(R.id.fabiao_text))
        assertTrue(AppHost.runUntil(3000) { "-3" !in AppHost.texts(sure) })
        click(row(textView(pick().window.decorView, "点击选择")!!))
        assertTrue(AppHost.runUntil(3000) { "-3" in AppHost.texts(sure) })
        // 2×18 + packing 2 + delivery 3, less 满30减5 and the coupon's 3
        assertEquals("33", sure.findViewById<TextView>(R.id.total_price_text).text.toString())
    }

    @Test
    fun couponClaimedOnceAndChosenOnlyFromItsCondition() {
        val token = loggedInWithAddress()
        val userId = hzy.app.networklibrary.util.getUserId(AppHost.app)
        // Claiming coupons directly by id must answer status 200 for both. Claiming coupon 2 a
        // second time returns the already-claimed message instead.
        for (id in listOf(1, 2)) assertEquals(200, post("consumer/user/userCoupon_add", token, "userId" to userId, "couponId" to id)["status"].asInt)
        assertEquals("您已领取过该优惠券", post("consumer/user/userCoupon_add", token, "userId" to userId, "couponId" to 2)["msg"].asString)
        val shop = openShop(1)
        // The chip shows as claimed as soon as the page opens, with no tap, because the claim was
        // made on the server beforehand.
        assertTrue(chip(shop.window.decorView, "满20可用").findViewById<ImageView>(R.id.text_item).isSelected)
        click(plus(shop, "片儿川")!!)
        click(shop.findViewById(R.id.qujiesuan_text))
        val sure = AppHost.follow(OrderSureActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { "配送费" in AppHost.texts(sure) })
        click(sure.findViewById(R.id.yhq_layout))
        val pick = AppHost.follow(YhqListActivity::class.java)!!
        // the order comes to 22: 满30减5 can't be used, 满20减3 can
        assertTrue(AppHost.runUntil(5000) { textView(pick.window.decorView, "不可使用") != null && textView(pick.window.decorView, "点击选择") != null })
        // Tapping the coupon marked 不可使用 must neither close the list nor apply its −5.
        click(row(textView(pick.window.decorView, "不可使用")!!))
        assertTrue(!pick.isFinishing && "-5" !in AppHost.texts(sure))
        click(row(textView(pick.window.decorView, "点击选择")!!))
        // isFinishing is read right after the click without waiting, so choosing a usable coupon
        // must finish the list at once.
        assertTrue(pick.isFinishing && "-3" in AppHost.texts(sure))
        // the server takes the coupon the list offered: 18, packing 1, delivery 3, less 3
        OrderingTest.recordBalance(token, 100.0)
        OrderingTest.pay(sure, R.id.yue_layout)
        // The orders check is evaluated once, after the wait for the success toast, not polled: 18
        // + 1 + 3 − 3 = 19.
        assertTrue(AppHost.runUntil(5000) { OrderingTest.toast() == "下单成功" } && OrderingTest.orders(token)[0].asJsonObject["actualPaymentSum"].asDouble == 19.0)
    }

    @Test
    fun goodsSpecChosenOnTheShopPageGoesToTheCartWhoseRowShowsTheGoodsDetails() {
        val token = loggedInWithAddress()
        val shop = openShop(1)
        click(plus(shop, "虾爆鳝面")!!)
        // The spec dialog is found by its class name used as the fragment tag; view!! fails the
        // test if the dialog has no view.
        val dialog = shop.supportFragmentManager.findFragmentByTag(GoodSelectAttrSpecDialogFragment::class.java.name)!!.view!!
        assertTrue(AppHost.texts(dialog).containsAll(listOf("虾爆鳝面", "小份", "大份", "不辣", "微辣", "¥32")))
        // Each option's label sits two levels below the view that takes the click. Choosing 大份 and
        // 微辣 raises ¥32 to ¥38.
        for (choice in listOf("大份", "微辣")) click(textView(dialog, choice)!!.parent.parent as View)
        assertEquals("¥38", dialog.findViewById<TextView>(R.id.price_text).text.toString())
        click(dialog.findViewById(R.id.confirm_text))
        // 38 and the packing fee, less 满30减5
        assertEquals("¥34", shop.findViewById<TextView>(R.id.car_price_text).text.toString())
        // leaving the page puts the choice into the cart
        android.app.Instrumentation().callActivityOnPause(shop)
        // The cart must hold exactly one entry after the pause, and the first goods line of that
        // entry is read next.
        assertTrue(AppHost.runUntil(3000) { post("consumer/shop/shoppingCartPage", token, "page" to 1).getAsJsonObject("data").getAsJsonArray("list").size() == 1 })
        val line = post("consumer/shop/shoppingCartPage", token, "page" to 1).getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject["goodsList"].asJsonArray[0].asJsonObject
        // The price comes back as the string of a double, so it reads "38.0" rather than "38".
        assertEquals(listOf("微辣", "大份", "38.0"), listOf("goodsAttrName", "goodsSpecName", "price").map { line[it].asString })
        // 汉堡工坊's start price 20 is reached with the packing: 19 + 1.5
        post("consumer/shop/shoppingCartJoin", token, "shopId" to 2, "items" to """[{"goodsId":"202","num":"1"}]""")

        // A fresh MainActivity is built to reach the cart through cart_img.
        val main = Robolectric.buildActivity(minotro.hzy.app.MainActivity::class.java).setup().get()
        click(main.findViewById(R.id.cart_img))
        val cart = AppHost.follow(CarListActivity::class.java)!!
        // The cart row must show the spec price ¥38, not the base price ¥32.
        assertTrue(AppHost.runUntil(5000) { textView(cart.window.decorView, "¥38") != null })
        click(row(textView(cart.window.decorView, "虾爆鳝面")!!))
        val detail = AppHost.follow(GoodDetailActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(detail).containsAll(listOf("虾爆鳝面", "¥32", "¥36", "虾爆鳝面，老杭州面馆出品")) })
        click(detail.findViewById(R.id.image_banner))
        // The banner tap's Intent is read from Robolectric's record of started activities.
        // single() requires exactly one image in its IMAGE_INFO list.
        val photos = org.robolectric.Shadows.shadowOf(AppHost.app).nextStartedActivity.getSerializableExtra("IMAGE_INFO") as List<*>
        assertEquals(AppHost.server.rootUrl() + "img/goods102.png", (photos.single() as hzy.app.networklibrary.view.imagepick.ImageInfo).bigImageUrl)
        // checked out from the cart, the order charges the spec's price: 38, packing 1, delivery 3, less 5; 汉堡工坊's 19, 1.5 and 4
        OrderingTest.recordBalance(token, 100.0)
        click(cart.findViewById(R.id.quanxuan_text))
        // ¥61.5 equals the two orders' payments checked at the end: 38 + 1 + 3 − 5 = 37 for shop 1
        // and 19 + 1.5 + 4 = 24.5 for shop 2.
        assertEquals("¥61.5", cart.findViewById<TextView>(R.id.total_price_text).text.toString())
        click(cart.findViewById(R.id.buy_text))
        val sure = AppHost.follow(OrderSureActivity::class.java)!!
        // joinToString turns the check into a substring test, so 配送费 matches even when it is only
        // part of a longer text.
        assertTrue(AppHost.runUntil(5000) { "配送费" in AppHost.texts(sure).joinToString() })
        // each card its own shop's delivery fee (after the fee requests), the screen the sum of the cards
        AppHost.runUntil(1000)
        // The texts are passed as the failure message so a mismatch prints what the screen showed.
        // ¥3 and ¥4 are the per-shop delivery fees.
        assertTrue(AppHost.texts(sure).toString(), AppHost.texts(sure).containsAll(listOf("¥3", "¥4", "61.5")))
        OrderingTest.pay(sure, R.id.yue_layout)
        assertTrue(AppHost.runUntil(5000) { OrderingTest.toast() == "下单成功" })
        val orders = OrderingTest.orders(token).map { it.asJsonObject }
        // The orders are matched by shopId rather than by position in the list.
        val order = orders.first { it["shopId"].asInt == 1 }
        assertEquals("大份", order["goodsList"].asJsonArray[0].asJsonObject["goodsSpecName"].asString)
        assertEquals(listOf(37.0, 24.5), listOf(order, orders.first { it["shopId"].asInt == 2 }).map { it["actualPaymentSum"].asDouble })
    }

    @Test
    fun favouriteToggledOnTheShopPageAndListed() {
        loggedInWithAddress()
        val shop = openShop(2)
        // The heart's selected state stands for the favourite, so it must start unselected and
        // flip after each tap once the request returns.
        val heart = shop.findViewById<View>(R.id.collect_img)
        assertTrue(!heart.isSelected)
        click(heart)
        assertTrue(AppHost.runUntil(3000) { heart.isSelected })
        // The favourites list is built directly with its extras and must list 汉堡工坊, the shop just
        // favourited.
        val list = Robolectric.buildActivity(ShopListActivity::class.java, Intent(AppHost.app, ShopListActivity::class.java)
            .putExtra("title", "我的收藏").putExtra("entryType", 1).putExtra("requestType", 0)).setup().get()
        assertTrue(AppHost.runUntil(5000) { "汉堡工坊" in AppHost.texts(list) })
        // The second tap unfavourites the shop, and the heart must return to unselected.
        click(heart)
        assertTrue(AppHost.runUntil(3000) { !heart.isSelected })
    }

    @Test
    fun merchantTabCallsTheShopAndShowsTheLicence() {
        loggedInWithAddress()
        val shop = openShop(1)
        // Clicking the tab's own view (getmView) opens the merchant tab at index 2.
        click(shop.findViewById<hzy.app.networklibrary.view.xtablayout.XTabLayout>(R.id.tab_layout).getTabAt(2)!!.getmView())
        assertTrue(AppHost.runUntil(5000) { textView(shop.window.decorView, "13900000001") != null })
        click(shop.findViewById(R.id.shop_phone_layout))
        val call = org.robolectric.Shadows.shadowOf(AppHost.app).nextStartedActivity
        // Robolectric records the dial Intent instead of starting it, so only its tel: uri is
        // checked against the number shown.
        assertEquals("tel:13900000001", call.dataString)
        click(shop.findViewById(R.id.chakanyyzz))
        // The licence button must start YyzzActivity; the !! fails the test otherwise.
        AppHost.follow(YyzzActivity::class.java)!!
    }

    @Test
    fun shopQrCodeDrawnAndSaved() {
        loggedInWithAddress()
        val shop = openShop(1)
        click(shop.findViewById(R.id.ewm_img))
        val qr = AppHost.follow(minotro.hzy.app.qrcode.QRCodeActivity::class.java)!!
        // The QR code is drawn asynchronously, so the test waits for the ImageView to get a
        // drawable before pressing save.
        assertTrue(AppHost.runUntil(3000) { qr.findViewById<ImageView>(R.id.erweima_img).drawable != null })
        click(qr.findViewById(R.id.baocun))
        assertTrue(AppHost.runUntil(5000) { OrderingTest.toast() == "保存成功" })
    }

    /** The coupon chip on the shop page that shows this condition. */
    private fun chip(root: View, condition: String): View = textView(root, condition)!!.parent.parent as View
}
