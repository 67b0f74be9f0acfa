package hzy.app.networklibrary.util

import java.util.Locale

/**
 * 时长格式化
 */
object FormatTimeUtil {

    /** 秒数转 "分:秒"，如 75 -> "01:15" */
    fun formatTimeMinuteAndSecond(seconds: Int): String {
        // Negative input counts as 0, and minutes are not wrapped at 60: 3725 gives "62:05".
        val sec = Math.max(seconds, 0)
        return String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60)
    }

    /** 毫秒转倒计时 "时:分:秒"，不足一小时为 "分:秒"，如 900000 -> "15:00" */
    fun formatTimeMsToHmsmEn(ms: Number?): String {
        // 3725000 ms gives a total of 3725 s, which is h 1, m 2, s 5, printed as "1:02:05"; hours
        // are not zero-padded.
        val total = Math.max(ms?.toLong() ?: 0L, 0L) / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
        else String.format(Locale.getDefault(), "%02d:%02d", m, s)
    }

    /** 毫秒转分钟数(不足一分钟按一分钟)，如 61000 -> "2" */
    fun getMinuteByMs(ms: Number?): String {
        val value = Math.max(ms?.toLong() ?: 0L, 0L)
        // Adding 59999 rounds up to whole minutes: 61000 gives 2, 60000 gives 1 and 0 gives 0.
        return ((value + 59999) / 60000).toString()
    }
}
