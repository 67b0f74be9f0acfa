/*
 * Shows a centred tip dialog with a message, a confirm button and an optional cancel button, each
 * labelled and tinted from arguments. newInstance packs every option into the arguments bundle and
 * onCreate reads them back into fields, so the options survive the fragment being recreated.
 * onCreateView prepares the root layout, initView wires the views, and onStart measures the root
 * so the window can be sized to its content. Button taps dismiss the dialog and then report to
 * mOnDismissListener.
 */
package hzy.app.networklibrary.base

import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 提示弹框
 */
class TipDialogFragment : BaseDialogFragment() {
    /**
     * Defaults used only when no arguments bundle is set; with one, every field is overwritten
     * from it.
     */
    private var confirmStr = ""
    private var cancelString = ""
    private var confirmColor = R.color.main_color
    private var cancelColor = R.color.black
    private var content = ""
    private var isCancel = true
    private var isPaishe = false
    private var isHideCancel = false

    override fun getEmptyLayout(): View {
            return mView!!.findViewById(R.id.root_layout)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            confirmStr = bundle.getString("confirmStr")
            cancelString = bundle.getString("cancelString")
            confirmColor = bundle.getInt("confirmColor")
            cancelColor = bundle.getInt("cancelColor")
            content = bundle.getString("content")
            isCancel = bundle.getBoolean("isCancel")
            isPaishe = bundle.getBoolean("isPaishe")
            isHideCancel = bundle.getBoolean("isHideCancel")
            // The isShowAlpha argument sets the base class flag isClearAlpha.
            isClearAlpha = bundle.getBoolean("isShowAlpha")
        }
    }

    override fun getLayoutId(): Int {
            return R.layout.base_fragment_dialog_tip_app
        }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to lay out; once it does, becoming visible with
        // no root layout yet builds it.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {

    }

    override fun initView(mView: View) {
        //做界面设置
        LogUtil.show("========initview", "height")
        // When isCancel is false, outside taps do not close the dialog and the key listener
        // returns true for the back key, consuming it; other keys return false and are handled
        // normally.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // Hides both the cancel text and its divider line, so no divider is left showing without
        // its button.
        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe) {
            mView.findViewById<View>(R.id.paishe_text_line).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
        }
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(confirmColor))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Taps flagged by AppUtil.isFastClick are ignored; dismiss runs before the callback,
            // so the listener sees the dialog already closing.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
            mOnDismissListener?.onConfirmClick()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(cancelColor))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec for both sides, so measuredHeight is the
        // content's natural height, which is handed to setDialogHeight with centre gravity,
        // MATCH_PARENT and the standard dialog animation.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    companion object {

        /**
         * Defaults give a cancelable dialog with both buttons and the main colour on confirm;
         * colours must be colour resource ids, since initView resolves them through getColor.
         */
        fun newInstance(
            content: String, isShowAlpha: Boolean = true, isCancel: Boolean = true,
            confirmStr: String = "确定", cancelString: String = "取消", @ColorRes confirmColor: Int = R.color.main_color,
            @ColorRes cancelColor: Int = R.color.black,
            isHideCancel: Boolean = false,
            isPaishe: Boolean = false
        ): TipDialogFragment {
            val fragment = TipDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("cancelString", cancelString)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            bundle.putBoolean("isPaishe", isPaishe)
            fragment.arguments = bundle
            return fragment
        }
    }
}
