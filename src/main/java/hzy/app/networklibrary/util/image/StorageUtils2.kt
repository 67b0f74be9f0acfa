/*
 * Returns the video-cache folder for images and videos. It prefers external cache storage, falls
 * back to internal cache when that is unavailable, and creates the folder on first use.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import java.io.File

/**
 * 缓存目录
 */
object StorageUtils2 {

    private const val INDIVIDUAL_DIR_NAME = "video-cache"

    /** 图片和视频的缓存目录：应用缓存目录下的 video-cache */
    fun getIndividualCacheDirectory(context: Context): File {
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        val dir = File(cacheDir, INDIVIDUAL_DIR_NAME)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
