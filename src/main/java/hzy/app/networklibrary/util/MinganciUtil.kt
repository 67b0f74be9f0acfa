/*
 * Checks text against a word list from string resources and masks matches with asterisks, ignoring
 * case. The list is loaded once, trimmed and stripped of blank entries, and kept in words for
 * every later call.
 */
package hzy.app.networklibrary.util

import android.content.Context
import hzy.app.networklibrary.R

/**
 * 敏感词：词表在 R.array.minganci_list
 */
object MinganciUtil {

    private var words: List<String>? = null

    private fun getWords(context: Context): List<String> {
        return words ?: context.applicationContext.resources.getStringArray(R.array.minganci_list)
            .map { it.trim() }.filter { it.isNotEmpty() }.also { words = it }
    }

    /** 内容是否含有敏感词 */
    fun isContainMinganci(context: Context, content: String?): Boolean {
        if (content.isNullOrEmpty()) return false
        return getWords(context).any { content.contains(it, true) }
    }

    /** 敏感词替换为同样长度的 * */
    fun matchStr(context: Context, content: String?): String {
        var result = content ?: ""
        if (result.isEmpty()) return result
        getWords(context).forEach { word ->
            if (result.contains(word, true)) {
                // Each word is replaced in full before the next word is tried. Example: with "ab"
                // listed before "abc", the text "abc" becomes "**c" and the second word no longer
                // matches.
                result = result.replace(word, "*".repeat(word.length), true)
            }
        }
        return result
    }
}
