/*
 * Tells the media scanner about one file. The constructor connects, the connected callback scans
 * the file's absolute path with no MIME type, and completion disconnects and notifies the
 * listener. Each instance handles a single file and a single scan.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

/**
 * 通知媒体库扫描一个文件(保存到相册后可以在图库里看到)，创建即开始扫描
 */
class SingleMediaScanner(context: Context, private val file: File, private val listener: ScanListener?) :
    MediaScannerConnection.MediaScannerConnectionClient {

    interface ScanListener {
        fun onScanFinish()
    }

    private val connection = MediaScannerConnection(context.applicationContext, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
        listener?.onScanFinish()
    }
}
