/*
 * Validates the order form before payment, using one rule set when the fragment's entryType is 2
 * and another for every other value. Checks run in order, and the first failure ends the click,
 * usually with a toast naming the missing input. Only when every check passes does it call
 * openPayDialog. Inputs come from the fragment's entryType and addressId and from views found
 * under the root view.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

/**
 * 提交数据
 */
internal class PaotuiDaimaiFragmentSubmitClick(private val rootView: View, private val fragment: PaotuiDaimaiFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Rapid repeated taps are dropped, so the pay dialog is not opened twice.
        if (AppUtil.isFastClick()) return
        if (fragment.entryType == 2) {
            val miaoshu = rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text
            // Null or zero-length text fails this check. Whitespace-only text passes, because
            // nothing is trimmed.
            if (miaoshu == null || miaoshu.isEmpty()) {
                showToast(fragment.mContext, "请输入想买的商品")
                return
            }
            // An addressId of 0 is treated as no address chosen.
            if (fragment.addressId == 0) {
                showToast(fragment.mContext, "请选择收货地址")
                return
            }
            // The specified-address text is required only when that option is selected and its
            // block is visible. In nearby mode the block is GONE, so this check is skipped.
            if (rootView.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected && rootView.findViewById<LinearLayout>(R.id.zhidingdizhi_layout).visibility == View.VISIBLE) {
                val mDiZhi = rootView.findViewById<TextViewApp>(R.id.zhidingdizhi_text).text
                if (mDiZhi == null || mDiZhi.isEmpty()) {
                    // The field's hint text doubles as the error message.
                    showToast(fragment.mContext, rootView.findViewById<TextViewApp>(R.id.zhidingdizhi_text).hint.toString())
                    return
                }
            }

        } else {
            val miaoshu = rootView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text
            if (miaoshu == null || miaoshu.isEmpty()) {
                showToast(fragment.mContext, "请输入你的服务需求")
                return
            }
            if (fragment.addressId == 0) {
                showToast(fragment.mContext, "请选择服务地址")
                return
            }
            // When getContentIsEmpty reports true, this branch returns without a toast of its own.
            if (rootView.findViewById<LayoutTextWithContent>(R.id.fuwushijian).getContentIsEmpty(fragment.mContext)) {
                return
            }
            // Checks the flag that PaotuiDaimaiFragmentToggleAgree flips on the agreement image.
            // This check applies only outside entryType 2.
            if (!rootView.findViewById<ImageView>(R.id.agree_img).isSelected) {
                showToast(fragment.mContext, "请阅读并同意跑腿服务协议")
                return
            }
        }

        fragment.openPayDialog()
    }
}
