package hzy.app.networklibrary.util

import android.text.InputFilter
import android.text.Spanned

object FloatEditTextFilter2 : InputFilter {
    override fun filter(sequence: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {
        // 判断小数点后只能输入2为
        if ((sequence == "." || sequence == "0") && dest.toString().isEmpty()) {
            // Typing "." or "0" into an empty field becomes "0.".
            return "0."
        } else if (dest.toString().contains(".")) {
            val index = dest.toString().indexOf(".")
            val mlength = dest.toString().substring(index).length
            // Two decimals already present, e.g. "12.34" gives ".34" of length 3, so input after the
            // decimal point is rejected.
            if (mlength == 3 && dstart > index) {
                return ""
            }
        }
        // null keeps the typed text unchanged.
        return null
    }
}
