/*
 * Shows a first-run consent dialog that can only be left through its two buttons. initView turns
 * off cancelling, outside touches and the back key. The two agreement texts open XieyiActivity
 * with type 0 or 1. Each button dismisses before it calls mOnDismissListener. The dialog takes no
 * arguments, and onStart sizes the window like the tip dialog: natural height of root_layout,
 * centered, full width.
 */
package minotro.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 首次启动的服务协议和隐私政策弹框. 同意 calls mOnDismissListener.onConfirmClick(), 不同意
 * onDismissClick(); the two agreement links open XieyiActivity. It can't be dismissed otherwise.
 */
class FirstAppTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): FirstAppTipDialogFragment = FirstAppTipDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_first_app_tip

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        // The key listener returns true for the back key, which consumes it, so back cannot close
        // the dialog. Every other key returns false and is handled as usual.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        mView.findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            // The fast-click guard keeps a double tap from opening two agreement screens. The type
            // value chooses which text getXieyi answers.
            if (!AppUtil.isFastClick()) XieyiActivity.newInstance(mContext, 0, "用户服务协议")
        }
        mView.findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (!AppUtil.isFastClick()) XieyiActivity.newInstance(mContext, 1, "隐私协议")
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Dismissing before the callback means the dialog is already on its way out when
            // onConfirmClick starts whatever comes next.
            dismiss()
            mOnDismissListener?.onConfirmClick()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }
}
