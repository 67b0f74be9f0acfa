/*
 * Makes the row's decrement layout visible when the reveal animation begins, so the minus button
 * and count are shown as they start fading in.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.github.florent37.viewanimator.AnimationListener

internal class ShopGoodStartListener(private val itemView: View) : AnimationListener.Start {

    private val llayout_jian_num: LinearLayout
        get() = itemView.findViewById(R.id.jian_num_layout)

    override fun onStart() {
        llayout_jian_num.visibility = View.VISIBLE
    }
}
