/*
 * Runs an in-app update in one flow. The builder setters fill private fields, then update compares
 * versions and shows a confirm dialog, and confirming either opens apkPath in another app or calls
 * download. download starts MyService, shows a progress dialog and copies the response to a file
 * on a background thread, posting each new percentage and the final result to a main-thread
 * handler. onFinished stops the service, clears the dialog and the notification, and passes the
 * file to install, or shows a toast when the download failed. All setters must be called before
 * update, because update reads the fields when it runs.
 */
package hzy.app.networklibrary.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.support.v4.app.NotificationCompat
import android.support.v4.content.FileProvider
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.showToast
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * App update: compares the server's version with the installed one, asks the user, downloads the
 * apk (in the app with progress, or in the browser) and opens the installer.
 * Used as a builder: from(activity).checkBy(..).serverVersionCode(..)...update().
 */
class UpdateAppUtils2 private constructor(private val activity: BaseActivity) {

    /**
     * By default the version codes are compared, not the version names.
     */
    private var checkBy = CHECK_BY_VERSION_CODE
    private var serverVersionCode = 0
    /**
     * An empty name never counts as newer when comparing by name.
     */
    private var serverVersionName: String = ""
    /**
     * This is also the download URL; when it is empty, update returns before showing anything.
     */
    private var apkPath: String = ""
    private var showNotification = false
    private var updateInfo: String = ""
    private var downloadBy = DOWNLOAD_BY_APP
    private var isForce = false
    /**
     * Bound to the main looper so that the download thread's progress and result run on the UI
     * thread, where dialogs and toasts must be touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun checkBy(checkBy: Int): UpdateAppUtils2 = apply { this.checkBy = checkBy }
    fun serverVersionCode(code: Int): UpdateAppUtils2 = apply { serverVersionCode = code }
    /**
     * Null becomes an empty string, so the string fields are never null when update reads them.
     */
    fun serverVersionName(name: String?): UpdateAppUtils2 = apply { serverVersionName = name ?: "" }
    fun apkPath(path: String?): UpdateAppUtils2 = apply { apkPath = path ?: "" }
    fun showNotification(show: Boolean): UpdateAppUtils2 = apply { showNotification = show }
    fun updateInfo(info: String?): UpdateAppUtils2 = apply { updateInfo = info ?: "" }
    fun downloadBy(downloadBy: Int): UpdateAppUtils2 = apply { this.downloadBy = downloadBy }
    fun isForce(force: Boolean): UpdateAppUtils2 = apply { isForce = force }

