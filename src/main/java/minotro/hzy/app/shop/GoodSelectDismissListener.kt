/*
 * Records a confirmed spec choice for one good and updates its on-screen count. The dialog's
 * confirm callback builds a GoodOrderJsonBean from the chosen attribute and spec, then stores it
 * in both owner.info's map and its list. It also raises numGood and shows the new total. The first
 * time the minus/count layout is still invisible, it animates that layout into view. The shop's
 * cart display is updated last.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.view.TextViewApp

internal class GoodSelectDismissListener(val owner: GoodSelectLambda) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {
        val bean = GoodOrderJsonBean()
        bean.goodsAttrId = goodsAttrId
        bean.goodsAttrName = goodsAttrName
        bean.goodsSpecId = goodsSpecId
        bean.goodsSpecPrice = goodsSpecPrice
        bean.goodsSpecName = goodsSpecName
        bean.goodsId = goodId.toString()
        // The key joins attribute id, attribute name and spec id with no separator, e.g. "1" +
        // "red" + "5" gives "1red5". Picking the same combination again replaces the map entry,
        // but the list still gains another bean.
        owner.info.goodsSelectSpec[bean.goodsAttrId + bean.goodsAttrName + bean.goodsSpecId] = bean
        owner.info.goodsSelectSpecList.add(bean)
        // Every confirm adds exactly one, including repeated choices.
        owner.info.numGood++
        owner.root.findViewById<TextViewApp>(R.id.num_text_good_waimai).text = owner.info.numGood.toString()
        val jianNumLayout = owner.root.findViewById<LinearLayout>(R.id.jian_num_layout)
        // Only runs while the layout is INVISIBLE, which is the first addition; later additions
        // just update the number.
        if (jianNumLayout.visibility == View.INVISIBLE) {
            // Slide the minus button and the count out from under the plus button
            ViewAnimator.animate(owner.root.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai))
                    .translationX(owner.root.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left.toFloat() - owner.root.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left, 0F)
                    .rotation(0F, -360F)
                    .alpha(0F, 1F)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .andAnimate(owner.root.findViewById<TextViewApp>(R.id.num_text_good_waimai))
                    .translationX(owner.root.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left.toFloat() - owner.root.findViewById<TextViewApp>(R.id.num_text_good_waimai).left, 0F)
                    .rotation(0F, -360F)
                    .alpha(0F, 1F)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .onStart(JianNumLayoutStartListener(this))
                    .start()
        }
        // The activity context is reached through three levels of owner.
        val mContext = owner.owner.owner.mContext
        if (mContext is ShopDetailActivity) {
            // When shopIsDisAllowPeisong is true, only the category count is refreshed. Otherwise
            // an animation runs from the plus button toward carNumTip inside rootLayout.
            if (mContext.shopIsDisAllowPeisong) {
                owner.owner.owner.setKindSelectCarNum()
            } else {
                owner.owner.owner.addToShopAnim(mContext, owner.root.findViewById(R.id.jia_imgbtn_good_waimai), mContext.carNumTip, mContext.rootLayout)
            }
        }
    }

}
