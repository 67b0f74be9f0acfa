package minotro.hzy.app.chat

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import hzy.app.chatlibrary.chat.MessageMoreDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.LayoutHeader
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.login.LoginUtil
import minotro.hzy.app.mine.MineFragment
import minotro.hzy.app.shop.OrderingTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J25: the customer-service chat opened from Mine, and a message arriving through the IM listener. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Test
    fun kefuChatFromMineSendsAndAnIncomingMessageNotifiesAndOpensItsChat() {
        val chat = openKefuChat()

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
        // a chat with a user (not customer service): its header button opens the chat's settings
        OrderingTest.click(chat8.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg())
        AppHost.follow(ChatSettingActivity::class.java)!!
        main2.finish()
    }

    @Test
    fun longPressCopiesAndDeletesAMessageAndOffersNoRecall() {
        val chat = openKefuChat()
        chat.findViewById<EditText>(R.id.chat_edit).setText("请帮我取消订单")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        val conversation = { EMClient.getInstance().chatManager().getConversation("-666")!! }
        assertTrue(AppHost.runUntil(3000) { OrderingTest.textView(chat.window.decorView, "请帮我取消订单") != null })
        fun menu(): View {
            OrderingTest.textView(chat.window.decorView, "请帮我取消订单")!!.performLongClick()
            AppHost.runUntil(300)
            return chat.supportFragmentManager.findFragmentByTag(MessageMoreDialogFragment::class.java.name)!!.view!!
        }
        val first = menu()
        assertEquals(View.GONE, first.findViewById<View>(R.id.recall).visibility)
        OrderingTest.click(first.findViewById(R.id.copy))
        val clipboard = AppHost.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("请帮我取消订单", clipboard.primaryClip!!.getItemAt(0).text.toString())
        OrderingTest.click(menu().findViewById(R.id.delete))
        assertEquals(0, conversation().allMsgCount)
        assertTrue(AppHost.runUntil(1000) { OrderingTest.textView(chat.window.decorView, "请帮我取消订单") == null })
    }

    companion object {
        /** A logged-in user's customer-service chat, opened from Mine's 客服中心 row, with its welcome message shown. */
        fun openKefuChat(): ChatActivity {
            AppHost.grantStartPermissions()
            val userId = login()
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertTrue("IM login", AppHost.runUntil(5000) { EMClient.getInstance().currentUser == userId })
            val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
            AppHost.clickRow(mine.view!!.findViewById(R.id.recycler_view_list), 7) // 客服中心
            val chat = AppHost.follow(ChatActivity::class.java)!!
            assertTrue(AppHost.runUntil(6000) { "hi~你遇到什么问题了呢？很高兴为您服务。" in AppHost.texts(chat) })
            return chat
        }

        private fun receivedAcked(id: String) = EMClient.getInstance().chatManager().getConversation(id)!!.allMessages
            .filter { it.direct() == EMMessage.Direct.RECEIVE }.all { it.isAcked }

        fun incoming(from: String, text: String) = EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
            this.from = from
            addBody(EMTextMessageBody(StringUtil.encode(text)))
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
}
