/*
 * Switches the purchase mode to buying at a specified address. It selects that option, clears the
 * nearby option, shows the address input block, and asks the fragment for a new base price.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R

import hzy.app.networklibrary.view.TextViewApp

/**
 * 选择指定地址购买
 */
internal class PaotuiDaimaiFragmentSelectFixedAddress(private val rootView: View, private val fragment: PaotuiDaimaiFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both option flags are set on every click, which keeps the two modes mutually exclusive.
        rootView.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected = true
        rootView.findViewById<TextViewApp>(R.id.jiujingoumai).isSelected = false
        rootView.findViewById<LinearLayout>(R.id.zhidingdizhi_layout).visibility = View.VISIBLE
        fragment.requestBasePrice()
    }
}
