/*
 * Flips the selected state of the agree_img image, which is the state OrderSubmitClickListener
 * checks before it opens payment.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.ImageView

import minotro.hzy.app.R

class AgreeToggleClickListener(private val rootView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        rootView.findViewById<ImageView>(R.id.agree_img).isSelected =
                !rootView.findViewById<ImageView>(R.id.agree_img).isSelected
    }
}
