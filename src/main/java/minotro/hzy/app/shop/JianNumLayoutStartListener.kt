/*
 * Makes jian_num_layout visible at the moment the slide-in animation starts, so the minus button
 * and count appear while moving.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.github.florent37.viewanimator.AnimationListener

internal class JianNumLayoutStartListener(val owner: GoodSelectDismissListener) : AnimationListener.Start {
    override fun onStart() {
        owner.owner.root.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = View.VISIBLE
    }

}
