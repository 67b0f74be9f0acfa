/*
 * Handles the minus button of a recommended-goods row and reverses what the add listener does. In
 * attribute and spec mode, when info holds more than one selected entry, it only shows a toast.
 * Otherwise it lowers numGood. When the count drops from one to zero, it plays the add animation
 * in reverse and hides the minus-and-count layout. The fragment is then given info and the cart
 * count is refreshed. Unlike the add path, it has no fast-click check and does not check for
 * ShopDetailActivity.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import minotro.hzy.app.R
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

class ShopGoodTuijianRemoveListener(
    private val itemView: View?,
    private val adapter: ShopGoodTuijianAdapter,
    private val info: GoodInfoBean
) : View.OnClickListener {


    override fun onClick(view: View?) {
        // With two or more distinct selections the row cannot be decremented here; the toast sends
        // the user to the cart instead.
        if (adapter.fragment.isHasAttrSpec && info.goodsSelectSpec.size > 1) {
            adapter.baseActivity.showToast("多种规格的商品，请到购物车删除")

        } else {
            // Example: 3 becomes 2. Only the text changes, and the layout stays visible.
            if (info.numGood > 1) {
                info.numGood -= 1
                itemView!!.findViewById<TextViewApp>(R.id.num_text_good_tuijian).text =
                    info.numGood.toString()//更新数量显示

            } else if (info.numGood > 0) {
                // 1 becomes 0. The minus button and count slide toward the plus button's offset,
                // spin and fade out over 300 ms.
                info.numGood -= 1
                ViewAnimator
                    .animate(itemView!!.findViewById<View>(R.id.jian_imgbtn_good_tuijian))//对减按钮做动画
                    .translationX(
                        0f,
                        (itemView.findViewById<View>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<View>(
                            R.id.jian_imgbtn_good_tuijian
                        ).left).toFloat()
                    )
                    .rotation(0f, 360f)
                    .alpha(1f, 0f)
                    .duration(300)
                    .interpolator(AccelerateInterpolator())
                    .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian))//对文字做动画
                    .translationX(
                        0f,
                        (itemView.findViewById<View>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<TextViewApp>(
                            R.id.num_text_good_tuijian
                        ).left).toFloat()
                    )
                    .rotation(0f, 360f)
                    .alpha(1f, 0f)
                    .duration(300)
                    .interpolator(AccelerateInterpolator())
                    .onStop(object : AnimationListener.Stop {
                        // The layout is hidden only after the animation ends. INVISIBLE is the
                        // state the add listener checks before it plays its reveal animation.
                        override fun onStop() {
                            itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility =
                                View.INVISIBLE
                        }
                    })
                    .start()

            }

            // This runs even when numGood was already 0 and nothing was decremented.
            adapter.fragment.updateGoodSelectByTuijianSelect(
                info
            )//更新选择商品
            adapter.fragment.setKindSelectCarNum(true, false)
        }

    }


}
