/*
 * Formats amounts with exactly two decimals. Null input and text that doesn't parse both print as
 * "0.00".
 */
package hzy.app.networklibrary.util

import java.text.DecimalFormat

/**
 * 数字格式
 */
object NumUtil {

    /** 金额保留两位小数，如 12.5 -> "12.50" */
    fun moneyFormatText(money: Number?): String = DecimalFormat("0.00").format(money?.toDouble() ?: 0.0)

    fun moneyFormatText(money: String?): String = moneyFormatText(money?.toDoubleOrNull() ?: 0.0)
}
