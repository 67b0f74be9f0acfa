/*
 * Tests that a video received in the customer-service chat plays. The message's remote url points
 * at a local temp file, which is registered with Robolectric's ShadowMediaPlayer as a 15-second
 * clip. A tap on the message must lead to VideoPlayFragmentActivity, whose Jzvd player reaches
 * auto-complete on that same file. The @After hook releases all Jzvd players, because the player
 * state read through Jzvd here is static and would otherwise reach the next test.
 */
package minotro.hzy.app.video

import android.support.v7.widget.RecyclerView
import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody
import hzy.app.vodlibrary.CustomMedia.Jzvd
import hzy.app.vodlibrary.CustomMedia.MyVodPlayer
import minotro.hzy.app.AppHost
import minotro.hzy.app.R
import minotro.hzy.app.chat.ChatTest
import minotro.hzy.app.shop.OrderingTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** A video sent in the customer-service chat, fetched on a tap and played full screen. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @After
    fun release() {
        Jzvd.releaseAllVideos()
    }

    @Test
    fun aChatVideoPlays() {
        val chat = ChatTest.openKefuChat()
        // The contents don't matter, since ShadowMediaPlayer plays from the MediaInfo registered
        // for this path, not from the file.
        val clip = File.createTempFile("kefu", ".mp4").apply { writeBytes(ByteArray(2048)); deleteOnExit() }
        var reached = 0
        // The clip lasts 15 000 ms and takes 200 ms to prepare. The event at 1000 ms sets reached,
        // proving playback ran past one second.
        val media = ShadowMediaPlayer.MediaInfo(15_000, 200).apply {
            scheduleEventAtOffset(1000) { _, _ -> reached = 1000 }
        }
        // The shadow keys the clip by this path, so the player must be handed exactly clip.path,
        // which a later assertion confirms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), media)
        val video = EMMessage.createReceiveMessage(EMMessage.Type.VIDEO).apply {
            from = "-666"
            addBody(EMVideoMessageBody(null, null, 15).apply { remoteUrl = clip.path })
        }
        assertTrue(EMClient.getInstance().chatManager().receive(video))
        assertTrue(AppHost.runUntil(3000) { chat.findViewById<View>(R.id.vod_layout_chat) != null })
        // a tap fetches the attachment, then opens the player
        OrderingTest.click(chat.findViewById(R.id.vod_layout_chat))
        // The tap starts the player only after the attachment step, so the test waits for a
        // started activity before following it.
        assertTrue(AppHost.runUntil(3000) { shadowOf(AppHost.app).peekNextStartedActivity() != null })
        val play = AppHost.follow(VideoPlayFragmentActivity::class.java)!!
        val player = play.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<MyVodPlayer>(R.id.vod_player)
        // Starting the player screen on this host lets its clock run past the clip: the engine played the fetched file through to its end.
        assertTrue(AppHost.runUntil(3000) { player.currentState == Jzvd.CURRENT_STATE_AUTO_COMPLETE })
        assertEquals(clip.path, Jzvd.jzMediaInterface.dataSource)
        assertEquals(1000, reached)
    }
}
