/*
 * Checks the two bill lists that Mine links to. fromMine sets up a user whose account holds a
 * recharge, an order paid from the balance and a withdrawal request. It then opens Mine, taps the
 * given link and returns the new screen's root view together with the order id. Each test finds
 * bill rows by their text through OrderListTest's item helper.
 */
package minotro.hzy.app.mine

import android.app.Activity
import android.view.View
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.shop.OrderDetailActivity
import minotro.hzy.app.shop.OrderListTest.Companion.call
import minotro.hzy.app.shop.OrderListTest.Companion.item
import minotro.hzy.app.shop.OrderListTest.Companion.mainTab
import minotro.hzy.app.shop.OrderListTest.Companion.paidTakeaway
import minotro.hzy.app.shop.OrderingTest.Companion.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The balance and points bills from Mine; a withdrawal row opens its detail, an order row (16-character id) the order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class WalletTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    /** A user who recharged 100, paid an order from the balance and asked to withdraw 10: the screen a link of Mine opens, and the order. */
    private fun <T : Activity> fromMine(link: Int, cls: Class<T>): Pair<View, String> {
        // paidTakeaway gives the user's token and the id of an order paid from the balance.
        val (token, order) = paidTakeaway()
        call("consumer/user/withdrawal", token, "amount" to 10, "account" to "zhangsan@example.com", "name" to "张三", "accountType" to 0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainTab(main, 2)
        // link is a view id inside the Mine fragment; the fragment is reached through tab 2 of
        // MainActivity.
        click(main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!.findViewById(link))
        // The decor view is returned so that rows can be looked up by their text anywhere on the
        // screen.
        return AppHost.follow(cls)!!.window.decorView to order
    }

    @Test
    fun balanceBillsOpenTheWithdrawalAndTheOrder() {
        val (root, order) = fromMine(R.id.yue_layout, QianbaoActivity::class.java)
        // All three kinds of balance bill must be listed before any of them is tapped.
        assertTrue(AppHost.runUntil(5000) { item(root, "余额提现") != null && item(root, "订单支付") != null && item(root, "余额充值") != null })

        click(item(root, "余额充值")!!) // a recharge has no order id: nothing opens
        // follow() with no class returns null when the click started nothing.
        assertEquals(null, AppHost.follow())
        click(item(root, "余额提现")!!)
        val bill = AppHost.follow(ZhangdanDetailActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(bill).containsAll(listOf("提现到支付宝", "zhangsan@example.com", "张三")) })

        click(item(root, "订单支付")!!)
        val detail = AppHost.follow(OrderDetailActivity::class.java)!!
        // The order detail must show the id of the order that was paid.
        assertTrue(AppHost.runUntil(5000) { AppHost.texts(detail).any { order in it } })
    }

    @Test
    fun pointsListHoldsOnlyPointBills() {
        val (root, _) = fromMine(R.id.jifen_layout, QianbaoAllActivity::class.java)
        assertTrue(AppHost.runUntil(5000) { item(root, "消费获得积分") != null })
        // The points list shows none of the balance bills.
        assertTrue(AppHost.texts(root).none { it == "余额充值" || it == "余额提现" || it == "订单支付" })
    }
}
