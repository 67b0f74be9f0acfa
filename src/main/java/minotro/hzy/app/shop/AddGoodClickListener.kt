/*
 * Handles a tap on a goods row's plus button. If the shop uses attributes or specs and this good
 * has more than one of either, it opens a selection dialog. Otherwise it raises the count
 * directly, and first records a single selection in the bean's maps when attributes or specs
 * apply. It then shows the new count and, if the minus controls were hidden, animates them out
 * from the plus button. Last, in ShopDetailActivity only, it updates the cart count or plays the
 * add-to-cart animation.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

class AddGoodClickListener(internal val rootView: View, internal val owner: ShopGoodAdapterItemListener, internal val info: GoodInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The dialog opens only when both conditions hold. For example, 1 spec and 2 attrs opens
        // it, while 1 and 1 falls to the direct path.
        if (owner.fragment.isHasAttrSpec && (info.goodsSpec.size > 1 || info.goodsAttr.size > 1)) {
            GoodSelectAttrSpecDialogFragment.newInstance(info.goodsId, info).apply {
                // The dismiss listener gets this instance so it can act on the row once the dialog
                // closes; this path does not change numGood itself.
                mOnDismissListener = AddGoodDismissListener(this@AddGoodClickListener)
            }.show(owner.fragment.childFragmentManager, GoodSelectAttrSpecDialogFragment::class.java.name)
        } else {
            if (owner.fragment.isHasAttrSpec) {
                // Only one spec/attr: record the single selection directly instead of opening the dialog
                val orderBean = GoodOrderJsonBean()
                // Both lists must be non-empty to use their first entries. If either is empty, the
                // ids are "0" and the price comes from info.price.
                if (info.goodsSpec.isNotEmpty() && info.goodsAttr.isNotEmpty()) {
                    orderBean.goodsAttrId = info.goodsAttr[0].id
                    orderBean.goodsAttrName = ""
                    orderBean.goodsSpecId = info.goodsSpec[0].id
                    orderBean.goodsSpecPrice = info.goodsSpec[0].price
                } else {
                    orderBean.goodsAttrId = "0"
                    orderBean.goodsAttrName = ""
                    orderBean.goodsSpecId = "0"
                    orderBean.goodsSpecPrice = AppUtil.formatPrice(info.price)
                }
                orderBean.goodsSpecName = ""
                orderBean.goodsId = info.goodsId.toString()
                // The key joins attr id, attr name and spec id with no separator, e.g. "5" + "" +
                // "7" gives "57". Repeated taps overwrite one map entry, but the list below grows
                // by one per tap.
                info.goodsSelectSpec[orderBean.goodsAttrId + orderBean.goodsAttrName + orderBean.goodsSpecId] = orderBean
                info.goodsSelectSpecList.add(orderBean)
            }
            // The count rises in both direct paths, with or without attributes and specs.
            info.numGood++
            rootView.findViewById<TextViewApp>(R.id.num_text_good_waimai).text =
                    info.numGood.toString()
            val layout: LinearLayout = rootView.findViewById(R.id.jian_num_layout)
            // INVISIBLE marks a count that was zero before this tap, the state
            // MinusGoodClickListener leaves behind. The minus button and count start offset by
            // their distance from the plus button's left and slide back to 0 while rotating and
            // fading in over 300 ms.
            if (layout.visibility == View.INVISIBLE) {
                ViewAnimator
                        .animate(rootView.findViewById(R.id.jian_imgbtn_good_waimai))
                        .translationX((rootView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - rootView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat(), 0f)
                        .rotation(0f, -360f)
                        .alpha(0f, 1f)
                        .duration(300)
                        .interpolator(DecelerateInterpolator())
                        .andAnimate(rootView.findViewById(R.id.num_text_good_waimai))
                        .translationX((rootView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - rootView.findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat(), 0f)
                        .rotation(0f, -360f)
                        .alpha(0f, 1f)
                        .duration(300)
                        .interpolator(DecelerateInterpolator())
                        .onStart(object : AnimationListener.Start {
                            override fun onStart() {
                                // The layout becomes visible at the start so its children show
                                // during the animation.
                                rootView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = View.VISIBLE
                            }
                        }).start()
            }
            val mContext = owner.fragment.mContext
            // Any other context gets no cart update from this tap.
            if (mContext is ShopDetailActivity) {
                // When this flag is true, only the cart count is refreshed, with no animation from
                // the plus button.
                if (mContext.shopIsDisAllowPeisong) {
                    owner.fragment.setKindSelectCarNum()
                } else {
                    owner.fragment.addToShopAnim(
                            mContext,
                            rootView.findViewById(R.id.jia_imgbtn_good_waimai),
                            mContext.carNumTip,
                            mContext.rootLayout
                    )
                }
            }
        }
    }
}
