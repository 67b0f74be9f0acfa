/*
 * Defines the playback kernel calls used by JZMediaManager; an implementation plays dataSource and
 * reports its events to Jzvd.currentJzvd.
 */
package hzy.app.vodlibrary.CustomMedia

import android.view.Surface

/**
 * 播放内核: 播放 dataSource, 结果通过 Jzvd.currentJzvd 回调给当前播放器.
 */
abstract class JZMediaInterface {
    /** 视频地址, 网络地址或本地路径 */
    var dataSource: String = ""

    abstract fun prepare()

    abstract fun start()

    abstract fun pause()

    abstract fun isPlaying(): Boolean

    abstract fun seekTo(time: Long)

    abstract fun release()

    abstract fun getCurrentPosition(): Long

    abstract fun getDuration(): Long

    abstract fun setSurface(surface: Surface?)
}
