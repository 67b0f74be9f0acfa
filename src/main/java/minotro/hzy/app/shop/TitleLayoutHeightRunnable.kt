/*
 * Records the height of a row's title layout in the fragment; it must run after layout, since the
 * height reads zero before the view is measured.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R

class TitleLayoutHeightRunnable(val itemView: View, val fragment: ShopSelectGoodFragment) : Runnable {

    override fun run() {
        //设置滑动标题条高度
        fragment.titleLayoutHeight = itemView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).height
    }
}
