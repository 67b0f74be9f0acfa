/*
 * Robolectric tests of rating a finished takeaway order and of managing the user's own reviews.
 * Each test starts from finishedOrder, which makes a paid takeaway and forces its server status to
 * 10, the only status Api.addComment accepts. The screens are driven through helpers from
 * OrderListTest and OrderingTest. The outcome is checked against comment_list, read through
 * myComments for this user or with shopId for the shop.
 */
package minotro.hzy.app.shop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.EditText
import hzy.app.networklibrary.view.HeaderWithViewLayout
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.mine.MineFragment
import minotro.hzy.app.shop.OrderListTest.Companion.button
import minotro.hzy.app.shop.OrderListTest.Companion.call
import minotro.hzy.app.shop.OrderListTest.Companion.confirm
import minotro.hzy.app.shop.OrderListTest.Companion.item
import minotro.hzy.app.shop.OrderListTest.Companion.mainTab
import minotro.hzy.app.shop.OrderListTest.Companion.row
import minotro.hzy.app.shop.OrderListTest.Companion.rowTexts
import minotro.hzy.app.shop.OrderListTest.Companion.paidTakeaway
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.toast
import minotro.hzy.app.shop.view.Star
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Rate an order (stars, text, a photo uploaded to OSS) and my reviews (list, delete). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ReviewTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    /**
     * A user with a takeaway order from 鲜果时光 paid from the balance and finished by the shop (a rating
     * changes the shop's score, which the home and category tests read for the other shops).
     */
    private fun finishedOrder() = paidTakeaway(4, 401).also { AppHost.server.setOrderStatus(it.second, 10) }

    /**
     * Filters comment_list by this user's id; page 1 with the default limit of 10 rows.
     */
    private fun myComments(token: String) =
        call("consumer/shop/comment_list", token, "userId" to hzy.app.networklibrary.util.getUserId(AppHost.app), "page" to 1)
            .getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }

    @Test
    fun finishedOrderRatedFromTheOrdersTabWithAPhoto() {
        val (token, id) = finishedOrder()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 1)
        // The orders tab fills in later, so the wait ends once a row for this order id appears.
        assertTrue(AppHost.runUntil(10000) { row(main.window.decorView, id) != null })
        click(button(main, id, R.id.action_text3, "去评价"))
        val rate = AppHost.follow(OrderAddPingjiaActivity::class.java)!!
        // the shop's own icon heads the form
        val icon = rate.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).getCircleImage().tag
        // Reads the private field model of the image's tag by reflection; it is expected to hold
        // the logo URL that Api builds as root + img/shop4.png.
        assertEquals(AppHost.server.rootUrl() + "img/shop4.png", icon.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(icon))

        // four stars, a text, a photo from the system picker
        val star = rate.findViewById<Star>(R.id.star)
        // x is in pixels: 3.5 × 20 dp × density, e.g. 210 px at density 3. A single ACTION_UP at
        // that x must give the score of 4.0 asserted later.
        val x = 3.5f * 20 * rate.resources.displayMetrics.density
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5f, 0))
        rate.findViewById<EditText>(R.id.content_edit).setText("面很筋道")
        AppHost.clickRow(rate.findViewById<RecyclerView>(R.id.recycler_view_photo), 0)
        // Tapping the first photo slot must start a picker for a result with ACTION_GET_CONTENT.
        val pick = shadowOf(rate).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // 2000 bytes counting 0 to 255 over and over, later compared byte for byte with what the
        // upload URL serves.
        val photo = File(rate.cacheDir, "dish.jpg").apply { writeBytes(ByteArray(2000) { it.toByte() }) }
        shadowOf(rate).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        click(rate.findViewById(R.id.confirm_text))

        // The long bound covers the photo upload followed by the comment request.
        assertTrue(AppHost.runUntil(15000) { rate.isFinishing })
        // single() also checks that exactly one comment of this user exists.
        val comment = myComments(token).single()
        assertEquals(id, comment.get("orderId").asString)
        // addComment also sets the shop's score to the mean of its comments, rounded to one
        // decimal; ratings of 4 and 5 would give 4.5.
        assertEquals(4.0, comment.get("score").asDouble, 0.0)
        assertEquals("面很筋道", comment.get("content").asString)
        val url = comment.get("url").asString
        assertTrue(url, url.startsWith(AppHost.server.rootUrl() + "oss/img/"))
        assertTrue(photo.readBytes().contentEquals(java.net.URL(url).readBytes()))
        // the list refreshed: the order is rated
        assertTrue(AppHost.runUntil(5000) { "去评价" !in rowTexts(main, id) })
        // the shop's reviews tab shows it and counts all of the shop's reviews
        val total = call("consumer/shop/comment_list", token, "shopId" to 4, "page" to 1).getAsJsonObject("data")["total"].asInt
        val shop = Robolectric.buildActivity(ShopDetailActivity::class.java, Intent(AppHost.app, ShopDetailActivity::class.java).putExtra("objectId", 4)).setup().get()
        val tab = shop.findViewById<hzy.app.networklibrary.view.xtablayout.XTabLayout>(R.id.tab_layout).getTabAt(1)!!.customView!!
        assertTrue(AppHost.runUntil(5000) { OrderingTest.textView(tab, "$total") != null && "面很筋道" in AppHost.texts(shop) })
    }

    @Test
    fun emptyOrSensitiveTextIsNotSent() {
        val (token, id) = finishedOrder()
        val intent = Intent(AppHost.app, OrderAddPingjiaActivity::class.java).putExtra("orderId", id).putExtra("shopId", 4)
            .putExtra("shopIcon", "").putExtra("shopName", "鲜果时光")
        val rate = Robolectric.buildActivity(OrderAddPingjiaActivity::class.java, intent).setup().get()
        AppHost.openClickGuard()
        click(rate.findViewById(R.id.confirm_text))
        // Neither of these toasts appears in Api, whose empty check says 请输入评价内容 and which has no
        // word list, so both stops happen on the client.
        assertEquals("请输入评论内容", toast())
        rate.findViewById<EditText>(R.id.content_edit).setText("这里可以赌博")
        click(rate.findViewById(R.id.confirm_text))
        assertEquals("含有违禁词，请重新输入", toast())
        AppHost.runUntil(1000)
        // After a second to settle, the form is still open and, below, no comment reached the
        // server.
        assertFalse(rate.isFinishing)
        assertTrue(myComments(token).isEmpty())
    }

    @Test
    fun myReviewsFromMineAndDeleted() {
        val (token, id) = finishedOrder()
        // Sent straight to the API; addComment parses the score "5.0" with d() and accepts any
        // score from 1 to 5.
        call("consumer/shop/comment", token, "orderId" to id, "shopId" to 4, "userId" to hzy.app.networklibrary.util.getUserId(AppHost.app),
            "score" to "5.0", "content" to "汤很鲜", "url" to "")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 2)
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
        // Row 2 of the Mine list must lead to ShopCommentListActivity.
        AppHost.clickRow(mine.findViewById(R.id.recycler_view_list), 2)
        val list = AppHost.follow(ShopCommentListActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { item(list.window.decorView, "汤很鲜") != null })
        click(item(list.window.decorView, "汤很鲜")!!.findViewById(R.id.delete_comment_text))
        // deleteComment removes only a comment whose userId matches the caller and answers 评价不存在
        // otherwise.
        confirm(list, AppTipDialogFragment::class.java)
        assertTrue(AppHost.runUntil(5000) { item(list.window.decorView, "汤很鲜") == null })
        assertTrue(myComments(token).isEmpty())
    }
}
