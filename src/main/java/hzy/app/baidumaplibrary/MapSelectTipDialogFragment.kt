/*
 * Shows a bottom-style tip dialog that lets the user choose between two map apps and reports the
 * choice through mOnDismissListener.onConfirmClick. newInstance stores isCancel in the arguments,
 * onCreate reads it back, and initView applies it to outside touches and the back key. Choosing
 * the first option reports 1 and the second reports 2, matching TYPE_MAP_BAIDU and TYPE_MAP_GAODE.
 * Every button ignores rapid repeat taps and then dismisses the dialog.
 */
package hzy.app.baidumaplibrary

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus

class MapSelectTipDialogFragment : BaseDialogFragment() {
    private var isFirstVisible = true
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // When the arguments exist but lack the key, getBoolean returns false, which makes the
            // dialog non-cancelable.
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.map_fragment_dialog_map_select_tip
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class runs first so that mView is available to initRootLayout and to the later
        // findViewById calls.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so back is blocked only when isCancel is false;
        // otherwise the key falls through and cancels normally.
        dialog.setOnKeyListener { _, i, _ ->
            //回退按钮
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.baidu_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                // The value 1 equals TYPE_MAP_BAIDU; the listener is notified before dismiss().
                mOnDismissListener?.onConfirmClick(1)
            }
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.gaode_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                // The value 2 equals TYPE_MAP_GAODE.
                mOnDismissListener?.onConfirmClick(2)
            }
            dismiss()
        }
    }

    override fun onStart() {
        // This clears every sticky event on the default bus each time the dialog starts, not just
        // events related to this dialog.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        //设置dialog的高度为内容高度
        val rootLayout = mView!!.findViewById<LinearLayout>(R.id.root_layout)
        // A measure spec of 0 means UNSPECIFIED, so measuredHeight is the layout's natural content
        // height, and that height is passed to setDialogHeight.
        rootLayout.measure(0, 0)
        setDialogHeight(rootLayout.measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }


    companion object {
        /**
         * isCancel defaults to true, which gives a dialog that closes on outside touch or back.
         */
        fun newInstance(isCancel: Boolean = true): MapSelectTipDialogFragment {
            val contentFragment = MapSelectTipDialogFragment()

            val bundle = Bundle().apply {
                this.putBoolean("isCancel", isCancel)
            }
            contentFragment.arguments = bundle
            return contentFragment
        }


        const val TYPE_MAP_BAIDU: Int = 1
        const val TYPE_MAP_GAODE: Int = 2
    }
}