    /**
     * Asks to update when the server's version is newer; does nothing otherwise.
     */
    fun update() {
        // The installed version is read fresh on every call.
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        @Suppress("DEPRECATION")
        val isNewer = if (checkBy == CHECK_BY_VERSION_NAME) {
            // Any different name counts as newer, not only a higher one: server 1.2.0 against
            // installed 1.3.0 still prompts.
            serverVersionName.isNotEmpty() && serverVersionName != info.versionName
        } else {
            // Strictly greater: server 12 against installed 12 gives false, while 13 gives true.
            serverVersionCode > info.versionCode
        }
        if (!isNewer || apkPath.isEmpty()) {
            return
        }
        // Shows the version name, and adds the update notes on a new line only when there are
        // some.
        val content = if (updateInfo.isEmpty()) "发现新版本$serverVersionName" else "发现新版本$serverVersionName\n$updateInfo"
        // isCancel is the inverse of isForce and isHideCancel follows it, so a forced update
        // passes false and true.
        val dialog = TipDialogFragment.newInstance(content, true, isCancel = !isForce, confirmStr = "立即更新",
            cancelString = "以后再说", isHideCancel = isForce)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The browser path hands apkPath to whatever app handles ACTION_VIEW, with no
                // service, progress or install step here.
                if (downloadBy == DOWNLOAD_BY_BROWSER) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)))
                } else {
                    download()
                }
            }
        }
        dialog.show(activity.supportFragmentManager, TipDialogFragment::class.java.name)
    }

    private fun download() {
        // Falls back to the internal cache dir because getExternalFilesDir returns null when
        // external storage is unavailable.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: activity.cacheDir
        // The file is named by server code, for example update_13.apk, and FileOutputStream
        // overwrites an earlier file of the same name.
        val file = File(dir, "update_$serverVersionCode.apk")
        // The application context is used for the service, the notification and the install, since
        // it outlives the activity.
        val appContext = activity.applicationContext
        // Started before the thread and stopped in onFinished, which both the success path and the
        // caught-failure path reach.
        appContext.startService(Intent(appContext, MyService::class.java))
        // Opens the dialog at 0 percent; onProgress repeats the same call with new percentages.
        activity.showDialogLoading(true, false, true, 0, "正在下载")
        // The network and file work runs off the main thread, because OkHttp's execute blocks
        // until the response arrives.
        Thread {
            val ok = try {
                val response = OkHttpClient().newCall(Request.Builder().url(apkPath).build()).execute()
                val body = response.body()
                // A non-success status or a missing body counts as failure, and the response is
                // closed because its body is never read.
                if (!response.isSuccessful || body == null) {
                    response.close()
                    false
                } else {
                    // contentLength is -1 when the server sends no length, and in that case
                    // progress stays 0 until the end.
                    val total = body.contentLength()
                    var done = 0L
                    // Starting at -1 makes sure the first percentage, even 0, is posted.
                    var lastProgress = -1
                    body.byteStream().use { input ->
                        FileOutputStream(file).use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // Multiplying before dividing keeps the integer math from rounding
                                // down to 0, and long math avoids overflow; for example, 1048576
                                // bytes of 5242880 gives 20.
                                val progress = if (total > 0) (done * 100 / total).toInt() else 0
                                // Posting only on a change keeps main-thread work to at most 101
                                // updates instead of one per 8 KB chunk.
                                if (progress != lastProgress) {
                                    lastProgress = progress
                                    handler.post { onProgress(appContext, progress) }
                                }
                            }
                        }
                    }
                    true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception during the request or the copy ends as a failure result rather
                // than leaving the thread.
                false
            }
            // Reached after both success and caught failure, so the service stop and the dialog
            // dismissal run on both paths.
            handler.post { onFinished(appContext, if (ok) file else null) }
        }.start()
    }

    private fun onProgress(context: Context, progress: Int) {
        // Skips the dialog once the activity is finishing; the notification is still updated
        // because it uses the app context.
        if (!activity.isFinishing) {
            activity.showDialogLoading(true, false, true, progress, "正在下载")
        }
        if (showNotification) {
            notifyProgress(context, progress, false)
        }
    }

    private fun onFinished(context: Context, file: File?) {
        // Stopped first, so the process stops counting as busy whatever the outcome.
        context.stopService(Intent(context, MyService::class.java))
        if (showNotification) {
            // Passing isDone cancels the notification instead of showing 100 percent.
            notifyProgress(context, 100, true)
        }
        if (!activity.isFinishing) {
            activity.showDialogLoading(false)
        }
        if (file == null) {
            if (!activity.isFinishing) {
                activity.showToast("下载失败，请稍后重试")
            }
            return
        }
        // install runs even when the activity is finishing, because it starts the installer from
        // the app context.
        install(context, file)
    }

    private fun install(context: Context, file: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // From Android N a file URI given to another app throws FileUriExposedException, so a
            // FileProvider content URI is used, with read permission granted to the installer.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority must match a FileProvider declared in the manifest as the package
                // name plus .fileprovider, with a path that covers the download directory.
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // Required because startActivity is called on the application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            if (!activity.isFinishing) {
                activity.showToast("无法打开安装程序")
            }
        }
    }

    private fun notifyProgress(context: Context, progress: Int, isDone: Boolean) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; creating one that already exists does not make
            // a duplicate.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW))
        }
        if (isDone) {
            manager.cancel(NOTIFY_ID)
            return
        }
        // setOnlyAlertOnce stops each new percentage from alerting again, and the progress bar
        // counts out of 100 and is never indeterminate.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("正在下载新版本")
            .setOnlyAlertOnce(true)
            .setProgress(100, progress, false)
            .setContentText("$progress%")
        manager.notify(NOTIFY_ID, builder.build())
    }

    companion object {
        /** Compare by version name. */
        const val CHECK_BY_VERSION_NAME = 1001
        /** Compare by version code. */
        const val CHECK_BY_VERSION_CODE = 1002
        /** Download in the app. */
        const val DOWNLOAD_BY_APP = 1003
        /** Download in the browser. */
        const val DOWNLOAD_BY_BROWSER = 1004

        private const val CHANNEL_ID = "app_update"
        private const val NOTIFY_ID = 1003

        /**
         * The only way to build an instance, since the constructor is private.
         */
        fun from(activity: BaseActivity): UpdateAppUtils2 = UpdateAppUtils2(activity)
    }
}
