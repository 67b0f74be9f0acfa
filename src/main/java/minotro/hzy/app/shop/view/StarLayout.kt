/*
 * Shows a read-only star rating with its score as text. The star layout is inflated in the
 * constructor, and touch is turned off there. showScore then sets both the star mark and the
 * number from the same score.
 */
package minotro.hzy.app.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.shop_item_star_layout.view.*

class StarLayout(mContext: Context, attr: AttributeSet? = null)
    : FrameLayout(mContext, attr) {

    init {
        init(mContext)
    }

    private lateinit var view: View
    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.shop_item_star_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Turning off touch keeps the stars display-only, so only showScore changes the mark.
        star.setAllowTouch(false)
    }

    fun showScore(score: Double) {
        star.setMark(score.toFloat())
        star_num_text.text = AppUtil.formatPrice(score)
        initStarImg(score)
    }

    private fun initStarImg(score: Double) {

    }
}
