/*
 * Keeps one process-wide stack of activities. addActivity pushes an activity and
 * clearCurrentActivity removes it, so the top is the most recently added activity still present.
 * The finishing helpers iterate over a copy, so removals during the loop do not disturb it.
 * isForeground relies on the stack whenever it holds an entry and falls back to the system's task
 * list only when the stack is empty.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

/**
 * Activity栈管理
 */
object AppManager {

    /**
     * Holds strong references until clearCurrentActivity is called for each activity.
     */
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /** 页面销毁时移出栈 */
    fun clearCurrentActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * Returns the last added activity, or null when the stack is empty.
     */
    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.lastElement()

    fun finishAllActivity() {
        // Works on a copy and clears the stack first, so the stack is already empty before any
        // finish() runs.
        val list = ArrayList(activityStack)
        activityStack.clear()
        list.forEach { if (!it.isFinishing) it.finish() }
    }

    /** 关闭除最上层以外的所有页面 */
    fun finishAllActivityExcludeCurrent() {
        // With an empty stack there is nothing to keep and nothing is finished.
        val current = currentActivity() ?: return
        val list = ArrayList(activityStack)
        list.forEach {
            if (it !== current) {
                activityStack.remove(it)
                if (!it.isFinishing) it.finish()
            }
        }
    }

    /**
     * className 的页面是否在前台(应用在前台且最上层页面是它)
     */
    @Suppress("DEPRECATION")
    fun isForeground(context: Context, className: String): Boolean {
        if (className.isEmpty()) return false
        val current = currentActivity()
        if (current != null) {
            // All three must hold: the class name matches exactly, the activity is not finishing,
            // and the process importance is foreground.
            return current.javaClass.name == className && !current.isFinishing && isAppForeground(context)
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the single topmost task is checked, and an empty or null result gives false.
        val tasks = am.getRunningTasks(1)
        return !tasks.isNullOrEmpty() && tasks[0].topActivity?.className == className
    }

    /** 当前进程是否处于前台 */
    private fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = android.os.Process.myPid()
        return am.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
