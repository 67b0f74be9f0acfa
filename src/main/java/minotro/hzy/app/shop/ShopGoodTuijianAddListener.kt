/*
 * Handles a tap on the add button of a recommended-goods row. Taps that come too fast after
 * another are dropped. When the fragment uses attributes and specs and the good has more than one
 * of either, a selection dialog is shown. Otherwise a default selection may be recorded on info,
 * numGood goes up by one, the hidden minus button and count are animated in, and inside
 * ShopDetailActivity the fragment's selection is updated before the cart count is refreshed or the
 * fly-to-cart animation runs. The count and selections live on info, which the remove listener
 * also reads and changes.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import minotro.hzy.app.R
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * itemView may be null in the type, but the direct-add path force-unwraps it, so rows must pass a
 * real view.
 */
class ShopGoodTuijianAddListener(
    val itemView: View?,
    val adapter: ShopGoodTuijianAdapter,
    val info: GoodInfoBean
) : View.OnClickListener {


    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // Only counts above one open the dialog, so a good with exactly one spec and one attribute
        // skips it and is added directly.
        if (adapter.fragment.isHasAttrSpec && (info.goodsSpec.size > 1 || info.goodsAttr.size > 1)) {
            GoodSelectAttrSpecDialogFragment.newInstance(info.goodsId, info)
                .apply {
                    // The dismiss listener is built from this listener, which gives it access to
                    // itemView, adapter and info.
                    mOnDismissListener =
                        ShopGoodTuijianDismissListener(this@ShopGoodTuijianAddListener)
                }
                .show(
                    adapter.fragment.childFragmentManager,
                    GoodSelectAttrSpecDialogFragment::class.java.name
                )
        } else {//最多1个规格或无规格， 那么直接加入购物车
            if (adapter.fragment.isHasAttrSpec) {
                val goodOrderJsonBean = GoodOrderJsonBean()
                // Neither list has more than one entry on this path, so non-empty here means
                // exactly one of each, and index 0 is that single choice.
                if (info.goodsSpec.isNotEmpty() && info.goodsAttr.isNotEmpty()) {//有属性
                    goodOrderJsonBean.goodsAttrId = info.goodsAttr[0].id
                    goodOrderJsonBean.goodsAttrName = ""
                    goodOrderJsonBean.goodsSpecId = info.goodsSpec[0].id
                    goodOrderJsonBean.goodsSpecPrice = info.goodsSpec[0].price

                } else {//规格或属性为空
                    // With no spec or attribute, both ids are "0" and the price comes from the
                    // good's base price.
                    goodOrderJsonBean.goodsAttrId = "0"
                    goodOrderJsonBean.goodsAttrName = ""
                    goodOrderJsonBean.goodsSpecId = "0"
                    goodOrderJsonBean.goodsSpecPrice = AppUtil.formatPrice(info.price)
                }
                goodOrderJsonBean.goodsSpecName = ""
                goodOrderJsonBean.goodsId = info.goodsId.toString()

                // The key joins attribute id, the empty name and spec id, so attribute "5" with
                // spec "9" gives "59" and the empty case gives "00". A repeat tap reuses the same
                // key, while the list gains one entry per tap.
                info.goodsSelectSpec.put(
                    goodOrderJsonBean.goodsAttrId + goodOrderJsonBean.goodsAttrName + goodOrderJsonBean.goodsSpecId,
                    goodOrderJsonBean
                )
                info.goodsSelectSpecList.add(goodOrderJsonBean)
            }

            // The count goes up in every direct-add case, whether or not attribute and spec mode
            // is on.
            info.numGood += 1
            itemView!!.findViewById<TextViewApp>(R.id.num_text_good_tuijian).text =
                info.numGood.toString()//更新数量显示

            // INVISIBLE marks a row with no items. The minus button and count start offset by the
            // plus button's left minus their own left, so they slide out from under the plus
            // button, spin and fade in over 300 ms.
            if (itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility == View.INVISIBLE) {//如果处于隐藏
                ViewAnimator
                    .animate(itemView.findViewById<View>(R.id.jian_imgbtn_good_tuijian))//对减按钮做动画
                    .translationX(
                        (itemView.findViewById<View>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<View>(
                            R.id.jian_imgbtn_good_tuijian
                        ).left).toFloat(),
                        0f
                    )
                    .rotation(0f, -360f)
                    .alpha(0f, 1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian))//对文字做动画
                    .translationX(
                        (itemView.findViewById<View>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<TextViewApp>(
                            R.id.num_text_good_tuijian
                        ).left).toFloat(),
                        0f
                    )
                    .rotation(0f, -360f)
                    .alpha(0f, 1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .onStart(object : AnimationListener.Start {
                        // The layout is made visible when the animation starts, so the sliding
                        // views can be seen.
                        override fun onStart() {
                            itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility =
                                View.VISIBLE
                        }
                    })
                    .start()

            }

            // Outside ShopDetailActivity only info and the row are updated.
            if (adapter.fragment.mContext is ShopDetailActivity) {//在商家详情页
                adapter.fragment.updateGoodSelectByTuijianSelect(info)//更新选择商品

                // With delivery disallowed the cart count is refreshed directly; otherwise the
                // animation starts at the plus button and ends at carNumTip inside rootLayout.
                if ((adapter.fragment.mContext as ShopDetailActivity).shopIsDisAllowPeisong) {//不允许配送
                    adapter.fragment.setKindSelectCarNum(true, false)

                } else {//允许配送，实现加入购物车动画
                    adapter.fragment.addToShopAnim(
                        adapter.fragment.mContext!!,
                        itemView.findViewById(R.id.jia_imgbtn_good_tuijian),
                        (adapter.fragment.mContext as ShopDetailActivity).carNumTip,
                        (adapter.fragment.mContext as ShopDetailActivity).rootLayout,
                        false
                    )
                }

            }
        }

    }


}
