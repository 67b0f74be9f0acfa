package minotro.hzy.app.shop

import android.view.View
import android.widget.ImageView

import minotro.hzy.app.R

/**
 * 切换同意跑腿服务协议
 */
internal class PaotuiDaimaiFragmentToggleAgree(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The selected state is read and inverted on each tap, with no other side effects.
        rootView.findViewById<ImageView>(R.id.agree_img).isSelected = !rootView.findViewById<ImageView>(R.id.agree_img).isSelected
    }
}
