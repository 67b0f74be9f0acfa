/*
 * Checks the Mine tab twice: once for a logged-in user whose balance, coupon and nickname were set
 * on the server beforehand, and once for a guest. For each item, open() reports which screen a
 * click tried to start by reading the started intents that Robolectric records. A guest must be
 * sent to the login screen wherever an item needs an account. mineTab is shared with other tests,
 * which reach the tab the same way.
 */
package minotro.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.login.LoginRegisterTempActivity
import minotro.hzy.app.shop.OrderListActivity
import minotro.hzy.app.shop.OrderingTest
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.post
import minotro.hzy.app.shop.OrderingTest.Companion.row
import minotro.hzy.app.shop.OrderingTest.Companion.textView
import minotro.hzy.app.shop.ShopCommentListActivity
import minotro.hzy.app.shop.ShopListActivity
import minotro.hzy.app.shop.YhqListActivity
import minotro.hzy.app.shop.address.AddressListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Mine tab for a guest and for a logged-in user, and the screen each of its items opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class MineTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Before
    fun setUp() = AppHost.openClickGuard()

    @Test
    fun userSeesTheirFiguresAndEachItemOpensItsScreen() {
        val token = OrderingTest.loggedInWithAddress()
        // Seeds what Mine must show: a balance of 25.5, one coupon and a nickname.
        OrderingTest.recordBalance(token, 25.5)
        post("consumer/user/userCoupon_add", token, "couponId" to 1)
        val me = post("consumer/user/info", token, "userId" to hzy.app.networklibrary.util.getUserId(AppHost.app)).getAsJsonObject("data")
        post("consumer/user/update_info", token, "id" to me.get("id").asInt, "nickname" to "小明")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mineTab(main)
        val figure = { id: Int -> main.findViewById<android.widget.TextView>(id).text.toString() }
        assertTrue(AppHost.runUntil(5000) { figure(R.id.name_text) == "小明" })
        // Balance, coupon count and points, in that order; points were never seeded, so they stay
        // at 0.
        assertEquals(listOf("25.5", "1", "0"), listOf(R.id.yue_text, R.id.youhuiquan_text, R.id.jifen_text).map(figure))

        // linkedMapOf keeps insertion order, so the items are opened in the listed order. Each
        // item's label is the assertion message, so a failure names the item.
        val screens = linkedMapOf(
            "收货地址" to AddressListActivity::class.java, "我的收藏" to ShopListActivity::class.java,
            "我的评价" to ShopCommentListActivity::class.java, "邀请好友" to YaoqingHyActivity::class.java,
            "商家合作" to ShangjiaHezuoActivity::class.java, "余额充值" to ChongzhiActivity::class.java,
            "意见反馈" to YijianfankuiActivity::class.java, "客服中心" to ChatActivity::class.java,
            "设置" to SettingActivity::class.java, "外卖订单" to OrderListActivity::class.java)
        for ((item, screen) in screens) assertEquals(item, screen.name, open(main, row(textView(main.window.decorView, item)!!)))
        assertEquals(UpdateUserInfoActivity::class.java.name, open(main, main.findViewById(R.id.user_info_layout)))
        assertEquals(QianbaoActivity::class.java.name, open(main, main.findViewById(R.id.yue_layout)))
        assertEquals(YhqListActivity::class.java.name, open(main, main.findViewById(R.id.youhuiquan_layout)))
        assertEquals(QianbaoAllActivity::class.java.name, open(main, main.findViewById(R.id.jifen_layout)))
    }

    @Test
    fun guestIsAskedToLogInWhereTheItemNeedsIt() {
        AppHost.grantStartPermissions()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mineTab(main)
        assertTrue(AppHost.runUntil(3000) { textView(main.window.decorView, "点击登录") != null })
        // Without an account these items send a guest to the login screen instead of their own
        // screen.
        for (item in listOf("收货地址", "我的收藏", "余额充值", "全部订单"))
            assertEquals(item, LoginRegisterTempActivity::class.java.name, open(main, row(textView(main.window.decorView, item)!!)))
        // Settings opens even for a guest.
        assertEquals(SettingActivity::class.java.name, open(main, row(textView(main.window.decorView, "设置")!!)))
        for (id in listOf(R.id.user_info_layout, R.id.yue_layout, R.id.jifen_layout)) // 点击登录, 余额, 积分
            assertEquals(LoginRegisterTempActivity::class.java.name, open(main, main.findViewById(id)))
    }

    /** The class of the screen a click asks to start (the one asked last). */
    private fun open(main: MainActivity, v: View): String? {
        // Drains intents started earlier, so that only this click's starts are counted.
        while (shadowOf(AppHost.app).nextStartedActivity != null) Unit
        click(v)
        var last: String? = null
        // Reads every intent the click started and keeps the last. If the click starts A and then
        // B, the result is B; if it starts nothing, the result is null.
        while (true) last = shadowOf(AppHost.app).nextStartedActivity?.component?.className ?: break
        return last
    }

    companion object {
        /** MainActivity's bottom tab 我的. */
        fun mineTab(main: MainActivity) {
            AppHost.runUntil(1000)
            // The tab bar is found among the view pager's siblings, as the first XTabLayout there.
            val bar = main.findViewById<View>(R.id.viewpager).parent as android.view.ViewGroup
            val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<XTabLayout>().first()
            // Tab 2 is 我的; the click goes to the tab's own view, as a user's tap would.
            click(tabs.getTabAt(2)!!.getmView())
        }
    }
}
