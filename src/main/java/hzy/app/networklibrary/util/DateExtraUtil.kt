/*
 * Extension functions that turn epoch-millisecond Longs, Dates, Calendars and strings into display
 * text in the default locale. The relative formatters take the absolute gap between now and the
 * timestamp and pick a label by range. The other functions format or parse one fixed
 * SimpleDateFormat pattern, building a new formatter on each call. The age helpers reduce both
 * dates to a four-digit year and subtract, and Date.toWeek delegates to the Long version.
 */
package hzy.app.networklibrary.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 将long转化为多久前  1分钟前 ， 1小时前...
 */
fun Long.toSumTime(): String {
    val timeStamp = System.currentTimeMillis()
    var time: String
    var min: Long
    var hour: Long
    // Because of abs, a future timestamp reads the same as one equally far in the past, so every
    // branch below sees a non-negative gap.
    val timeMis: Long = Math.abs(timeStamp - this)
    val times: Long = 1 * 60 * 1000
    // Each range is half-open, so a gap of exactly 60 000 ms already falls into the minute branch.
    if (0L <= timeMis && times > timeMis) {
        time = "刚刚"
    } else if (times <= timeMis && 60 * 60 * 1000 > timeMis) {
        min = timeMis / (60 * 1000)
        // Integer division floors and the +1 rounds up. For example, 90 000 ms gives min = 1 and
        // shows "2分钟前", and 59 min 59 s shows 60.
        time = "${min + 1}分钟前"
    } else if (60 * 60 * 1000 <= timeMis && 24 * 60 * 60 * 1000 > timeMis) {
        hour = timeMis / (60 * 60 * 1000)
        // Hours are floored without adjustment, so 5 400 000 ms (1.5 h) shows "1小时前".
        time = "${hour}小时前"
    } else {
        // From 24 hours on, only month and day are shown, with no year.
        time = SimpleDateFormat("MM-dd", Locale.getDefault())
            .format(Date(this))
    }
    return time
}

/**
 * 将long转化为多久前  1分钟前 ， 1天前...
 */
fun Long.toSumTimeRange(): String {
    val timeStamp = System.currentTimeMillis()
    var time: String
    var min: Long
    var hour: Long
    var day: Long
    val timeMis: Long = Math.abs(timeStamp - this)
    val times: Long = 1 * 60 * 1000
    val daySum: Long = 24 * 60 * 60 * 1000
    if (0L <= timeMis && times > timeMis) {
        time = "刚刚"
    } else if (times <= timeMis && 60 * 60 * 1000 > timeMis) {
        min = timeMis / (60 * 1000)
        time = "${min + 1}分钟前"
    } else if (60 * 60 * 1000 <= timeMis && daySum > timeMis) {
        hour = timeMis / (60 * 60 * 1000)
        time = "${hour}小时前"
    } else if (daySum <= timeMis && 3 * 24 * 60 * 60 * 1000 > timeMis) {
        day = timeMis / daySum
        time = "${day}天前"
    } else {
        // Older gaps fall back to the full date with year.
        time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(Date(this))
    }
    return time
}

/**
 * 将long转化为日期  2017-01-01 ， 昨天 HH:mm, 06:00
 */
fun Long.toSumTime2(): String {
    val timeStamp = System.currentTimeMillis()
    val time: String
    val timeMis: Long = Math.abs(timeStamp - this)
    val day: Long = 24 * 60 * 60 * 1000
    // Inside 24 hours the label follows the calendar date, not the gap. A timestamp on today's
    // date shows its time with seconds, and any other date gets the 昨天 prefix. For example, at
    // 00:30 a stamp from 23:50 the previous day is only 40 minutes old but shows "昨天 23:50".
    if (0L <= timeMis && day > timeMis) {
        if (SimpleDateFormat(
                "yyyy-MM-dd"
                , Locale.getDefault()
            ).format(Date(this)).equals(
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            )
        ) {
            time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(this))
        } else {
            time = "昨天 " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))
        }
    } else if (day <= timeMis && 2 * day > timeMis) {
        // The Calendar is moved back one day so its date string can be compared with the
        // timestamp's date. A match is labelled 昨天, and any other date in the 24–48 h range is
        // labelled 前天.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -1)
        time = if (SimpleDateFormat(
                "yyyy-MM-dd"
                , Locale.getDefault()
            ).format(Date(this)).equals(
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.time)
            )
        ) {
            "昨天 " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))
        } else {
            "前天 " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))
        }
    } else {
        // From 48 hours on, no relative words are used, and the year appears only when it differs
        // from the current one.
        if (SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(this))
                .equals(SimpleDateFormat("yyyy", Locale.getDefault()).format(Date()))
        ) {
            time = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(this))
        } else {
            time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))
        }
    }
    return time
}

/**
 * 将long转化为日期  今年 MM-dd HH:mm ， 其他年份 yyyy-MM-dd HH:mm
 */
fun Long.toSumTime3(): String {
    val time: String
    // Only the formatted year strings are compared and no gap is computed, so past and future
    // timestamps follow the same rule.
    if (SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(this))
            .equals(SimpleDateFormat("yyyy", Locale.getDefault()).format(Date()))
    ) {
        time = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(this))
    } else {
        time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(this))
    }
    return time
}

