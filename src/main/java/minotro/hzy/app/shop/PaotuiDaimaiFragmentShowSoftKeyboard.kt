/*
 * Click handler that first drops focus from whatever view in the activity window holds it, then
 * asks EditTextUtil to show the keyboard for the goods description field.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.EditTextApp

/**
 * 清除当前焦点，并弹出商品描述输入框的软键盘
 */
internal class PaotuiDaimaiFragmentShowSoftKeyboard(private val rootView: View, private val fragment: PaotuiDaimaiFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mContext.window.decorView.clearFocus()
        EditTextUtil.showSoft(fragment.mContext, rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit))
    }
}
