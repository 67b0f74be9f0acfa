/*
 * Copies the title tip layout's height into the fragment; run it after layout, since an unmeasured
 * view reports 0.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.R

class TitleLayoutHeightTask(private val view: View, private val fragment: ShopSelectGoodFragment2) : Runnable {
    override fun run() {
        fragment.titleLayoutHeight = view.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).height
    }
}
