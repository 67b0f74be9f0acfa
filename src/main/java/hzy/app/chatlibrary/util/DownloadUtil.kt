/*
 * Starts a FileDownloader task for a video URL, writing into the external storage root under a
 * name built from the package name and the current time. On completion it asks the media scanner
 * to index the file so the gallery sees it. Both completion and error show a toast on the UI
 * thread.
 */
package hzy.app.chatlibrary.util

import android.media.MediaScannerConnection
import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import java.io.File

/**
 * 说明: 聊天中长按保存视频：下载到存储根目录并通知相册扫描
 */
object DownloadUtil {

    fun downloadVod(mContext: BaseActivity, videoUrl: String?) {
        LogUtil.show("==url==视频======$videoUrl", "视频下载")
        // An empty or null URL returns silently, before any toast.
        if (videoUrl.isNullOrEmpty()) return
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            mContext.showToast("下载出错\n没有存储位置")
            return
        }
        mContext.showToast("等待下载中...")
        val rootPath = Environment.getExternalStorageDirectory().absolutePath
        val fileName = rootPath + File.separator + mContext.packageName + "_" + System.currentTimeMillis() + ".mp4"
        // setup is called on every download, with the application context, before getImpl is used.
        FileDownloader.setup(mContext.applicationContext)
        FileDownloader.getImpl().create(videoUrl).setPath(fileName).setListener(object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }

            override fun completed(task: BaseDownloadTask?) {
                // Posted with runOnUiThread so the scan and toast run on the main thread,
                // whichever thread the callback comes on.
                mContext.runOnUiThread {
                    MediaScannerConnection.scanFile(mContext.applicationContext, arrayOf(fileName), null, null)
                    mContext.showToast("下载完成")
                }
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                mContext.runOnUiThread { mContext.showToast("下载出错") }
            }

            override fun warn(task: BaseDownloadTask?) {
            }
        }).start()
    }
}