/**
 * 将long转化为生日
 */
fun Long.toBirthday(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))

/**
 * 将年份字符串转化为date
 */
fun String.toYear(): Date = SimpleDateFormat("yyyy", Locale.getDefault()).parse(this)

/**
 * 将long转化为年
 */
fun Long.toYearWx(): String = SimpleDateFormat("yyyy年", Locale.getDefault()).format(Date(this))

/**
 * 将long转化为日
 */
fun Long.toDayWx(): String = SimpleDateFormat("dd日", Locale.getDefault()).format(Date(this))

/**
 * 将long转化为年月日
 */
fun Long.toYearMonthDayWx(): String = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(Date(this))

/**
 * 将long转化为年月日
 */
fun Long.toYearMonthDayVip(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))

/**
 * 将long转化为年月日时分秒
 */
fun Long.toYearMonthDayQianbao(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(this))

/**
 * 将long转化为年月日时分
 */
fun Long.toYyMdHm(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(this))

/**
 * 将long转化为月
 */
fun Long.toMonthWx(): String = SimpleDateFormat("MM月", Locale.getDefault()).format(Date(this))

/**
 * 将long转化为 时分
 */
fun Long.toHHmm(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))

/**
 * 将string转化为long
 */
fun String.toDateLong(): Long = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(this).time

/**
 * 将date转化为string
 */
fun Date.toMonth(): String = SimpleDateFormat("MM月dd日", Locale.getDefault()).format(this)

/**
 * 将long转换为date
 */
fun Long.toDate(): Date = Date(this)

/**
 * 将date转换为周
 */
fun Date.toWeek(): String = this.time.toWeek()


/**
 * 将long转换为周
 */
fun Long.toWeek(): String {
    // A fresh Calendar in the default time zone supplies the weekday. The empty string is returned
    // only for a value outside Calendar's SUNDAY..SATURDAY constants.
    val cal = Calendar.getInstance()
    cal.time = Date(this)
    return when (cal[Calendar.DAY_OF_WEEK]) {
        Calendar.MONDAY -> "周一"
        Calendar.TUESDAY -> "周二"
        Calendar.WEDNESDAY -> "周三"
        Calendar.THURSDAY -> "周四"
        Calendar.FRIDAY -> "周五"
        Calendar.SATURDAY -> "周六"
        Calendar.SUNDAY -> "周日"
        else -> ""
    }
}

/**
 * 将日期装换为周
 */
fun Calendar.toWeek(): String = when (this[Calendar.DAY_OF_WEEK]) {
    // Uses the same mapping as Long.toWeek, but reads the receiver's own time and time zone.
    Calendar.MONDAY -> "周一"
    Calendar.TUESDAY -> "周二"
    Calendar.WEDNESDAY -> "周三"
    Calendar.THURSDAY -> "周四"
    Calendar.FRIDAY -> "周五"
    Calendar.SATURDAY -> "周六"
    Calendar.SUNDAY -> "周日"
    else -> ""
}

/**
 * 将日期装换为 月份+日期
 */
fun Calendar.toMonthDay(): String = SimpleDateFormat("MM月dd", Locale.getDefault()).format(this.time)

/**
 * 获取年
 */
fun Calendar.toYear(): String = SimpleDateFormat("yyyy", Locale.getDefault()).format(this.time)

/**
 * 获取小时
 */
fun Calendar.toHH(): String = SimpleDateFormat("HH", Locale.getDefault()).format(this.time)

/**
 * 获取分钟
 */
fun Calendar.toMM(): String = SimpleDateFormat("mm", Locale.getDefault()).format(this.time)

/**
 * 获取日期的"yyyy年MM月dd"格式
 */
fun Calendar.toYearMonthDay(): String = SimpleDateFormat("yyyy年MM月dd", Locale.getDefault()).format(this.time)

/**
 * 获取日期的"yyyy-MM-dd"格式
 */
fun Calendar.toYearMonthDayFormatLine(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this.time)

/**
 * 获取日期的"yyyy-MM-dd HH:mm"格式
 */
fun Calendar.toYearMonthDayHourMinute(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(this.time)

/**
 * 获取日期的"yyyy-MM-dd HH:mm:ss"格式
 */
fun Calendar.toYearMonthDayHourMinuteSecond(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(this.time)

/**
 * 获取日期的"HH:mm:ss"格式
 */
fun Calendar.toHourMinuteSecond(): String = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(this.time)

/**
 * 获取日期的"HH:mm:ss"格式
 */
fun Long.toHourMinuteSecond(): String = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(this))

/**
 * 获取年龄
 */
fun Long.toAge(): Int = Date().toYear() - this.toDate().toYear()

/**
 * 获取年
 */
fun Date.toYear(): Int = Integer.parseInt(SimpleDateFormat("yyyy", Locale.getDefault()).format(this))

/**
 * 获取年龄
 */
fun String.toAge(): Int =
    Date().toYear() - this.toYear().toYear()

/**
 * 获取年龄
 */
fun Date.toAge(): Int = Date().toYear() - this.toYear()
