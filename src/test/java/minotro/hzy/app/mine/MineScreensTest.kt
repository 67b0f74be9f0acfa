package minotro.hzy.app.mine

import hzy.app.networklibrary.view.xtablayout.XTabLayout
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import com.hyphenate.chat.EMClient
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.chat.ChatFragment
import minotro.hzy.app.chat.ChatListActivity
import minotro.hzy.app.chat.ChatTabFragment
import minotro.hzy.app.chat.ChatTest
import minotro.hzy.app.chat.NotifyListActivity
import minotro.hzy.app.common.XieyiActivity
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.html.WenzhangDetailActivity
import minotro.hzy.app.shop.OrderingTest
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.post
import minotro.hzy.app.wxapi.WXPayEntryActivity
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

/** The screens the Mine tab and the home page open: profile, feedback, recharge, invite, settings, message centre. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class MineScreensTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    /**
     * Both fields are set afresh by setUp before every test.
     */
    private lateinit var token: String
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The login comes before MainActivity is built, so the main screen starts as a logged-in
        // user; the one-second run lets its start-up requests settle.
        token = OrderingTest.loggedInWithAddress()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.runUntil(1000)
    }

    /**
     * Asks the server for the user whose id the app stored at login.
     */
    private fun me() = post("consumer/user/info", token, "userId" to hzy.app.networklibrary.util.getUserId(AppHost.app)).getAsJsonObject("data")

    /** The Mine tab, shown by its tab. */
    private fun mine(): View {
        // Tab 2 is Mine. single() below fails if selecting it left no MineFragment, or more than
        // one.
        main.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        AppHost.runUntil(500)
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
    }

    /** The Mine list's row at [position] tapped. */
    private fun mineRow(position: Int) = AppHost.clickRow(mine().findViewById(R.id.recycler_view_list), position)

    @Test
    fun profileSaved() {
        click(mine().findViewById(R.id.user_info_layout))
        val edit = AppHost.follow(UpdateUserInfoActivity::class.java)!!
        val nickname = edit.findViewById<EditText>(R.id.nickname_edit)
        // The test waits until the field shows the server's nickname before editing. Otherwise the
        // form's late load could overwrite the new text.
        assertTrue(AppHost.runUntil(3000) { nickname.text.toString() == me()["nickname"].asString })
        nickname.setText("西湖小李")
        click(edit.findViewById(R.id.confirm_text))
        assertTrue(AppHost.runUntil(3000) { edit.isFinishing })
        assertEquals("西湖小李", me()["nickname"].asString)
        // mine() re-selects the tab on every poll, so the refreshed name is read from the current
        // fragment view.
        assertTrue(AppHost.runUntil(3000) { "西湖小李" in AppHost.texts(mine()) })
    }

    @Test
    fun feedbackSent() {
        mineRow(6) // 意见反馈
        val fankui = AppHost.follow(YijianfankuiActivity::class.java)!!
        fankui.findViewById<EditText>(R.id.content_edit).setText("配送很快，希望多些夜宵店")
        click(fankui.findViewById(R.id.confirm_text))
        assertTrue(AppHost.runUntil(3000) { fankui.isFinishing })
        assertEquals("提交成功，感谢您的反馈", OrderingTest.toast())
    }

    @Test
    fun rechargeLeftUnpaidThenPaid() {
        // Records the server's last trade number, so that a new trade can be detected.
        val tradeBefore = AppHost.server.lastTradeNo()
        mineRow(5) // 余额充值
        val chongzhi = AppHost.follow(ChongzhiActivity::class.java)!!
        chongzhi.findViewById<EditText>(R.id.money_edit).setText("50")
        click(chongzhi.findViewById(R.id.confirm_text))
        // The payment dialog is found by its class-name tag.
        val zhifu = chongzhi.supportFragmentManager.findFragmentByTag(ZhifuDialogFragment::class.java.name) as ZhifuDialogFragment
        click(zhifu.view!!.findViewById(R.id.zhifubao_layout))
        click(zhifu.view!!.findViewById(R.id.confirm_text))
        // The server made the recharge trade; no Alipay app answers here, so nothing is paid.
        assertTrue(AppHost.runUntil(3000) { AppHost.server.lastTradeNo() != tradeBefore })
        assertTrue(AppHost.runUntil(3000) { OrderingTest.toast() == "需要安装支付宝应用" })
        assertTrue(!chongzhi.isFinishing)
        // The unpaid Alipay attempt left the balance at zero.
        assertEquals(0.0, me()["balance"].asDouble, 0.0)
        // with WeChat, which answers the app's WXPayEntryActivity as it does: not paid (-2) keeps the balance;
        // paid (the gateway confirms the trade) shows the new balance on Mine
        shadowOf(AppHost.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String)) })
        // The unpaid answer (-2) comes first, so the recharge screen must still be open for the
        // paid round (0) that follows.
        for (errCode in listOf(-2, 0)) {
            val before = AppHost.server.lastTradeNo()
            click(chongzhi.findViewById(R.id.confirm_text))
            val weixin = chongzhi.supportFragmentManager.findFragmentByTag(ZhifuDialogFragment::class.java.name) as ZhifuDialogFragment
            click(weixin.view!!.findViewById(R.id.weixin_layout))
            click(weixin.view!!.findViewById(R.id.confirm_text))
            // Every confirm click makes a new trade on the server, whatever the answer turns out
            // to be.
            assertTrue(AppHost.runUntil(3000) { AppHost.server.lastTradeNo() != before })
            // The trade is marked paid on the server before the answer is sent, so the balance is
            // already credited when the app reacts to errCode 0.
            if (errCode == 0) assertTrue(AppHost.server.confirmPayment(AppHost.server.lastTradeNo()))
            // Packs a PayResp with this round's code into a bundle; extData carries the recharge
            // screen's hashCode.
            val answer = Bundle().also { PayResp().apply { this.errCode = errCode; extData = chongzhi.hashCode().toString() }.toBundle(it) }
            answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
            // Sends the answer to the app's WXPayEntryActivity as an explicit target, the same way
            // the SDK delivers WeChat's replies.
            MMessageActV2.send(AppHost.app, MMessageActV2.Args().apply { targetPkgName = AppHost.app.packageName; targetClassName = WXPayEntryActivity::class.java.name; bundle = answer })
            // The entry activity finishes as soon as it has handled the answer, whatever the code.
            assertTrue(AppHost.follow(WXPayEntryActivity::class.java)!!.isFinishing)
            if (errCode != 0) assertTrue(OrderingTest.toast() == "支付失败" && !chongzhi.isFinishing && me()["balance"].asDouble == 0.0)
        }
        // Only the paid round closes the recharge screen, and Mine then shows the new balance of
        // 50.
        assertTrue(chongzhi.isFinishing && AppHost.runUntil(3000) { mine().findViewById<TextView>(R.id.yue_text).text.toString() == "50" })
    }

    @Test
    fun inviteShowsTheCodeAndTheInvitedFriends() {
        val code = me()["inviteCode"].asString
        // nextInt(89999999) + 10000000 gives an 8-digit tail from 10000000 to 99999999, so "139"
        // plus the tail is an 11-digit phone that differs from run to run.
        val friend = "139" + (10000000 + java.util.Random().nextInt(89999999))
        post("consumer/user/send_code", null, "phone" to friend, "action" to 0)
        // Registration uses the code the server recorded for this phone, together with the user's
        // own invite code, so the new account counts as one invited friend.
        post("consumer/user/register", null, "phone" to friend, "password" to "123456", "code" to AppHost.server.lastCode(friend)!!, "inviteCode" to code)
        mineRow(3) // 邀请好友
        val yaoqing = AppHost.follow(YaoqingHyActivity::class.java)!!
        assertTrue(AppHost.runUntil(3000) { listOf(code, "已成功邀请1人").all { it in AppHost.texts(yaoqing) } })
        click(yaoqing.findViewById(R.id.yaoqing_list_layout))
        val list = AppHost.follow(TuiguangListActivity::class.java)!!
        // Invited friends are listed as "用户" followed by the last four digits of their phone.
        assertTrue(AppHost.runUntil(3000) { "用户" + friend.takeLast(4) in AppHost.texts(list) })
    }

    @Test
    fun merchantCooperationDialsTheHotline() {
        mineRow(4) // 商家合作
        val hezuo = AppHost.follow(ShangjiaHezuoActivity::class.java)!!
        assertTrue(AppHost.runUntil(3000) { "合作热线：4008001234" in AppHost.texts(hezuo) })
        click(hezuo.findViewById(R.id.confirm_text))
        // The next started activity is the dial intent, and its data is the hotline as a tel: URI.
        assertEquals("tel:4008001234", shadowOf(AppHost.app).nextStartedActivity.dataString)
    }

    @Test
    fun settingsOpenTheAgreement() {
        mineRow(8) // 设置
        val setting = AppHost.follow(SettingActivity::class.java)!!
        click(setting.findViewById(R.id.yhxy_layout))
        val xieyi = AppHost.follow(XieyiActivity::class.java)!!
        val web = shadowOf(xieyi.findViewById<WebView>(R.id.web_view))
        // lastLoadDataWithBaseURL stays null until the agreement is loaded, hence the null-safe
        // comparison inside the wait.
        assertTrue(AppHost.runUntil(3000) { web.lastLoadDataWithBaseURL?.data?.contains("用户服务协议：使用本平台服务即表示同意本协议") == true })
    }

    @Test
    fun messageCentreListsNoticesAndChats() {
        // The chat client must be logged in as this user, with the server's user id, before a
        // message can be received.
        assertTrue(AppHost.runUntil(5000) { EMClient.getInstance().currentUser == me()["id"].asString })
        // An incoming text from conversation "-666" gives the chat tab one row.
        assertTrue(EMClient.getInstance().chatManager().receive(ChatTest.incoming("-666", "您的优惠券已到账")))
        click(main.findViewById(R.id.notify_layout))
        val centre = AppHost.follow(ChatListActivity::class.java)!!
        // a chat row opens its chat
        val chats = centre.supportFragmentManager.fragments.filterIsInstance<ChatTabFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<ChatFragment>().single().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppHost.runUntil(3000) { "您的优惠券已到账" in AppHost.texts(chats) })
        AppHost.clickRow(chats, 0)
        // The opened chat is the row's own conversation.
        assertEquals("-666", AppHost.follow(ChatActivity::class.java)!!.conversationId)
        // the system row carries its name and the newest notice from simpleNotifyList; no order notice, no order row
        assertTrue(AppHost.runUntil(3000) { AppHost.texts(centre).containsAll(listOf("系统通知", "夜间22点后跑腿订单加收夜间服务费")) })
        assertTrue("订单消息" !in AppHost.texts(centre))
        val kinds = centre.findViewById<RecyclerView>(R.id.recycler_view)
        // Adapter position 0 of the message-kind list is the system row.
        val system = kinds.findViewHolderForAdapterPosition(0)!!.itemView
        click(system.findViewById(R.id.notify_root_layout))
        val notices = AppHost.follow(NotifyListActivity::class.java)!!
        assertTrue(AppHost.runUntil(3000) { AppHost.texts(notices).containsAll(listOf("系统通知", "活动通知", "服务通知")) })
        AppHost.clickRow(notices.findViewById(R.id.recycler_view), 0)
        val detail = AppHost.follow(WenzhangDetailActivity::class.java)!!
        // The notice detail shows the notice text in a web view.
        assertEquals("夜间22点后跑腿订单加收夜间服务费", shadowOf(detail.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data)
    }
}
