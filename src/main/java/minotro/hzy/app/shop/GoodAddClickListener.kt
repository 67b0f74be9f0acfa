/*
 * Handles the plus button on a shop goods row. It raises the count on the shared GoodInfoBean and
 * writes it into the row's count text. The first time the count appears, it also animates the
 * minus button and count into view. When the fragment's isHasAttrSpec is set and the good has more
 * than one spec or attribute, it opens a selection dialog instead, and the row is updated from
 * info when that dialog is dismissed. After each update, if the fragment's context is a
 * ShopDetailActivity, its shopIsDisAllowPeisong flag chooses between a plain cart-count refresh
 * and the fly-to-cart animation.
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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * itemView is the row searched by view ID on every use. info is mutated in place. position is read
 * only when the dialog is dismissed, to find the matching entry in owner.list.
 */
internal class GoodAddClickListener (
    private var itemView: View,
    private var owner: ShopGoodAdapterItem,
    private var info: GoodInfoBean,
    private var position: Int)
    : View.OnClickListener {
    override fun onClick(v: View){
        // Only this branch builds GoodOrderJsonBean selections. The else branch at the bottom
        // changes numGood alone.
        if(owner.fragment.isHasAttrSpec){
            // For example, one spec and no attributes is added directly, while two specs or two
            // attributes open the dialog.
            if(info.goodsSpec.size <= 1 && info.goodsAttr.size <= 1){
                // At most one spec and one attribute: add directly without the selection dialog
                val orderBean = GoodOrderJsonBean()
                // When only one of spec and attr lists is non-empty, the missing one is recorded
                // as "0" and the price comes from the spec if there is one.
                if(info.goodsSpec.isNotEmpty() || info.goodsAttr.isNotEmpty()){
                    orderBean.goodsAttrId = if(info.goodsAttr.isNotEmpty()) info.goodsAttr[0].id else "0"
                    orderBean.goodsAttrName = ""
                    orderBean.goodsSpecId = if(info.goodsSpec.isNotEmpty()) info.goodsSpec[0].id else "0"
                    // Only the base price goes through AppUtil.formatPrice; a spec's price is
                    // copied as stored.
                    orderBean.goodsSpecPrice = if(info.goodsSpec.isNotEmpty()) info.goodsSpec[0].price else AppUtil.formatPrice(info.price)
                }else{
                    // The good has neither specs nor attributes, so both IDs are "0" and the order
                    // uses the formatted base price.
                    orderBean.goodsAttrId = "0"
                    orderBean.goodsAttrName = ""
                    orderBean.goodsSpecId = "0"
                    orderBean.goodsSpecPrice = AppUtil.formatPrice(info.price)
                }
                orderBean.goodsSpecName = ""
                orderBean.goodsId = info.goodsId.toString()
                // The key joins attribute ID, attribute name (always empty here) and spec ID. For
                // example, attr "5" and spec "0" give "50". Repeated direct adds overwrite the one
                // map entry, which keeps goodsSelectSpec.size at 1 so the minus listener's size >
                // 1 check lets them through. The list gains one entry per click.
                info.goodsSelectSpec["${orderBean.goodsAttrId}${orderBean.goodsAttrName}${orderBean.goodsSpecId}"] = orderBean
                info.goodsSelectSpecList.add(orderBean)
                info.numGood++
                itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).setText("${info.numGood}")
                val jian_num_layout = itemView.findViewById<LinearLayout>(R.id.jian_num_layout)
                // INVISIBLE is the state the minus listener leaves after the count reaches 0, so
                // the reveal plays only when the controls are hidden.
                if(jian_num_layout.visibility == View.INVISIBLE){
                    // Both views start shifted right by the gap to the plus button and slide back
                    // to 0 while spinning and fading in. With plus left 300 and minus left 100,
                    // the minus button starts at +200 px.
                    ViewAnimator
                        .animate(itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai))
                        .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat(), 0f)
                        .rotation(0f, -360f)
                        .alpha(0f, 1f)
                        .duration(300)
                        .interpolator(DecelerateInterpolator())
                        .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai))
                        .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat(), 0f)
                        .rotation(0f, -360f)
                        .alpha(0f, 1f)
                        .duration(300)
                        .interpolator(DecelerateInterpolator())
                        .onStart {
                            // The layout is shown at animation start. The views begin at alpha 0,
                            // so they fade in rather than pop.
                            itemView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = View.VISIBLE
                        }
                        .start()
                }
                // If mContext is any other type, this listener makes no cart update.
                val baseActivity = owner.fragment.mContext
                if(baseActivity is ShopDetailActivity){
                    // When shopIsDisAllowPeisong is set, only setKindSelectCarNum runs. Otherwise
                    // addToShopAnim receives the plus button, the activity's carNumTip and its
                    // rootLayout.
                    if(baseActivity.shopIsDisAllowPeisong) {
                        owner.fragment.setKindSelectCarNum()
                    }else{
                        owner.fragment.addToShopAnim( baseActivity, itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai), baseActivity.carNumTip, baseActivity.rootLayout)

                    }
                }
            }else{
                // The dialog receives this same info object, and it is read back from info on
                // dismiss.
                val goodSelectAttrSpecDialogFragment = GoodSelectAttrSpecDialogFragment.newInstance(info.goodsId, info)
                goodSelectAttrSpecDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                    override fun onDismiss() {
                        // The entry is looked up at dismiss time. If it is not a GoodInfoBean, the
                        // row and the cart are both left untouched.
                        val dataBean = owner.list[position]
                        if(dataBean is GoodInfoBean){
                            dataBean.numGood = info.numGood
                            dataBean.goodsSelectSpec = info.goodsSelectSpec
                            dataBean.goodsSelectSpecList = info.goodsSelectSpecList
                            // A count of 0 after the dialog leaves the row's controls as they
                            // were; they are not hidden here.
                            if(info.numGood > 0){
                                itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).setText("${info.numGood}")
                                val jian_num_layout = itemView.findViewById<LinearLayout>(R.id.jian_num_layout)
                                if(jian_num_layout.visibility == View.INVISIBLE){
                                    ViewAnimator
                                        .animate(itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai))
                                        .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat(), 0f)
                                        .rotation(0f, -360f)
                                        .alpha(0f, 1f)
                                        .duration(300)
                                        .interpolator(DecelerateInterpolator())
                                        .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai))
                                        .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat(), 0f)
                                        .rotation(0f, -360f)
                                        .alpha(0f, 1f)
                                        .duration(300)
                                        .interpolator(DecelerateInterpolator())
                                        .onStart {
                                            itemView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = View.VISIBLE
                                        }
                                        .start()
                                }
                            }
                            val baseActivity = owner.fragment.mContext
                            if (baseActivity is ShopDetailActivity) {
                                if (baseActivity.shopIsDisAllowPeisong) {
                                    owner.fragment.setKindSelectCarNum()
                                } else {
                                    owner.fragment.addToShopAnim( baseActivity, itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai), baseActivity.carNumTip, baseActivity.rootLayout)

                                }
                            }
                        }
                    }
                })

                // The dialog is shown on the fragment's childFragmentManager, tagged with the
                // dialog class name.
                goodSelectAttrSpecDialogFragment.show(owner.fragment.childFragmentManager, GoodSelectAttrSpecDialogFragment::class.java.name)
            }
        }else{
            // Without attribute/spec support, no order bean or selection entry is recorded; only
            // the count changes.
            info.numGood++
            itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).setText("${info.numGood}")
            val jian_num_layout = itemView.findViewById<LinearLayout>(R.id.jian_num_layout)
            if(jian_num_layout.visibility == View.INVISIBLE){
                ViewAnimator
                    .animate(itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai))
                    .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat(), 0f)
                    .rotation(0f, -360f)
                    .alpha(0f, 1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .andAnimate(itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai))
                    .translationX((itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left - itemView.findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat(), 0f)
                    .rotation(0f, -360f)
                    .alpha(0f, 1f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .onStart {
                        itemView.findViewById<LinearLayout>(R.id.jian_num_layout).visibility = View.VISIBLE
                    }
                    .start()
            }
            // The host handling here is the same as in the direct-add path above.
            val baseActivity = owner.fragment.mContext
            if(baseActivity is ShopDetailActivity){
                if(baseActivity.shopIsDisAllowPeisong) {
                    owner.fragment.setKindSelectCarNum()
                }else{
                    owner.fragment.addToShopAnim( baseActivity, itemView.findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai), baseActivity.carNumTip, baseActivity.rootLayout)

                }
            }
        }

    }
}
