/*
 * Writes debug text to the platform log at info level and splits it into chunks of at most
 * MAX_LENGTH characters. When DEBUG is false, every call returns without logging.
 */
package hzy.app.networklibrary.util

import android.util.Log

/**
 * 日志：DEBUG 为 false 时不输出。tag 为字符串时直接使用，为其他对象时使用其类名
 */
object LogUtil {

    @JvmField
    var DEBUG = true

    private const val MAX_LENGTH = 3000

    fun show(msg: Any?, tag: Any? = "LogUtil") {
        if (!DEBUG) return
        val tagStr = when (tag) {
            null -> "LogUtil"
            is String -> if (tag.isEmpty()) "LogUtil" else tag
            else -> tag.javaClass.simpleName
        }
        val text = msg?.toString() ?: "null"
        // 过长的日志分段输出
        var start = 0
        while (start < text.length) {
            // Example: 7000 characters are written as the ranges 0–3000, 3000–6000 and 6000–7000.
            val end = Math.min(text.length, start + MAX_LENGTH)
            Log.i(tagStr, text.substring(start, end))
            start = end
        }
        // The loop never runs for an empty string, so this writes the one empty line that would
        // otherwise be dropped.
        if (text.isEmpty()) Log.i(tagStr, text)
    }
}
