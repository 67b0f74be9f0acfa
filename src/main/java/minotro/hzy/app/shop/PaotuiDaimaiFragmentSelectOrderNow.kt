/*
 * Switches the purchase mode to nearby buying. It selects that option, clears the
 * specified-address option, hides the address block, and asks the fragment for a new base price.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R

import hzy.app.networklibrary.view.TextViewApp

/**
 * 选择就近购买
 */
internal class PaotuiDaimaiFragmentSelectOrderNow(private val rootView: View, private val fragment: PaotuiDaimaiFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected = false
        rootView.findViewById<TextViewApp>(R.id.jiujingoumai).isSelected = true
        // With the block GONE, SubmitClick skips its specified-address text check, because that
        // check needs the block to be VISIBLE.
        rootView.findViewById<LinearLayout>(R.id.zhidingdizhi_layout).visibility = View.GONE
        fragment.requestBasePrice()
    }
}
