/*
 * Saves images into a folder chosen by galleryDir: the public Pictures/packageName folder when it
 * can be written, otherwise the app's own pictures folder. Bitmaps are encoded as JPEG. Path input
 * is either copied directly when it is a local file, or fetched through Glide as a file on a
 * background executor and then copied. Each saved file is handed to SingleMediaScanner, and the
 * path variant reports the outcome with a toast on the UI thread.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.bumptech.glide.Glide
import hzy.app.networklibrary.base.BaseActivity
import java.io.File
import java.io.FileOutputStream

/**
 * 保存图片到相册(Pictures目录)，保存后通知媒体库
 */
object ImageDownloadUtil {

    private fun galleryDir(context: Context): File {
        // Any exception while building the public path is treated as the public folder being
        // unavailable.
        val publicDir = try {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
        } catch (e: Exception) {
            null
        }
        // The public folder is used only if it exists or can be created and is writable.
        if (publicDir != null && (publicDir.exists() || publicDir.mkdirs()) && publicDir.canWrite()) {
            return publicDir
        }
        // When external app storage is unavailable, a Pictures folder under internal storage is
        // used.
        val appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "Pictures")
        appDir.mkdirs()
        return appDir
    }

    /**
     * 保存图片，返回保存的文件路径，失败返回null(在子线程调用)
     */
    fun saveImageToGallery(context: BaseActivity, bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        return try {
            val file = File(galleryDir(context), "IMG_" + System.currentTimeMillis() + ".jpg")
            // Encodes at quality 100; use closes the stream even when compress fails.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            SingleMediaScanner(context, file, null)
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 保存本地图片或网络图片(后台下载)，完成后提示；本地图片返回保存的路径，网络图片返回null
     */
    fun saveImageToGallery(context: BaseActivity, path: String?): String? {
        if (path.isNullOrEmpty()) {
            context.showToast("保存失败")
            return null
        }
        // Local files are copied synchronously on the calling thread, and the result is both shown
        // in a toast and returned.
        if (FileUtils.isFileExists(path)) {
            val result = copyToGallery(context, File(path))
            context.showToast(if (result != null) "保存成功" else "保存失败")
            return result
        }
        // The background work holds only the application context for Glide and the copy, so the
        // download is not bound to the activity's lifecycle.
        val appContext = context.applicationContext
        ExecutorObj.newExecutorService().execute {
            val result = try {
                // submit().get() blocks this worker thread until Glide has the file; any failure
                // becomes null.
                copyToGallery(appContext, Glide.with(appContext).asFile().load(path).submit().get())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The toast is posted back to the UI thread and skipped if the activity is finishing
            // by then.
            context.runOnUiThread {
                if (!context.isFinishing) context.showToast(if (result != null) "保存成功" else "保存失败")
            }
        }
        // For remote images the method returns at once, so the outcome is only reported by the
        // toast.
        return null
    }

    private fun copyToGallery(context: Context, source: File): String? {
        return try {
            // The source extension is kept only if the part after the last dot contains a letter:
            // "a.png" keeps png, while "12345" or "a.123" fall back to jpg.
            val name = source.name.let { if (it.contains('.') && it.substringAfterLast('.').any { c -> c.isLetter() }) it.substringAfterLast('.') else "jpg" }
            val file = File(galleryDir(context), "IMG_" + System.currentTimeMillis() + "." + name)
            // Overwrites any file with the same name.
            source.copyTo(file, true)
            SingleMediaScanner(context, file, null)
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
