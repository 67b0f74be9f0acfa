/*
 * Handles the add tap on a ShopGoodTuijianAdapter row. Goods with several specs or attributes open
 * a selection dialog; otherwise, when the fragment uses attributes and specs, one order entry is
 * recorded, numGood is raised, the jian controls are animated in if hidden, and the fragment is
 * updated. Fragment updates happen only inside ShopDetailActivity, where shopIsDisAllowPeisong
 * picks between setKindSelectCarNum and addToShopAnim. The GoodInfoBean is shared with
 * TuijianMinusClickListener, so both listeners mutate the same count and selection.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import minotro.hzy.app.R
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

class TuijianPlusClickListener(
    val itemView: View,
    val owner: ShopGoodTuijianAdapter,
    val info: GoodInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps that AppUtil.isFastClick flags are ignored entirely.
        if (AppUtil.isFastClick()) {

        } else {
            if (owner.fragment.isHasAttrSpec) {
                // More than one spec or more than one attribute needs a user choice, so nothing is
                // counted here; what follows the dialog is left to TuijianDismissListener, which
                // receives this listener.
                if (info.goodsSpec.size > 1 || info.goodsAttr.size > 1) {
                    GoodSelectAttrSpecDialogFragment.newInstance(
                        info.goodsId,
                        info
                    ).apply {
                        setMOnDismissListener(TuijianDismissListener(this@TuijianPlusClickListener))

                        show(
                            owner.fragment.childFragmentManager,
                            GoodSelectAttrSpecDialogFragment::class.java.name
                        )
                    }
                } else {
                    val goodOrderInfo = GoodOrderJsonBean().apply {
                        // With at least one of each, the first attribute and first spec are used
                        // with that spec's price; otherwise both ids fall back to "0" and the
                        // good's own price is formatted.
                        if (info.goodsSpec.size > 0 && info.goodsAttr.size > 0) {
                            goodsAttrId = info.goodsAttr[0].id
                            goodsAttrName = ""
                            goodsSpecId = info.goodsSpec[0].id
                            goodsSpecName = ""
                            goodsSpecPrice = info.goodsSpec[0].price
                            goodsId = info.goodsId.toString()
                        } else {
                            goodsAttrId = "0"
                            goodsAttrName = ""
                            goodsSpecId = "0"
                            goodsSpecName = ""
                            goodsSpecPrice = AppUtil.formatPrice(info.price)
                            goodsId = info.goodsId.toString()
                        }
                    }

                    // The key joins attribute id, attribute name and spec id, e.g. ids "3" and "7"
                    // give "37", and the fallbacks give "00". Every tap on a one-spec good builds
                    // the same key, so this keeps one entry while goodsSelectSpecList gains one
                    // per tap, which keeps the minus listener's size > 1 check from blocking it.
                    info.goodsSelectSpec[goodOrderInfo.goodsAttrId + goodOrderInfo.goodsAttrName + goodOrderInfo.goodsSpecId] =
                        goodOrderInfo
                    info.goodsSelectSpecList.add(goodOrderInfo)

                    info.numGood++
                    itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian).text = info.numGood.toString()
                    //动画
                    if (itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility == View.INVISIBLE) {
                        // Only while the jian layout is INVISIBLE: each view starts offset by the
                        // jia button's left minus its own left, e.g. 200 − 40 = 160 px, then
                        // slides, spins and fades back to its place; the layout is shown on start
                        // so the motion is seen.
                        ViewAnimator.animate(itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian))
                            .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian).left).toFloat(), 0f)
                            .rotation(0f, -360f)
                            .alpha(0f, 1f)
                            .duration(300)
                            .interpolator(DecelerateInterpolator())
                            .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian))
                            .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian).left).toFloat(), 0f)
                            .rotation(0f, -360f)
                            .alpha(0f, 1f)
                            .duration(300)
                            .interpolator(DecelerateInterpolator())
                            .onStart {
                                itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility = View.VISIBLE
                            }
                            .start()
                    }

                    val mContext = owner.fragment.mContext
                    // Outside ShopDetailActivity the count changes only on the bean and the
                    // fragment is not told.
                    if (mContext is ShopDetailActivity) {
                        //我的具体数量
                        owner.fragment.updateGoodSelectByTuijianSelect(info)
                        // When shopIsDisAllowPeisong is set only setKindSelectCarNum runs;
                        // otherwise addToShopAnim starts from the jia button toward carNumTip
                        // inside rootLayout.
                        if (mContext.shopIsDisAllowPeisong) {
                            owner.fragment.setKindSelectCarNum(true, false)
                        } else {
                            owner.fragment.addToShopAnim(
                                mContext,
                                itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian),
                                mContext.carNumTip,
                                mContext.rootLayout,
                                false
                            )
                        }
                    }
                }
            } else {
                // Without attributes and specs no order entry is recorded; only numGood grows.
                info.numGood++
                itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian).text = info.numGood.toString()
                //动画
                if (itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility == View.INVISIBLE) {
                    ViewAnimator.animate(itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian))
                        .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian).left).toFloat(), 0f)
                        .rotation(0f, -360f)
                        .alpha(0f, 1f)
                        .duration(300)
                        .interpolator(DecelerateInterpolator())
                        .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian))
                        .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left - itemView.findViewById<TextViewApp>(R.id.num_text_good_tuijian).left).toFloat(), 0f)
                        .rotation(0f, -360f)
                        .alpha(0f, 1f)
                        .duration(300)
                        .interpolator(DecelerateInterpolator())
                        .onStart {
                            itemView.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility = View.VISIBLE
                        }
                        .start()
                }

                val mContext = owner.fragment.mContext
                if (mContext is ShopDetailActivity) {
                    //我的具体数量
                    owner.fragment.updateGoodSelectByTuijianSelect(info)
                } else {
                    // Returning here skips the cart update below, the same ShopDetailActivity-only
                    // rule as the other branch.
                    return
                }
                if (mContext.shopIsDisAllowPeisong) {
                    owner.fragment.setKindSelectCarNum(true, false)
                } else {
                    owner.fragment.addToShopAnim(
                        mContext,
                        itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian),
                        mContext.carNumTip,
                        mContext.rootLayout,
                        false
                    )
                }
            }
        }
    }
}
