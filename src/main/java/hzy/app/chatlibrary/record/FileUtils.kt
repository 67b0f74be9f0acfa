/*
 * Null, empty or missing paths all give false; only an existing file gives true.
 */
package hzy.app.chatlibrary.record

import java.io.File

/**
 * 说明: 录音/视频文件工具
 */
object FileUtils {

    /** 路径非空且文件存在 */
    fun isFileExists(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) return false
        return File(filePath).exists()
    }
}
