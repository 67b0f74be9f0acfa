/*
 * Handles the minus button on a shop goods row. It lowers the GoodInfoBean count and updates the
 * count text. When the count goes from 1 to 0, the minus button and count animate back onto the
 * plus button and are hidden when the animation stops. With isHasAttrSpec set, goods holding more
 * than one selection key are refused with a toast. Every click that is not refused ends with
 * setKindSelectCarNum.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

internal class GoodMinusClickListener(
    private var itemView: View,
    private var owner: ShopGoodAdapterItem,
    private var info: GoodInfoBean,
    private var position: Int)
    : View.OnClickListener {
    override fun onClick(v: View) {
        if(owner.fragment.isHasAttrSpec){
            // More than one key means distinct spec/attribute combinations. A single combination
            // added repeatedly keeps one key and can be decremented here. Only numGood changes;
            // the selection map and list are left as they are.
            if(info.goodsSelectSpec.size > 1){
                owner.baseActivity.showToast("多种规格的商品，请到购物车删除")
                return
            }
        }

        // At a count of 0, neither branch runs, but the cart refresh below still does.
        if(info.numGood > 1){
            info.numGood --
            itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).setText("${info.numGood}")
        }else if(info.numGood > 0){
            // This reverses the plus listener's reveal: both views slide from 0 to the gap to the
            // plus button, spin +360, fade out and accelerate.
            info.numGood--
            ViewAnimator
                .animate(itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai))
                .translationX(0f, (itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat())
                .rotation(0f, 360f)
                .alpha(1f, 0f)
                .duration(300)
                .interpolator(AccelerateInterpolator())
                .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai))
                .translationX(0f, (itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat())
                .rotation(0f, 360f)
                .alpha(1f, 0f)
                .duration(300)
                .interpolator(AccelerateInterpolator())
                .onStop {
                    // Hiding waits until the animation stops so the fade stays visible. INVISIBLE
                    // is the state the plus listener checks before replaying its reveal.
                    itemView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = View.INVISIBLE
                }
                .start()
        }

        owner.fragment.setKindSelectCarNum()
    }
}
