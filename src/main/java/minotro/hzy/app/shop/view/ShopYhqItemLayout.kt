/*
 * Inflates a fixed text item layout into this frame when it is built and sizes it to wrap its
 * content; it holds no data and has no methods.
 */
package minotro.hzy.app.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import minotro.hzy.app.R

class ShopYhqItemLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null)
    : FrameLayout(context, attr) {

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Because this frame is passed as root, inflate returns the frame itself, so the
        // wrap-content params are set on this view.
        val view = LayoutInflater.from(mContext).inflate(R.layout.shop_item_yhq_text, this)
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
