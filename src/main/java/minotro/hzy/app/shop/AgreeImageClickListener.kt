/*
 * Flips the selected state of the agree_img view found inside rootView on every click, whichever
 * view actually received the click.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.ImageView

import minotro.hzy.app.R

internal class AgreeImageClickListener(val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val iv = rootView.findViewById<ImageView>(R.id.agree_img)
        iv.isSelected = !iv.isSelected
    }

}
