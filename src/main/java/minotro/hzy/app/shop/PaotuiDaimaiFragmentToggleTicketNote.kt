/*
 * Toggles the receipt-needed tag and keeps the goods description text in step with it.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

/**
 * 切换是否需要小票
 */
internal class PaotuiDaimaiFragmentToggleTicketNote(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<TextViewApp>(R.id.xuyaoxiaopiao_select).isSelected = !rootView.findViewById<TextViewApp>(R.id.xuyaoxiaopiao_select).isSelected
        // When the tag is turned on, the phrase is inserted at selectionStart, so text on both
        // sides of the cursor is kept.
        if (rootView.findViewById<TextViewApp>(R.id.xuyaoxiaopiao_select).isSelected) rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text.insert(rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).selectionStart, "需要小票")
        else {
            // When the tag is turned off, every occurrence of the phrase is removed, including any
            // the user typed. For example, "X需要小票" becomes "X", with the cursor at index 1.
            val text = rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text.toString().replace("需要小票", "")
            rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).setText(text)
            rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).setSelection(text.length)
        }
    }
}
