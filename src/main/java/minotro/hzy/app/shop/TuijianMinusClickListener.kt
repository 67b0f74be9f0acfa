/*
 * Lowers the count of one good in a ShopGoodTuijianAdapter row and reports it to the adapter's
 * fragment, sharing numGood and the selected-spec data with TuijianPlusClickListener through the
 * same GoodInfoBean.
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

class TuijianMinusClickListener(
    private val itemView: View,
    private val owner: ShopGoodTuijianAdapter,
    private val info: GoodInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // With attributes and specs on, a good holding more than one selected spec entry is not
        // reduced here; the toast points to the cart and nothing changes.
        if (owner.fragment.isHasAttrSpec) {
            if (info.goodsSelectSpec.size > 1) {//多规格
                owner.baseActivity.showToast("多种规格的商品，请到购物车删除")
                return
            }
        }

        if (info.numGood > 1) {
            info.numGood--
            itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian).text = info.numGood.toString()
        } else if (info.numGood > 0) {
            // Count 1 becomes 0: the jian button and count text spin, fade and slide by the gap to
            // the jia button, then the layout goes INVISIBLE, the state the plus listener checks
            // before animating them back.
            info.numGood -= 1
            //动画
            ViewAnimator.animate(itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian))
                .translationX(0f, (itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian).left).toFloat())
                .rotation(0f, 360f)
                .alpha(1f, 0f)
                .duration(300)
                .interpolator(AccelerateInterpolator())
                .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian))
                .translationX(0f, (itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian).left).toFloat())
                .rotation(0f, 360f)
                .alpha(1f, 0f)
                .duration(300)
                .interpolator(AccelerateInterpolator())
                .onStop {
                    itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility = View.INVISIBLE
                }
                .start()
        }


        // Runs even when numGood was already 0, so the fragment resyncs on every tap that passes
        // the spec check.
        owner.fragment.updateGoodSelectByTuijianSelect(info)

        owner.fragment.setKindSelectCarNum(true, false)
    }
}
