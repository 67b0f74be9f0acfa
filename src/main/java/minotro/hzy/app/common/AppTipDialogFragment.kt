/*
 * Shows a centered confirm dialog with a message and two buttons whose labels come from the
 * arguments. newInstance packs content, confirmStr and cancelStr into a Bundle, and onCreate reads
 * them back into the fields. initView writes the fields into the three texts and wires the
 * buttons. onStart then sizes the window to the natural height of root_layout. Each button
 * dismisses first and only then calls mOnDismissListener, so the listener always runs after
 * dismiss().
 */
package minotro.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 确认提示弹框: the content, 取消 and 确定. 确定 calls mOnDismissListener.onConfirmClick(),
 * 取消 onDismissClick().
 */
class AppTipDialogFragment : BaseDialogFragment() {

    private var content = ""
    /**
     * These defaults survive only when a key is missing from the arguments. newInstance always
     * puts all three keys, so the defaults matter only for an instance built without it.
     */
    private var confirmStr = "确定"
    private var cancelStr = "取消"

    companion object {
        fun newInstance(content: String, confirmStr: String = "确定", cancelStr: String = "取消"): AppTipDialogFragment {
            val fragment = AppTipDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("content", content)
                putString("confirmStr", confirmStr)
                putString("cancelStr", cancelStr)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getString("content") ?: ""
            // A missing key keeps the field's current default. content has no default of its own
            // and falls back to the empty string.
            confirmStr = it.getString("confirmStr") ?: confirmStr
            cancelStr = it.getString("cancelStr") ?: cancelStr
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_app_tip

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops a second tap that comes in quick succession, so one dialog does
            // not call onConfirmClick twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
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
        // measure(0, 0) measures with UNSPECIFIED specs, so measuredHeight is the content's
        // natural height. setDialogHeight then uses that height for a centered, full-width window.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }
}
