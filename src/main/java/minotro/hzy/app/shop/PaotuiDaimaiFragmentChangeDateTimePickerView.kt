/*
 * Formats a date chosen on a time picker wheel with the supplied SimpleDateFormat and shows the
 * resulting text in the given text view.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class PaotuiDaimaiFragmentChangeDateTimePickerView(private val sdf: SimpleDateFormat,
                                                           private val textView: TextView) : TimePickerView.OnTimeSelectListener {

    override fun onTimeSelect(date: Date, v: View?) {
        val dateText = sdf.format(date)
        // This overwrites the previous text, so repeated picks leave only the latest date.
        textView.setText(dateText)
    }
}
