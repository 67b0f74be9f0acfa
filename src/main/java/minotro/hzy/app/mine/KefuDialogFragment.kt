/*
 * Shows a small dialog with the service phone number and two buttons, and sizes the dialog to fit
 * its content. initView fills in the number and wires the buttons. Each button first dismisses the
 * dialog and then reports through mOnDismissListener, so the caller decides what happens next. The
 * height is set in onStart, after the view has been built.
 */
package minotro.hzy.app.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 联系客服: shows the service phone (Constant.KEFU_PHONE); 呼叫 calls
 * mOnDismissListener.onConfirmClick(), which dials it.
 */
class KefuDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): KefuDialogFragment = KefuDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_kefu

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.phone_text).text = "客服电话：" + Constant.KEFU_PHONE
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Taps inside the fast-click window are dropped, so one burst of taps calls
            // onConfirmClick at most once.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onConfirmClick()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes unspecified specs, so measuredHeight is the content's natural
        // height, which setDialogHeight then gives the window.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }
}
