/*
 * Formats the date chosen in the wheel time picker with the supplied SimpleDateFormat and writes
 * the resulting string into the given TextView.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class TimePickerSelectListener(val sdf: SimpleDateFormat, val textView: TextView) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        val dateStr = sdf.format(date)
        textView.text = dateStr
    }

}
