/*
 * Reveals the recommended good's minus-and-count layout once its entry animation begins, so the
 * views appear only as they move in.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.R
import com.github.florent37.viewanimator.AnimationListener

class ShopTuijianStartListener(private val owner: ShopTuijianDismissListener) : AnimationListener.Start {
    override fun onStart() {
        owner.parent.view.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility = View.VISIBLE
    }

}
