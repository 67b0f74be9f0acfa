/*
 * Exercises ChatActivity end to end under Robolectric. openKefuChat registers a fresh user with
 * the server, logs the IM client in through MainActivity, and opens the customer-service chat from
 * Mine's list. Messages go in through the input bar or through chatManager().receive(), and
 * results are read back from EMClient's conversations and from the visible texts. The
 * customer-service conversation id is "-666". The tests share openKefuChat and OrderingTest's
 * click and lookup helpers, and both AppHost rules run around each test.
 */
package minotro.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import hzy.app.baidumaplibrary.MapSelectTipDialogFragment
import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.MessageMoreDialogFragment
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.LayoutHeader
import java.io.File
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.login.LoginUtil
import minotro.hzy.app.mine.MineFragment
import minotro.hzy.app.shop.OrderingTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The customer-service chat opened from Mine, and a message arriving through the IM listener. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Destroys every open screen after the test, so chat timers stop with it.
     */
    @get:Rule
    val leave = AppHost.LeaveApp()

    /**
     * Sets the location fix and opens the fast-click guard before each test.
     */
    @get:Rule
    val fix = AppHost.HangzhouFix()

    @Test
    fun kefuChatFromMineSendsAndAnIncomingMessageNotifiesAndOpensItsChat() {
        val chat = openKefuChat()

        // an empty box sends nothing
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        AppHost.runUntil(600)
        // No conversation exists before the first message; the null counts as zero messages.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("-666")?.allMsgCount ?: 0)

        chat.findViewById<EditText>(R.id.chat_edit).setText("你好，我的订单还没到")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        // A lambda, so each check re-reads the conversation's latest message.
        val sent = { EMClient.getInstance().chatManager().getConversation("-666")?.lastMessage }
        assertTrue(AppHost.runUntil(3000) { sent()?.status() == EMMessage.Status.SUCCESS })
        // The app stores text encoded with StringUtil, so the body is decoded before comparing.
        assertEquals("你好，我的订单还没到", StringUtil.decode((sent()!!.body as EMTextMessageBody).message))
        assertEquals("", chat.findViewById<EditText>(R.id.chat_edit).text.toString())
        // The screen's texts serve as the failure message.
        assertTrue(AppHost.texts(chat).toString(), AppHost.runUntil(2000) { "你好，我的订单还没到" in AppHost.texts(chat) })

        // the reply in the open chat is listed, read-acked, and raises no notification
        val nm = AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // receive() returns true here; it is fed a message built like the listener's.
        assertTrue(EMClient.getInstance().chatManager().receive(incoming("-666", "您好，马上为您查询")))
        assertTrue(AppHost.runUntil(3000) { "您好，马上为您查询" in AppHost.texts(chat) })
        // Every received message in the open chat has been read-acknowledged.
        assertTrue(receivedAcked("-666"))

        // a message in another chat: a notification that opens that chat
        nm.cancelAll()
        assertTrue(EMClient.getInstance().chatManager().receive(incoming("8", "骑手：我到楼下了")))
        assertTrue(AppHost.runUntil(3000) { shadowOf(nm).allNotifications.isNotEmpty() })
        val notification = shadowOf(nm).allNotifications.single()
        // The PendingIntent's saved intent carries the conversation id in actionmessage.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals("8", opened.getStringExtra("actionmessage"))
        // MainActivity opened with that intent goes on to start ChatActivity for conversation "8".
        val main2 = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        val chat8 = AppHost.follow(ChatActivity::class.java)!!
        assertEquals("8", chat8.conversationId)
        assertTrue(AppHost.runUntil(3000) { "骑手：我到楼下了" in AppHost.texts(chat8) })
        // a chat with a user (not customer service): its header button opens the chat's settings
        OrderingTest.click(chat8.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg())
        AppHost.follow(ChatSettingActivity::class.java)!!
        // main2 is finished here; the other screens are left to LeaveApp.
        main2.finish()
    }

    @Test
    fun longPressCopiesAndDeletesAMessageAndOffersNoRecall() {
        val chat = openKefuChat()
        chat.findViewById<EditText>(R.id.chat_edit).setText("请帮我取消订单")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        // Read again at each use; the non-null assertion holds because the send created the
        // conversation.
        val conversation = { EMClient.getInstance().chatManager().getConversation("-666")!! }
        assertTrue(AppHost.runUntil(3000) { OrderingTest.textView(chat.window.decorView, "请帮我取消订单") != null })
        // Each call long-presses the bubble again, runs the looper so the menu fragment attaches,
        // and returns its view, so every call opens a fresh menu.
        fun menu(): View {
            OrderingTest.textView(chat.window.decorView, "请帮我取消订单")!!.performLongClick()
            AppHost.runUntil(300)
            return chat.supportFragmentManager.findFragmentByTag(MessageMoreDialogFragment::class.java.name)!!.view!!
        }
        val first = menu()
        // This chat's menu hides recall.
        assertEquals(View.GONE, first.findViewById<View>(R.id.recall).visibility)
        OrderingTest.click(first.findViewById(R.id.copy))
        val clipboard = AppHost.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("请帮我取消订单", clipboard.primaryClip!!.getItemAt(0).text.toString())
        OrderingTest.click(menu().findViewById(R.id.delete))
        // A count of 0 after deleting the one sent message shows the welcome line is not stored in
        // the conversation.
        assertEquals(0, conversation().allMsgCount)
        assertTrue(AppHost.runUntil(1000) { OrderingTest.textView(chat.window.decorView, "请帮我取消订单") == null })
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    fun emojiVoiceImageVideoAndLocationAreSentFromTheInputBar() {
        val chat = openKefuChat()
        val last = { EMClient.getInstance().chatManager().getConversation("-666")!!.lastMessage }
        // Waits for the last message's type and SUCCESS status, then for its shown text inside the
        // message list.
        fun sent(type: EMMessage.Type, shown: String) {
            assertTrue(AppHost.runUntil(3000) { last().type == type && last().status() == EMMessage.Status.SUCCESS })
            assertTrue(AppHost.runUntil(2000) { shown in AppHost.texts(chat.findViewById<View>(R.id.recycler_view)) })
        }

        // an emoji from the emoji panel, sent as text
        OrderingTest.click(chat.findViewById(R.id.jianpan_emoji_img))
        // Row 2 of the emoji panel, sent as plain text.
        AppHost.clickRow(chat.findViewById(R.id.emoji_recycler_view), 2)
        OrderingTest.click(chat.findViewById(R.id.fasong_sixin))
        sent(EMMessage.Type.TXT, "\uD83D\uDE02")

        // voice, held over a second on hold-to-talk: the microphone (a device grants it only if the manifest asks) fills the file
        assertTrue(Manifest.permission.RECORD_AUDIO in AppHost.app.packageManager.getPackageInfo(AppHost.app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        OrderingTest.click(chat.findViewById(R.id.yuyin_img))
        val talk = chat.findViewById<AudioRecorderButton>(R.id.voice_text)
        // ACTION_DOWN starts the recording; the private output path is then filled by reflection
        // so the file is not empty.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        File(AudioRecorderButton::class.java.getDeclaredField("mFilePath").apply { isAccessible = true }.get(talk) as String).writeText("#!AMR\n")
        // 1200 ms of looper time is held before release, which shows as a 1-second voice.
        AppHost.runUntil(1200)
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        sent(EMMessage.Type.VOICE, "1″")
        assertEquals(1, (last().body as EMVoiceMessageBody).length)

        // an image and a video, each chosen in the system picker that the panel's 图片 opens
        fun pick(name: String, type: String) {
            OrderingTest.click(chat.findViewById(R.id.add_img))
            OrderingTest.click(chat.findViewById(R.id.emoji_tupian_text))
            // The panel opens ACTION_GET_CONTENT; the result hands back a file URI with its MIME
            // type for 64 zero bytes.
            val request = shadowOf(AppHost.app).nextStartedActivity.also { assertEquals(Intent.ACTION_GET_CONTENT, it.action) }
            val file = File(chat.cacheDir, name).apply { writeBytes(ByteArray(64)) }
            shadowOf(chat).receiveResult(request, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(file), type))
        }
        pick("photo.jpg", "image/jpeg")
        // The image row's photo_chat view exists once that row is bound.
        assertTrue(AppHost.runUntil(3000) { last().type == EMMessage.Type.IMAGE && chat.findViewById<View>(R.id.photo_chat) != null })
        // A 15500 ms duration is registered for the path before picking, shown as 00:15 and stored
        // as 15 s.
        ShadowMediaMetadataRetriever.addMetadata(File(chat.cacheDir, "clip.mp4").path, MediaMetadataRetriever.METADATA_KEY_DURATION, "15500")
        pick("clip.mp4", "video/mp4")
        sent(EMMessage.Type.VIDEO, "00:15")
        assertEquals(15, (last().body as EMVideoMessageBody).duration)

        // a location chosen in the map search that the panel's 位置 opens; its row opens the map, whose 导航 offers the map apps
        OrderingTest.click(chat.findViewById(R.id.add_img))
        OrderingTest.click(chat.findViewById(R.id.emoji_weizhi_text))
        // The search screen queries the server with the typed text.
        val search = AppHost.follow(SearchAddressActivity::class.java)!!
        search.findViewById<EditText>(R.id.search_edit).setText("宝石")
        assertTrue(AppHost.runUntil(5000) { OrderingTest.textView(search.window.decorView, "宝石山") != null })
        OrderingTest.click(OrderingTest.row(OrderingTest.textView(search.window.decorView, "宝石山")!!).findViewById(R.id.layout_address))
        sent(EMMessage.Type.LOCATION, "宝石山")
        // The latitude is compared within 1e-6.
        assertEquals(30.266418, (last().body as EMLocationMessageBody).latitude, 1e-6)
        OrderingTest.click(OrderingTest.row(OrderingTest.textView(chat.window.decorView, "宝石山")!!).findViewById(R.id.location_chat_root_layout))
        val map = AppHost.follow(ShowMapAddressActivity::class.java)!!
        // Installs the package the first map option looks for, so that option launches the app.
        shadowOf(AppHost.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.baidu.BaiduMap" })
        OrderingTest.click(map.findViewById(R.id.location_layout))
        OrderingTest.click(map.supportFragmentManager.findFragmentByTag(MapSelectTipDialogFragment::class.java.name)!!.view!!.findViewById(R.id.baidu_map_text))
        assertTrue(shadowOf(AppHost.app).nextStartedActivity.dataString!!.startsWith("baidumap://map/direction"))
        // 高德 not installed: the tip offering its download
        OrderingTest.click(map.findViewById(R.id.location_layout))
        OrderingTest.click(map.supportFragmentManager.findFragmentByTag(MapSelectTipDialogFragment::class.java.name)!!.view!!.findViewById(R.id.gaode_map_text))
        assertTrue(AppHost.texts(map.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name)!!.view!!).any { it.startsWith("还未安装高德地图") })

        // a received voice message plays when tapped, to its end
        val voice = File(chat.cacheDir, "in.amr").apply { writeText("#!AMR\n") }
        // 2000 ms of media with no preparation delay, for the received file's path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.path), ShadowMediaPlayer.MediaInfo(2000, 0))
        EMClient.getInstance().chatManager().receive(EMMessage.createReceiveMessage(EMMessage.Type.VOICE).apply { from = "-666"; addBody(EMVoiceMessageBody(voice.path, 2)) })
        assertTrue(AppHost.runUntil(3000) { "2″" in AppHost.texts(chat) })
        var player: ShadowMediaPlayer? = null
        // Captures the shadow of the player the tap creates.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        OrderingTest.click(OrderingTest.row(OrderingTest.textView(chat.window.decorView, "2″")!!).findViewById(R.id.voice_layout_chat_left))
        // Playback starts on the click itself, and the 2000 ms track completes within the 3000 ms
        // of looper time.
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        assertTrue(AppHost.runUntil(3000) { player!!.state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED })
    }

    companion object {
        /** A logged-in user's customer-service chat, opened from Mine's 客服中心 row, with its welcome message shown. */
        fun openKefuChat(): ChatActivity {
            AppHost.grantStartPermissions()
            val userId = login()
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertTrue("IM login", AppHost.runUntil(5000) { EMClient.getInstance().currentUser == userId })
            val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
            // Row 7 of Mine's list is laid out in full before the tap.
            AppHost.clickRow(mine.view!!.findViewById(R.id.recycler_view_list), 7) // 客服中心
            val chat = AppHost.follow(ChatActivity::class.java)!!
            assertTrue(AppHost.runUntil(6000) { "hi~你遇到什么问题了呢？很高兴为您服务。" in AppHost.texts(chat) })
            return chat
        }

        /**
         * True only when every received message in the conversation is acknowledged.
         */
        private fun receivedAcked(id: String) = EMClient.getInstance().chatManager().getConversation(id)!!.allMessages
            .filter { it.direct() == EMMessage.Direct.RECEIVE }.all { it.isAcked }

        /**
         * The text is encoded the way the app encodes outgoing text.
         */
        fun incoming(from: String, text: String) = EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
            this.from = from
            addBody(EMTextMessageBody(StringUtil.encode(text)))
        }

        /** A user registered through the server's own endpoints, kept by the app's LoginUtil; returns the id. */
        private fun login(): String {
            // "137" plus eight digits, from Math.random over [0, 89999999).
            val phone = "137" + (10000000 + (Math.random() * 89999999).toInt())
            val api = BaseRequestUtil.httpApi
            // toBlocking().first() waits on the test thread for the response; sending the code
            // first lets lastCode find it.
            api.sendCode(phone, 0).toBlocking().first()
            val info = api.register(phone, AppHost.server.lastCode(phone), "abc123", "").toBlocking().first().data!!
            LoginUtil.setLoginInfo(AppHost.app, info)
            // Returns the id as the app stored it, as text for comparison with the IM current
            // user.
            return hzy.app.networklibrary.util.getUserId(AppHost.app).toString()
        }
    }
}
