/*
 * Inflates a fixed spec-item layout into this linear layout when it is built and sizes it to wrap
 * its content; it has no data or methods.
 */
package minotro.hzy.app.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import minotro.hzy.app.R

class AttrSpecSelectItemLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null)
    : LinearLayout(context, attr) {

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // With this as root, inflate attaches the layout and returns this view, so apply sets the
        // wrap-content params on the view itself.
        LayoutInflater.from(mContext).inflate(R.layout.shop_good_item_atrr_spec, this).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
