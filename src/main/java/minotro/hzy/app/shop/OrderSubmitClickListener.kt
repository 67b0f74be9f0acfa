/*
 * Checks the chauffeur order form before payment and shows a toast for the first failed check, in
 * this order: name, phone, start point, destination, plate number, agreement. The car model is
 * saved before the plate is checked, and the plate is saved only once it passes. Only when every
 * check passes does the fragment's pay dialog open.
 */
package minotro.hzy.app.shop

import android.view.View
import android.widget.ImageView

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setChepaihao
import hzy.app.networklibrary.util.setChexinghao
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp

class OrderSubmitClickListener(private val rootView: View, private val fragment: DaijiaFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Double taps are dropped before any check runs.
        if (AppUtil.isFastClick()) return
        if (rootView.findViewById<EditTextApp>(R.id.xingming).text.isNullOrEmpty()) {
            showToast(fragment.mContext, "请输入乘车人姓名")
        } else if (rootView.findViewById<EditTextApp>(R.id.shoujihaoma).text.isNullOrEmpty()) {
            showToast(fragment.mContext, "请输入联系电话")
        } else if (fragment.lat == 0.0) {
            showToast(fragment.mContext, "请选择出发地")
        } else if (fragment.latZ == 0.0) {
            showToast(fragment.mContext, "请选择目的地")
        } else {
            //车型
            setChexinghao(fragment.mContext, rootView.findViewById<EditTextApp>(R.id.chexing).text.toString())
            if (!AppUtil.isCarNo(rootView.findViewById<EditTextApp>(R.id.chepaihao).text.toString())) {
                showToast(fragment.mContext, "请输入正确的车牌号")
            } else {
                //车牌号
                setChepaihao(fragment.mContext, rootView.findViewById<EditTextApp>(R.id.chepaihao).text.toString())
                if (rootView.findViewById<ImageView>(R.id.agree_img).isSelected) {
                    //打开支付
                    fragment.openPayDialog()
                } else {
                    showToast(fragment.mContext, "请阅读并同意代驾服务协议")
                }
            }
        }
    }

}
