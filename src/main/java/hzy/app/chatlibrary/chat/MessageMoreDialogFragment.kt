/*
 * Shows a small popup of actions for one chat message and reports the chosen action to a listener
 * as a type code. newInstance posts the message as a sticky MessageBeanEvent and puts the position
 * and cancel flag in the arguments. eventInfo stores the message and onCreate reads the arguments.
 * initView then picks which actions are visible from the message content, and onStart drops sticky
 * events and sizes and places the dialog at x, y. Each click calls
 * mOnDismissListener.onConfirmClick with one of the TYPE_ constants and then closes the dialog.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageMoreDialogFragment : BaseDialogFragment() {

    /**
     * Message the actions apply to; only eventInfo sets it, and while it is null initView leaves
     * every action hidden.
     */
    private var info: MessageBean? = null
    /**
     * Position handed to setDialogHeight in onStart, read from the arguments in onCreate.
     */
    private var x = 0
    private var y = 0
    /**
     * When false, touching outside does not close the dialog and the back key is swallowed.
     */
    private var isCancel = true

    companion object {
        /**
         * Codes passed to onConfirmClick so the listener knows which action was tapped.
         */
        const val TYPE_COPY = 1
        const val TYPE_RECALL = 2
        const val TYPE_DELETE = 3
        const val TYPE_SAVE = 4
        const val TYPE_ZHUANFA = 5
        const val TYPE_ZHUANFA_WX = 6

//复制 撤回 删除 保存

        fun newInstance(x:Int,y:Int,info: MessageBean?,isCancel:Boolean = true): MessageMoreDialogFragment {
            // The message travels as a sticky event, not in the Bundle, so it must reach eventInfo
            // before onStart clears sticky events.
            val event = MessageBeanEvent()
            event.info = info
            EventBusUtil.postSticky(event)
            val fragment = MessageMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x",x)
            bundle.putInt("y",y)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys read as false and 0, unlike the field defaults.
            isCancel = it.getBoolean("isCancel")
            x = it.getInt("x")
            y = it.getInt("y")
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the popup instead of keeping it for when the user returns.
        dismiss()
    }

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_dialog_more_message

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")

        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is ignored only when isCancel is false; other
        // keys always pass through.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // All actions start hidden and the when below turns some back on, so what shows depends
        // only on info.
        mView.findViewById<TextViewApp>(R.id.copy).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.recall).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).visibility = View.GONE
        info?.let {
            when {
                it.voicePath.isNullOrEmpty().not() || it.voiceSeconds > 0 -> {
                }
                it.vodPath.isNullOrEmpty().not() || it.vodSeconds > 0 -> {
                    // Save appears only when the video path starts with http, ignoring case.
                    if (it.vodPath?.startsWith("http", true) == true) {
                        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    }
                }
                it.imagePath.isNullOrEmpty().not() -> {
                    if (it.imagePath.startsWith("http", true)) {
                        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    }
                }
                // A location needs both coordinates non-zero and an address; a point exactly on
                // the equator or prime meridian falls through to later branches.
                it.latitude != 0.0 && it.longitude != 0.0 && it.address.isNullOrEmpty().not() -> {

                }
                it.personInfoBean.userId != 0 -> {
                }
                it.dataInfoBean.id != 0 -> {
                }
                it.giftInfoBean.id != 0 -> {
                }
                else -> {
                    mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
                }
            }
            // Delete is shown for any non-null message, whichever branch matched.
            mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
        }
        //复制
        mView.findViewById<TextViewApp>(R.id.copy).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Rapid repeated taps are dropped so the listener is not told twice.
                if (AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.let {
                    it.onConfirmClick(TYPE_COPY)
                }
                // Dismisses even when no listener is set.
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.delete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.let {
                    it.onConfirmClick(TYPE_DELETE)
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.recall).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.let {
                    it.onConfirmClick(TYPE_RECALL)
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.baocun).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.let {
                    it.onConfirmClick(TYPE_SAVE)
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.zhuanfa).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.let {
                    it.onConfirmClick(TYPE_ZHUANFA)
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.let {
                    it.onConfirmClick(TYPE_ZHUANFA_WX)
                }
                dismiss()
            }
        })
    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }

        // Builds the root layout only the first time the dialog becomes visible after its view
        // exists.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    private fun initData() {

    }


    /////////////////从上一个界面传递过来的参数值///////////////////////////////////////////

    class MessageBeanEvent {
        var info: MessageBean? = null
    }

    /**
     * Runs on the main thread; because it is sticky, it also receives the event newInstance posted
     * before this fragment subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageBeanEvent) {
        info = event.info
    }


    override fun onStart() {
        super.onStart()
        // Removes every sticky event, not only this one, so a later dialog cannot pick up this
        // message.
        EventBusUtil.removeAllSticky()
        // Measuring with UNSPECIFIED gives the content's natural height, which becomes the dialog
        // height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight, Gravity.TOP or Gravity.START,StringUtil.dp2px(100f),
            android.R.style.Animation_Dialog,x,y)
    }


}
