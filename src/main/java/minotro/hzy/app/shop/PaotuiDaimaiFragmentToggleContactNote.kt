/*
 * Toggles the contact-me tag and keeps the goods description text in step with it.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

/**
 * 切换是否与我联系
 */
internal class PaotuiDaimaiFragmentToggleContactNote(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<TextViewApp>(R.id.yuwolianxi_select).isSelected = !rootView.findViewById<TextViewApp>(R.id.yuwolianxi_select).isSelected
        // When the tag is turned on, the phrase is inserted at selectionStart, so text on both
        // sides of the cursor is kept.
        if (rootView.findViewById<TextViewApp>(R.id.yuwolianxi_select).isSelected) rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text.insert(rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).selectionStart, "与我联系")
        else {
            // When the tag is turned off, every occurrence of the phrase is removed, including any
            // the user typed. For example, "A与我联系B" becomes "AB", and the next lines put the
            // cursor at the end, index 2.
            val text = rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text.toString().replace("与我联系", "")
            rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).setText(text)
            rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).setSelection(text.length)
        }
    }
}
