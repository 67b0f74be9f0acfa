/*
 * Applies a confirmed spec choice from a dialog to one goods row: the choice is stored on the
 * row's GoodInfoBean, the count goes up by one and the count text is rewritten. If the decrement
 * layout is still invisible, the minus button and count slide in from the plus button, and
 * ShopGoodStartListener shows that layout as the animation starts. Inside ShopDetailActivity, the
 * fragment then either refreshes category cart counts or plays its add-to-cart animation. Each
 * view getter runs findViewById on itemView at every access.
 */
package minotro.hzy.app.shop

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.view.TextViewApp

class ShopGoodDismissListener(
        private val fragment: ShopSelectGoodFragment,
        private val itemView: View,
        private val info: GoodInfoBean?
) : BaseDialogFragment.OnDismissListener {

    private val txtnum: TextViewApp
        get() = itemView.findViewById(R.id.num_text_good_waimai)

    private val llayout_jian_num: LinearLayout
        get() = itemView.findViewById(R.id.jian_num_layout)

    private val imgbtn_jian: ImageButton
        get() = itemView.findViewById(R.id.jian_imgbtn_good_waimai)

    private val imgbtn_jia: ImageButton
        get() = itemView.findViewById(R.id.jia_imgbtn_good_waimai)

    override fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {
        val speBean = GoodOrderJsonBean()
        speBean.goodsAttrId = goodsAttrId
        speBean.goodsAttrName = goodsAttrName
        speBean.goodsSpecId = goodsSpecId
        speBean.goodsSpecPrice = goodsSpecPrice
        speBean.goodsSpecName = goodsSpecName
        speBean.goodsId = goodId.toString() + ""
        //规格累加添加数据
        info!!.goodsSelectSpec[speBean!!.getGoodsAttrId() +
                speBean!!.getGoodsAttrName() +
                speBean!!.getGoodsSpecId()
        ] = speBean
        // The map key joins attribute id, attribute name and spec id, so confirming the same
        // combination twice leaves one map entry while this list gains two items and numGood rises
        // by two.
        info!!.goodsSelectSpecList.add(speBean!!)
        info!!.numGood = info!!.numGood + 1
        txtnum.text = info!!.numGood.toString() + ""

        // Invisible means the row showed no count yet; translationX starts at the plus button's
        // left minus each view's left and ends at 0, so both views appear to emerge from the plus
        // button.
        if (llayout_jian_num.visibility == View.INVISIBLE) {
            ViewAnimator
                    .animate(imgbtn_jian)
                    .translationX(imgbtn_jia.left.toFloat() - imgbtn_jian.left.toFloat(), 0f)
                    .rotation(0f, -360f)
                    .alpha(0f, 1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .andAnimate(txtnum)
                    .translationX(imgbtn_jia.left.toFloat() - txtnum.left.toFloat(), 0f)
                    .rotation(0f, -360f)
                    .alpha(0f, 1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .onStart(ShopGoodStartListener(itemView))
                    .start()
        }
        val mContext = fragment.mContext
        if (mContext is ShopDetailActivity) {
            // When shopIsDisAllowPeisong is set, only the category counts are refreshed with no
            // add-to-cart animation; contexts other than ShopDetailActivity skip both.
            if (mContext.shopIsDisAllowPeisong) {
                fragment.setKindSelectCarNum()
            } else {
                fragment.addToShopAnim(mContext!!, imgbtn_jia, mContext.carNumTip, mContext.rootLayout)
            }
        }

    }
}
