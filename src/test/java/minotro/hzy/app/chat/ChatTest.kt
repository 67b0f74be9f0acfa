package minotro.hzy.app.chat

import android.app.NotificationManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.StringUtil
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.login.LoginUtil
import minotro.hzy.app.mine.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J25: the customer-service chat opened from Mine, and a message arriving through the IM listener. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Before
    fun setUp() {
        AppHost.grantStartPermissions()
    }

    @Test
    fun kefuChatFromMineSendsAndAnIncomingMessageNotifiesAndOpensItsChat() {
        val userId = login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue("IM login", AppHost.runUntil(5000) { EMClient.getInstance().currentUser == userId })
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        clickRow(mine.view!!.findViewById(R.id.recycler_view_list), 7) // 客服中心
        val chat = AppHost.follow(ChatActivity::class.java)!!
        assertTrue(AppHost.runUntil(6000) { "hi~你遇到什么问题了呢？很高兴为您服务。" in AppHost.texts(chat) })

        // an empty box sends nothing
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        AppHost.runUntil(600)
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("-666")?.allMsgCount ?: 0)

        chat.findViewById<EditText>(R.id.chat_edit).setText("你好，我的订单还没到")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        val sent = { EMClient.getInstance().chatManager().getConversation("-666")?.lastMessage }
        assertTrue(AppHost.runUntil(3000) { sent()?.status() == EMMessage.Status.SUCCESS })
        assertEquals("你好，我的订单还没到", StringUtil.decode((sent()!!.body as EMTextMessageBody).message))
        assertEquals("", chat.findViewById<EditText>(R.id.chat_edit).text.toString())
        assertTrue(AppHost.texts(chat).toString(), AppHost.runUntil(2000) { "你好，我的订单还没到" in AppHost.texts(chat) })

        // the reply in the open chat is listed, read-acked, and raises no notification
        val nm = AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(EMClient.getInstance().chatManager().receive(incoming("-666", "您好，马上为您查询")))
        assertTrue(AppHost.runUntil(3000) { "您好，马上为您查询" in AppHost.texts(chat) })
        assertTrue(receivedAcked("-666"))

        // a message in another chat: a notification that opens that chat
        nm.cancelAll()
        assertTrue(EMClient.getInstance().chatManager().receive(incoming("8", "骑手：我到楼下了")))
        assertTrue(AppHost.runUntil(3000) { shadowOf(nm).allNotifications.isNotEmpty() })
        val notification = shadowOf(nm).allNotifications.single()
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals("8", opened.getStringExtra("actionmessage"))
        val main2 = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        val chat8 = AppHost.follow(ChatActivity::class.java)!!
        assertEquals("8", chat8.conversationId)
        assertTrue(AppHost.runUntil(3000) { "骑手：我到楼下了" in AppHost.texts(chat8) })
        main2.finish()
    }

    private fun receivedAcked(id: String) = EMClient.getInstance().chatManager().getConversation(id)!!.allMessages
        .filter { it.direct() == EMMessage.Direct.RECEIVE }.all { it.isAcked }

    private fun incoming(from: String, text: String) = EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
        this.from = from
        addBody(EMTextMessageBody(StringUtil.encode(text)))
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** A user registered through the server's own endpoints, kept by the app's LoginUtil; returns the id. */
    private fun login(): String {
        val phone = "137" + (10000000 + (Math.random() * 89999999).toInt())
        val api = BaseRequestUtil.httpApi
        api.sendCode(phone, 0).toBlocking().first()
        val info = api.register(phone, AppHost.server.lastCode(phone), "abc123", "").toBlocking().first().data!!
        LoginUtil.setLoginInfo(AppHost.app, info)
        return hzy.app.networklibrary.util.getUserId(AppHost.app).toString()
    }
}
