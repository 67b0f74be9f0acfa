/*
 * Shows a file download's progress in the host activity's horizontal loading dialog, acting as a
 * FileDownloader large-file listener. Every UI change goes through runOnUiThread, since dialog and
 * toast work belongs on the main thread. Pending and started open the dialog at 0%, progress moves
 * its percentage, and completed or error closes it with a toast. Completion also hands the saved
 * file to SingleMediaScanner.
 */
package minotro.hzy.app.video

import android.content.Context
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import hzy.app.networklibrary.util.SingleMediaScanner
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import java.io.File

class VodDownloadListener(private val fragment: VideoPlayFragment,
                          private val apkLocalPath: String, private val context: Context) :
    FileDownloadLargeFileListener() {

    override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        fragment.mContext.runOnUiThread {
            fragment.mContext.showDialogLoading(true, isCanOutSide = true,
                isHorizontal = true,
                progress = 0, messageStr = "下载中...")
        }
    }

    override fun started(task: BaseDownloadTask) {
        super.started(task)
        fragment.mContext.runOnUiThread {
            fragment.mContext.showDialogLoading(true, isCanOutSide = true,
                isHorizontal = true,
                progress = 0, messageStr = "下载中...")
        }
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        fragment.mContext.runOnUiThread {
            //只在下载弹窗仍显示时更新进度
            if (fragment.mContext.popWindow() != null && fragment.mContext.popWindow()!!.isShowing) {
                // Percent uses float math: 25,000,000 of 100,000,000 bytes gives 25.0, so 25.
                fragment.mContext.showDialogLoading(true, isCanOutSide = true,
                    isHorizontal = true,
                    progress = (soFarBytes * 100f / totalBytes).toInt(), messageStr = "下载中...")
            }
        }
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {

    }

    override fun warn(task: BaseDownloadTask) {

    }

    override fun completed(task: BaseDownloadTask) {
        fragment.mContext.runOnUiThread {
            fragment.mContext.showDialogLoading(false)
            // The file is looked up at apkLocalPath, not taken from the task, so scanning happens
            // only when that path really holds the file.
            val restResultFile = File(apkLocalPath)
            if (restResultFile.exists()) {
                SingleMediaScanner(this.context, restResultFile, null)
            }
            fragment.mContext.showToastCenterText("下载成功")
        }
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        fragment.mContext.runOnUiThread {
            // Any failure closes the dialog before the toast, so it is not left showing its last
            // percentage.
            fragment.mContext.showDialogLoading(false)
            fragment.mContext.showToast("下载出错")
        }
    }

}
