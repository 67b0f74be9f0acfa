/*
 * Forwards playback calls to the kernel chosen in Jzvd and wraps the TextureView's SurfaceTexture
 * in a Surface for it. The kernel is read on every call, so replacing it takes effect at once.
 */
package hzy.app.vodlibrary.CustomMedia

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * 唯一的播放实例: 用 Jzvd 设置的播放内核播放, 画面画在当前播放器的 TextureView 上.
 */
object JZMediaManager : TextureView.SurfaceTextureListener {
    var textureView: TextureView? = null
    private var surface: Surface? = null
    var currentVideoWidth = 0
    var currentVideoHeight = 0

    private val mediaInterface: JZMediaInterface
        get() = Jzvd.jzMediaInterface

    fun prepare(url: String) {
        // Cleared before preparing, so the size of the previous video is never applied to the new
        // one.
        currentVideoWidth = 0
        currentVideoHeight = 0
        mediaInterface.dataSource = url
        mediaInterface.prepare()
    }

    fun start() {
        mediaInterface.start()
    }

    fun pause() {
        mediaInterface.pause()
    }

    fun isPlaying(): Boolean = mediaInterface.isPlaying()

    fun seekTo(time: Long) {
        mediaInterface.seekTo(time)
    }

    fun getCurrentPosition(): Long = mediaInterface.getCurrentPosition()

    fun getDuration(): Long = mediaInterface.getDuration()

    fun release() {
        mediaInterface.release()
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // Releases the Surface of an earlier texture before wrapping the new one.
        surface?.release()
        val newSurface = Surface(surfaceTexture)
        surface = newSurface
        mediaInterface.setSurface(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        mediaInterface.setSurface(null)
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself; by then the
        // kernel has been detached from the surface.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }
}
