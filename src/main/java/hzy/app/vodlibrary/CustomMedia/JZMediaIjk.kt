/*
 * Plays dataSource with the platform MediaPlayer behind the JZMediaInterface calls. prepare
 * discards any previous player, builds a new one, registers itself for every callback and prepares
 * asynchronously. onPrepared then marks the player ready and tells Jzvd.currentJzvd, which starts
 * playback. Every callback first checks that it comes from the current player, so late events from
 * a released one are dropped. isPrepared gates start, pause, seek and position queries, which
 * MediaPlayer rejects before preparation.
 */
package hzy.app.vodlibrary.CustomMedia

import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import android.view.Surface

/**
 * 播放内核, 用系统的 MediaPlayer 播放. 在主线程创建, 回调也在主线程.
 */
class JZMediaIjk : JZMediaInterface(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    /**
     * Set only in onPrepared and cleared by release; while it is false, the control calls do
     * nothing and positions read as 0.
     */
    private var isPrepared = false

    override fun prepare() {
        // Releasing first keeps at most one MediaPlayer alive at a time.
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            @Suppress("DEPRECATION")
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setOnPreparedListener(this)
            player.setOnCompletionListener(this)
            player.setOnBufferingUpdateListener(this)
            player.setOnSeekCompleteListener(this)
            player.setOnErrorListener(this)
            player.setOnInfoListener(this)
            player.setOnVideoSizeChangedListener(this)
            player.setScreenOnWhilePlaying(true)
            // A surface that became available before prepare is attached here; surfaces that
            // arrive later come through setSurface.
            surface?.let { player.setSurface(it) }
            player.setDataSource(dataSource)
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, "prepare $dataSource", e)
            // Setup failures go through the same path as player errors, so the current view enters
            // its error state. The guard in onError passes because player is still mediaPlayer.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    override fun start() {
        if (isPrepared) mediaPlayer?.start()
    }

    override fun pause() {
        if (isPrepared) mediaPlayer?.pause()
    }

    override fun isPlaying(): Boolean = isPrepared && mediaPlayer?.isPlaying == true

    override fun seekTo(time: Long) {
        if (isPrepared) mediaPlayer?.seekTo(time.toInt())
    }

    override fun release() {
        isPrepared = false
        val player = mediaPlayer ?: return
        // Cleared before reset, so any callbacks the old player still delivers fail the mp !=
        // mediaPlayer check.
        mediaPlayer = null
        try {
            player.reset()
            player.release()
        } catch (e: Exception) {
            Log.e(TAG, "release", e)
        }
    }

    override fun getCurrentPosition(): Long = if (isPrepared) mediaPlayer?.currentPosition?.toLong() ?: 0 else 0

    override fun getDuration(): Long = if (isPrepared) mediaPlayer?.duration?.toLong() ?: 0 else 0

    override fun setSurface(surface: Surface?) {
        // Kept so that a player created later by prepare can attach it.
        this.surface = surface
        try {
            mediaPlayer?.setSurface(surface)
        } catch (e: Exception) {
            Log.e(TAG, "setSurface", e)
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        if (mp != mediaPlayer) return
        isPrepared = true
        Jzvd.currentJzvd?.onPrepared()
    }

    override fun onCompletion(mp: MediaPlayer) {
        if (mp != mediaPlayer) return
        Jzvd.currentJzvd?.onAutoCompletion()
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        if (mp != mediaPlayer) return
        Jzvd.currentJzvd?.setBufferProgress(percent)
    }

    override fun onSeekComplete(mp: MediaPlayer) {
        if (mp != mediaPlayer) return
        Jzvd.currentJzvd?.onSeekComplete()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (mp != mediaPlayer) return true
        Log.e(TAG, "onError what=$what extra=$extra $dataSource")
        Jzvd.currentJzvd?.onError(what, extra)
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true
    }

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (mp != mediaPlayer) return false
        Jzvd.currentJzvd?.onInfo(what, extra)
        return false
    }

    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        if (mp != mediaPlayer) return
        // Stored in JZMediaManager, where the view reads them when scaling the picture.
        JZMediaManager.currentVideoWidth = width
        JZMediaManager.currentVideoHeight = height
        Jzvd.currentJzvd?.onVideoSizeChanged()
    }

    companion object {
        private const val TAG = "JZMediaIjk"
    }
}
