/*
 * Handles the minus button on a goods row. It refuses when several spec selections exist;
 * otherwise it lowers numGood and updates the row, then refreshes the cart count through
 * setKindSelectCarNum.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

class MinusGoodClickListener(private val rootView: View, private val owner: ShopGoodAdapterItemListener, private val info: GoodInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // A map with more than one key blocks the decrement. The early return also skips the cart
        // refresh at the end. With one key it falls through, and decrementing does not remove
        // entries from goodsSelectSpec or goodsSelectSpecList.
        if (owner.fragment.isHasAttrSpec && info.goodsSelectSpec.size > 1) {
            owner.baseActivity.showToast("多种规格的商品，请到购物车删除")
            return
        } else if (info.numGood > 1) {
            info.numGood--
            rootView.findViewById<TextViewApp>(R.id.num_text_good_waimai).text = info.numGood.toString()
        } else if (info.numGood > 0) {
            info.numGood--
            ViewAnimator
                    .animate(rootView.findViewById(R.id.jian_imgbtn_good_waimai))
                    .translationX(0f, (rootView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - rootView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat())
                    .rotation(0f, 360f)
                    .alpha(1f, 0f)
                    .duration(300)
                    .interpolator(AccelerateInterpolator())
                    .andAnimate(rootView.findViewById(R.id.num_text_good_waimai))
                    .translationX(0f, (rootView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - rootView.findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat())
                    .rotation(0f, 360f)
                    .alpha(1f, 0f)
                    .duration(300)
                    .interpolator(AccelerateInterpolator())
                    .onStop(object : AnimationListener.Stop {
                        override fun onStop() {
                            // Hiding at onStop lets the animation play first. INVISIBLE is the
                            // state AddGoodClickListener checks to replay its reveal.
                            rootView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = View.INVISIBLE
                        }
                    }).start()

        }
        owner.fragment.setKindSelectCarNum()
    }
}
