/*
 * Checks whether a string path names an existing regular file; null, empty, directories and URLs
 * give false.
 */
package hzy.app.networklibrary.util

import java.io.File

/**
 * 文件工具
 */
object FileUtils {

    /** 路径是否为已存在的本地文件(网址等返回false) */
    fun isFileExists(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return try {
            val file = File(path)
            // Directories fail the isFile check.
            file.exists() && file.isFile
        } catch (e: Exception) {
            false
        }
    }
}
