/*
 * Plays MyVodPlayer against Robolectric's ShadowMediaPlayer and checks Jzvd's currentState and the
 * visible views in each state. ShadowMediaPlayer opens only sources whose info is registered with
 * addMediaInfo. The first test registers its URL; the second leaves its URL unregistered so the
 * open fails. The @After release stops every player, so no state carries into the next test.
 */
package hzy.app.vodlibrary.CustomMedia

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.R
import minotro.hzy.app.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The feed's player: the states it goes through with the system MediaPlayer, and a source that fails. */
@RunWith(RobolectricTestRunner::class)
class MyVodPlayerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The player becomes the content view before setUp, so it sits in a window when it starts.
     */
    private fun player(url: String) = MyVodPlayer(activity).also {
        activity.setContentView(it)
        it.setUp(url, "视频", Jzvd.SCREEN_WINDOW_LIST)
    }

    @After
    fun release() {
        Jzvd.releaseAllVideos()
    }

    @Test
    fun playsPausesAndResumes() {
        val url = "http://127.0.0.1:1/video/1.mp4"
        // Registers 60 s of media with a 200 ms preparation delay, which is why the state is still
        // PREPARING right after startVideo and PLAYING has to be awaited.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 200))
        val player = player(url)
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, player.currentState)
        player.startVideo()
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, player.currentState)
        // runUntil advances the main looper, so the shadow's delayed prepared callback can fire.
        assertTrue(AppHost.runUntil(3000) { player.currentState == Jzvd.CURRENT_STATE_PLAYING })
        assertTrue(JZMediaManager.isPlaying())
        assertEquals(View.GONE, player.thumbImageView.visibility)
        // jz_start toggles the state: the first click pauses from PLAYING, and the second resumes.
        player.findViewById<View>(R.id.jz_start).performClick()
        assertEquals(Jzvd.CURRENT_STATE_PAUSE, player.currentState)
        assertTrue(!JZMediaManager.isPlaying())
        player.findViewById<View>(R.id.jz_start).performClick()
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, player.currentState)
    }

    @Test
    fun aSourceThatCannotBeOpenedEndsInError() {
        val player = player("http://127.0.0.1:1/video/missing.mp4")
        player.startVideo()
        // With no condition, runUntil simply spends the full 500 ms, enough for the failed open to
        // reach the error state.
        AppHost.runUntil(500)
        assertEquals(Jzvd.CURRENT_STATE_ERROR, player.currentState)
        assertEquals(View.GONE, player.loadingProgressBar.visibility)
        assertEquals(View.VISIBLE, player.startButton.visibility)
    }
}
