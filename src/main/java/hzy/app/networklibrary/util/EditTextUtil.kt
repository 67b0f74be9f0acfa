/*
 * Helpers for an EditText. One reads the length limit installed through InputFilter.LengthFilter
 * by reflection; the other focuses the field and asks the input method to show the keyboard.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object EditTextUtil {

    // 获得输入框的限制最大长度，读取最后一个LengthFilter的mMax
    fun getMaxLength(editText: EditText): Int {
        var length = 0
        try {
            for (filter in editText.filters) {
                val filterClass = filter.javaClass
                // Each matching filter overwrites length, so with several LengthFilters the last
                // one wins. With no match, or if reflection throws, the result stays 0.
                if (filterClass.name == "android.text.InputFilter\$LengthFilter") {
                    val maxField = filterClass.getDeclaredField("mMax")
                    maxField.isAccessible = true
                    length = maxField.get(filter) as Int
                }
            }
        } catch (e: Exception) {
            LogUtil.show("=====getMaxLength====错误====", this)
            e.printStackTrace()
        }

        return length
    }

    // 输入框获取焦点并弹出软键盘
    fun showSoft(context: Context, view: EditText) {
        // The view is made focusable first so that requestFocus can take effect before
        // showSoftInput is called.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

}
