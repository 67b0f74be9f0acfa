/*
 * Thin wrappers over android.util.Log that print only while LogUtil.DEBUG is true; @JvmStatic lets
 * Java call Logger.d directly.
 */
package hzy.app.jpushlibrary.jpush

import android.util.Log
import hzy.app.networklibrary.util.LogUtil

/**
 * 推送日志, 只在调试时输出
 */
object Logger {

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (LogUtil.DEBUG) Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (LogUtil.DEBUG) Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        if (LogUtil.DEBUG) Log.w(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (LogUtil.DEBUG) Log.e(tag, msg)
    }
}
