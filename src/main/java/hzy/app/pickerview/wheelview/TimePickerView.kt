/*
 * Picks a date and time in up to five columns (year, month, day, hour, minute), shown according to
 * type, and keeps the result in one Calendar. setDate and setRangDate call refresh(0), which
 * rebuilds each shown column's range, clamps the Calendar value into it and sets the column. A
 * column change writes mins[i] plus the chosen index back to the Calendar. It then refreshes only
 * the later columns, because their ranges depend on the earlier ones.
 */
package hzy.app.pickerview.wheelview

import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

/**
 * 时间选择器: 年 月 日 (时 分) 几列, 由 type 决定显示哪几列, 可选范围为 [startDate, endDate].
 */
class TimePickerView(context: Context, private val type: BooleanArray, private val listener: OnTimeSelectListener?) :
    BasePickerView(context) {

    private val date = Calendar.getInstance()
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    /** 每列第一项对应的数值 */
    private val mins = IntArray(FIELDS.size)

    init {
        for (i in FIELDS.indices) {
            // newVal is a position in the column, so the field value is the column's first value
            // plus that position; for example, years starting at 1990 with index 5 give 1995.
            columns[i].setOnValueChangedListener { _, _, newVal ->
                setField(i, mins[i] + newVal)
                refresh(i + 1)
            }
        }
    }

    /** 可选范围, null 为不限 */
    fun setRangDate(startDate: Calendar?, endDate: Calendar?) {
        this.startDate = startDate
        this.endDate = endDate
        refresh(0)
    }

    /** 默认选中的时间 */
    fun setDate(selected: Calendar?) {
        date.timeInMillis = (selected ?: Calendar.getInstance()).timeInMillis
        // Seconds and milliseconds are cleared only when the minute column is shown.
        if (type[4]) {
            date.set(Calendar.SECOND, 0)
            date.set(Calendar.MILLISECOND, 0)
        }
        refresh(0)
    }

    fun getDate(): Date = date.time

    private fun setField(index: Int, value: Int) {
        val field = FIELDS[index]
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // 先把日放到 1 号再换年月, 避免 31 号滚到下个月
            val day = date.get(Calendar.DAY_OF_MONTH)
            date.set(Calendar.DAY_OF_MONTH, 1)
            date.set(field, value)
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)))
        } else {
            date.set(field, value)
        }
    }

    /** 从第 from 列起重算每列的范围和选中项 */
    private fun refresh(from: Int) {
        for (i in from until FIELDS.size) {
            if (!type[i]) continue
            val field = FIELDS[i]
            // Year has no natural bound, so it spans 100 years either side of the currently
            // selected year.
            var min = if (field == Calendar.YEAR) date.get(Calendar.YEAR) - 100 else date.getActualMinimum(field)
            var max = if (field == Calendar.YEAR) date.get(Calendar.YEAR) + 100 else date.getActualMaximum(field)
            val start = startDate
            val end = endDate
            // A bound applies only while all earlier fields equal the bound date; for example, a
            // start in March 2020 limits the month column only while year 2020 is selected.
            if (start != null && sameBefore(start, i)) min = Math.max(min, start.get(field))
            if (end != null && sameBefore(end, i)) max = Math.min(max, end.get(field))
            // Keeps the range non-empty when the start lies after the end.
            if (max < min) max = min
            val value = date.get(field).coerceIn(min, max)
            // Written back before the next column is computed, because the later ranges read it
            // from date.
            setField(i, value)
            mins[i] = min
            setColumn(columns[i], (min..max).map { label(i, it) }, value - min)
        }
    }

    /** 第 index 列之前的各项是否和 calendar 一样 */
    private fun sameBefore(calendar: Calendar, index: Int): Boolean {
        for (j in 0 until index) {
            if (calendar.get(FIELDS[j]) != date.get(FIELDS[j])) return false
        }
        return true
    }

    private fun label(index: Int, value: Int): String {
        // Calendar months are 0-based, so month 0 is shown as 1. The year label is unpadded and
        // the others are padded to two digits.
        val shown = if (FIELDS[index] == Calendar.MONTH) value + 1 else value
        return if (index == 0) "$shown${UNITS[index]}" else String.format("%02d%s", shown, UNITS[index])
    }

    override fun onSubmit(view: View) {
        listener?.onTimeSelect(date.time, view)
    }

    fun interface OnTimeSelectListener {
        fun onTimeSelect(date: Date, v: View?)
    }

    companion object {
        private val FIELDS = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE)
        private val UNITS = arrayOf("年", "月", "日", "时", "分")
    }
}
