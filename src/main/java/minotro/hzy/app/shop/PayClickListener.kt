/*
 * Checks the delivery order form before payment: after a fast-click guard it requires a pickup
 * address id, then a delivery address id, then a non-empty pickup time, stopping at the first one
 * missing, and only then opens the pay dialog.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent

internal class PayClickListener(
    val rootView: View,
    val fragment: PaotuiDaisongFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        // An address id of 0 is treated as no address chosen yet, so the user gets a prompt naming
        // that address.
        if (fragment.addressIdQuhuo == 0) {
            showToast(fragment.mContext, "请选择取货地址")
            return
        }
        if (fragment.addressIdShouhuo == 0) {
            showToast(fragment.mContext, "请选择收货地址")
            return
        }
        if (rootView.findViewById<LayoutTextWithContent>(R.id.qujianshijian)
                .getContentIsEmpty(fragment.mContext)
        )
            return
        fragment.openPayDialog()

    }

}
