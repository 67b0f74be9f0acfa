/*
 * Handles confirmation of a spec choice for a recommended good, using state reached through the
 * parent TuijianJiaClickListener: its info bean, row view and adapter. It packs the chosen
 * attribute and spec into a GoodOrderJsonBean, stores it on the good and raises the count by one.
 * On the first selection it animates the minus button and count in from the plus button.
 * ShopTuijianStartListener makes their layout visible when that animation starts. Finally, when
 * the fragment's context is a ShopDetailActivity, it syncs the fragment and updates the cart.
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

class ShopTuijianDismissListener(val parent: TuijianJiaClickListener) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String,
                                goodsSpecName: String, goodsSpecPrice: String) {
        val bean = GoodOrderJsonBean()
        bean.goodsAttrId = goodsAttrId
        bean.goodsAttrName = goodsAttrName
        bean.goodsSpecId = goodsSpecId
        bean.goodsSpecPrice = goodsSpecPrice
        bean.goodsSpecName = goodsSpecName
        bean.goodsId = goodId.toString()
        // The key joins attr id, attr name and spec id with no separator. The map keeps one entry
        // per combination, while the list gains an entry on every confirm.
        parent.info.goodsSelectSpec["${bean.goodsAttrId}${bean.goodsAttrName}${bean.goodsSpecId}"] = bean
        parent.info.goodsSelectSpecList.add(bean)
        parent.info.numGood+=1
        parent.view.findViewById<TextViewApp>(R.id.num_text_good_tuijian).text = parent.info.numGood.toString()
        // First selection: slide the minus button and count in from the plus button
        if (parent.view.findViewById<LinearLayout>(R.id.jian_num_layout_tuijian).visibility==View.INVISIBLE){
            // Each view starts offset by the plus button's left minus its own left (e.g. 200 − 120
            // = 80px). It then slides to 0 while spinning −360° and fading in over 300ms.
            ViewAnimator
                    .animate(parent.view.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian))
                    .translationX(parent.view.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left-parent.view.findViewById<ImageButton>(R.id.jian_imgbtn_good_tuijian).left.toFloat(),0f)
                    .rotation(0f,-360f)
                    .alpha(0f,1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .andAnimate(parent.view.findViewById<TextViewApp>(R.id.num_text_good_tuijian))
                    .translationX(parent.view.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian).left-parent.view.findViewById<TextViewApp>(R.id.num_text_good_tuijian).left.toFloat(),0f)
                    .rotation(0f,-360f)
                    .alpha(0f,1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .onStart(ShopTuijianStartListener((this)))
                    .start()
        }
        // Outside a ShopDetailActivity, only the good's own counts and views change.
        val shopDetailActivity = parent.adapter.fragment.mContext
        if (shopDetailActivity is ShopDetailActivity) {
            parent.adapter.fragment.updateGoodSelectByTuijianSelect(parent.info)
            // When shopIsDisAllowPeisong is true, only the cart count is refreshed. Otherwise
            // addToShopAnim animates from the plus button toward carNumTip inside rootLayout.
            if (shopDetailActivity.shopIsDisAllowPeisong) {
                parent.adapter.fragment.setKindSelectCarNum(true,false)
            } else {
                parent.adapter.fragment.addToShopAnim(shopDetailActivity, parent.view.findViewById<ImageButton>(R.id.jia_imgbtn_good_tuijian),
                        shopDetailActivity.carNumTip, shopDetailActivity.rootLayout,false)
            }
        }
    }
}
