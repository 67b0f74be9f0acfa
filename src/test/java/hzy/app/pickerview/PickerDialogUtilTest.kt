/*
 * Drives PickerDialogUtil's time picker and its three-level area picker under Robolectric, then
 * checks the values passed to their callbacks. Each test builds a picker on a bare resumed
 * Activity and calls show() before touching any column. Columns are found in the picker's rootView
 * by their pickerview_column ids. A column is turned through NumberPicker's change path, so the
 * picker's own listener refills the dependent columns, as a swipe would. Pressing the submit view
 * then hands the chosen values to the callback.
 */
package hzy.app.pickerview

import android.app.Activity
import android.widget.NumberPicker
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.Area
import hzy.app.pickerview.wheelview.BasePickerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/** The pickers as the order screens open them: a time within [now, a year on], provinces with their cities. */
@RunWith(RobolectricTestRunner::class)
class PickerDialogUtilTest {

    /**
     * Created, started and resumed, so the pickers have a window context; JUnit makes a new test
     * instance, and so a new Activity, for each test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun BasePickerView.column(id: Int): NumberPicker = rootView.findViewById(id)

    /** Turns a column as the user's swipe does (the listener hears the change). */
    private fun NumberPicker.turnTo(index: Int) {
        // setValueInternal is private, so it is reached by reflection; its second argument true
        // fires OnValueChangeListener, which the public setValue does not.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(this, index, true)
    }

    private fun BasePickerView.submit() = rootView.findViewById<android.view.View>(R.id.pickerview_submit).performClick()

    /**
     * clear() first zeroes seconds and milliseconds, so equal arguments give equal instants; the
     * month is Calendar's zero-based constant.
     */
    private fun at(y: Int, m: Int, d: Int, h: Int = 0, min: Int = 0) =
        Calendar.getInstance().apply { clear(); set(y, m, d, h, min) }

    @Test
    fun timeStaysWithinTheRange() {
        var picked: Date? = null
        val start = at(2026, Calendar.MARCH, 15, 10, 30)
        val end = at(2027, Calendar.MARCH, 15, 10, 30)
        // The default of 1 January 2026 lies before start, and end is exactly one year after
        // start.
        val picker = PickerDialogUtil.initTimePickViewWithHourMinute(activity, { date, _ -> picked = date },
            at(2026, Calendar.JANUARY, 1), start, end, "选择取件时间")
        picker.show()
        // a default before the start is raised to it
        picker.submit()
        assertEquals(start.time, picked)
        // in the end year, the months run only up to the end's month
        picker.show()
        // Index 1 of the year column is the second year offered, 2027, which is the end's year.
        picker.column(R.id.pickerview_column1).turnTo(1)
        assertEquals(listOf("01月", "02月", "03月"), picker.column(R.id.pickerview_column2).displayedValues.toList())
        picker.submit()
        // With the months cut at March, submitting yields end to the millisecond.
        assertEquals(end.time, picked)
    }

    private fun area(name: String) = Area().apply { this.name = name }

    @Test
    fun citiesFollowTheProvince() {
        var picked = listOf<Int>()
        // The initial selection 0, 1, 0 is the first province, its second city, and that city's
        // first district; the lists are parallel, so the districts of city j in province i sit at
        // [i][j].
        val picker = PickerDialogUtil.initCityPickView(activity, 0, 1, 0,
            arrayListOf(area("安徽省"), area("上海市")),
            arrayListOf(arrayListOf(area("合肥市"), area("芜湖市")), arrayListOf(area("上海市"))),
            arrayListOf(
                arrayListOf(arrayListOf(area("蜀山区"), area("包河区")), arrayListOf(area("镜湖区"))),
                arrayListOf(arrayListOf(area("黄浦区"), area("静安区")))
            )) { o1, o2, o3, _, _ -> picked = listOf(o1, o2, o3) }
        picker.show()
        assertEquals("芜湖市", picker.column(R.id.pickerview_column2).let { it.displayedValues[it.value] })
        assertEquals(listOf("镜湖区"), picker.column(R.id.pickerview_column3).displayedValues.toList())
        // Turning the province resets the city to the new province's only city and refills the
        // districts from [1][0].
        picker.column(R.id.pickerview_column1).turnTo(1)
        assertEquals(listOf("上海市"), picker.column(R.id.pickerview_column2).displayedValues.toList())
        assertEquals(listOf("黄浦区", "静安区"), picker.column(R.id.pickerview_column3).displayedValues.toList())
        picker.column(R.id.pickerview_column3).turnTo(1)
        picker.submit()
        // The callback receives indices rather than names: province 1, city 0, district 1.
        assertEquals(listOf(1, 0, 1), picked)
    }
}
