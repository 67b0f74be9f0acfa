/*
 * Holds one process-wide status flag, normal by default, that callers overwrite with the recycle
 * or normal value.
 */
package hzy.app.networklibrary.util

/**
 * 应用状态：-1 表示页面是被系统回收后重建的，1 表示正常启动
 */
object AppStatus {

    const val STATUS_RECYCLE = -1
    const val STATUS_NORMAL = 1

    private var appStatus = STATUS_NORMAL

    fun getAppStatus(): Int = appStatus

    fun setAppStatus(status: Int) {
        appStatus = status
    }
}
