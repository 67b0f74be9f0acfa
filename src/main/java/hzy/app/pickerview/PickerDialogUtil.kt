/*
 * Each builder creates an OptionsPickerView or a TimePickerView with the caller's listener, fills
 * it and sets the initial selection. The two date builders differ only in the five column flags
 * they pass to initTimePick.
 */
package hzy.app.pickerview

import android.content.Context
import hzy.app.networklibrary.basbean.Area
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.util.Calendar

/**
 * 选择器弹框: 省市区三级联动, 日期, 日期加时分. 返回的选择器由调用方 show().
 */
object PickerDialogUtil {

    /**
     * 省市区选择器, list2[i] 是 list1[i] 的市, list3[i][j] 是 list2[i][j] 的区, 默认选中 option1/2/3
     */
    fun initCityPickView(
        mContext: Context, option1: Int, option2: Int, option3: Int,
        list1: ArrayList<Area>, list2: ArrayList<ArrayList<Area>>, list3: ArrayList<ArrayList<ArrayList<Area>>>,
        listener: OptionsPickerView.OnOptionsSelectListener
    ): OptionsPickerView {
        val pvOptions = OptionsPickerView(mContext, listener)
        pvOptions.setTitleText("城市选择")
        // The three nested lists become name strings of the same shape, and a null name becomes an
        // empty entry, so the indexes still line up with the Area lists.
        pvOptions.setPicker(
            list1.map { it.name ?: "" },
            list2.map { city -> city.map { it.name ?: "" } },
            list3.map { city -> city.map { district -> district.map { it.name ?: "" } } }
        )
        pvOptions.setSelectOptions(option1, option2, option3)
        return pvOptions
    }

    /**
     * 年月日选择器, 范围 startDate 到 endDate
     */
    fun initTimePickView(
        mContext: Context, listener: TimePickerView.OnTimeSelectListener,
        selectedDate: Calendar, startDate: Calendar, endDate: Calendar, title: String
    ): TimePickerView {
        // The first three flags are on in both builders; the last two are on only in the
        // hour-and-minute one.
        return initTimePick(mContext, booleanArrayOf(true, true, true, false, false), listener, selectedDate, startDate, endDate, title)
    }

    /**
     * 年月日时分选择器, 范围 startDate 到 endDate
     */
    fun initTimePickViewWithHourMinute(
        mContext: Context, listener: TimePickerView.OnTimeSelectListener,
        selectedDate: Calendar, startDate: Calendar, endDate: Calendar, title: String
    ): TimePickerView {
        return initTimePick(mContext, booleanArrayOf(true, true, true, true, true), listener, selectedDate, startDate, endDate, title)
    }

    private fun initTimePick(
        mContext: Context, type: BooleanArray, listener: TimePickerView.OnTimeSelectListener,
        selectedDate: Calendar, startDate: Calendar, endDate: Calendar, title: String
    ): TimePickerView {
        // The flags array is passed on as given, and selectedDate, startDate and endDate are not
        // checked against each other here.
        val pvTime = TimePickerView(mContext, type, listener)
        pvTime.setTitleText(title)
        pvTime.setDate(selectedDate)
        pvTime.setRangDate(startDate, endDate)
        return pvTime
    }
}
