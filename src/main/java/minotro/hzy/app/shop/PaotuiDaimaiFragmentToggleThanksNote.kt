/*
 * Toggles the thank-you tag and keeps the goods description text in step with it.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

/**
 * 切换备注谢谢
 */
internal class PaotuiDaimaiFragmentToggleThanksNote(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<TextViewApp>(R.id.xiexie_select).isSelected = !rootView.findViewById<TextViewApp>(R.id.xiexie_select).isSelected
        // When the tag is turned on, "谢谢" is inserted at selectionStart, so text before and after
        // the cursor stays in place.
        if (rootView.findViewById<TextViewApp>(R.id.xiexie_select).isSelected) rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text.insert(rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).selectionStart, "谢谢")
        else {
            // When the tag is turned off, every "谢谢" in the text is removed, including ones the
            // user typed. For example, "谢谢A谢谢" becomes "A", with the cursor at the end, index 1.
            val text = rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text.toString().replace("谢谢", "")
            rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).setText(text)
            rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).setSelection(text.length)
        }
    }
}
