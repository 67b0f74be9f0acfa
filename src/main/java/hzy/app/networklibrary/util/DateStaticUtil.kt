/*
 * Top-level wrappers that call the same-named Long extension on time, returning its result
 * unchanged.
 */
package hzy.app.networklibrary.util

/**
 * DateExtraUtil 的扩展函数以 f(time) 形式调用时用的重载
 */

fun toYearMonthDayQianbao(time: Long) = time.toYearMonthDayQianbao()

fun toSumTime2(time: Long) = time.toSumTime2()

fun toYyMdHm(time: Long) = time.toYyMdHm()

fun toHHmm(time: Long) = time.toHHmm()
