/*
 * Base class for dialog fragments whose content sits in a FrameLayout made in onCreateView; a
 * subclass's own layout is only added when initRootLayout inflates it, builds the EmptyLayout
 * loading/empty/error overlay and calls initView. show() adds the fragment with
 * commitAllowingStateLoss after setting DialogFragment's private shown flags by reflection.
 * onActivityCreated takes over the dialog setup so that closing the dialog posts DIS_MSG to a
 * weak-referenced main-thread handler, which then calls dismissAllowingStateLoss. The host
 * activity's soft input mode and window alpha are changed while the dialog is open and put back in
 * onDestroy, along with EventBusUtil unregistration and clearing the handler's messages.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDialogFragment : DialogFragment(), BaseView {

    /**
     * Lateinit, so reading it before onCreateView throws; the JvmName keeps the generated getter
     * from clashing with the explicit getMView below, and the same pattern repeats for the other
     * properties.
     */
    @get:JvmName("mViewValue")
    lateinit var mView: FrameLayout
    @get:JvmName("mContextValue")
    lateinit var mContext: BaseActivity

    fun getMView(): FrameLayout = mView
    fun getMContext(): BaseActivity = mContext

    /**
     * isInitView turns true in onCreateView; isInitRoot turns true only at the end of
     * initRootLayout and makes later calls to it return at once.
     */
    @get:JvmName("isInitViewValue")
    var isInitView = false
    @get:JvmName("isInitRootValue")
    var isInitRoot = false

    fun isInitView(): Boolean = isInitView
    fun isInitRoot(): Boolean = isInitRoot

    /**
     * 用户当前搜索的 关键词
     */
    private var keywordSearch = ""

    /**
     * This class only stores the paging state (starting at page 1 and marked as last page); it
     * never reads or changes it itself.
     */
    @get:JvmName("pageNumValue") @set:JvmName("pageNumSet")
    var pageNum = 1//当前页数
    @get:JvmName("isLastPageValue") @set:JvmName("isLastPageSet")
    var isLastPage = true//是否是最后一页数据

    fun getPageNum(): Int = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun isLastPage(): Boolean = isLastPage
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    /**
     * Created in onCreate; its pending messages are removed in onDestroy.
     */
    private var mHandler: BaseHandler? = null

    companion object {
        /**
         * DIS_MSG is the what-code of the dismiss message built in onActivityCreated; CANCEL_MSG
         * reaches the handler as a no-op branch.
         */
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }

    /**
     * Stays null until initRootLayout runs, so the show* methods below do nothing before that.
     */
    private var mEmptyLayout: EmptyLayout? = null

    fun emptyLayout(): EmptyLayout? = mEmptyLayout

    /**
     * 是否需要设置顶层activity为: adjustNothing模式
     */
    var isNeedSetActSoftInput = true

    /** Same as isNeedSetActSoftInput. */
    var needSetActSoftInput: Boolean
        @JvmName("needSetActSoftInputValue") get() = isNeedSetActSoftInput
        @JvmName("needSetActSoftInputSet") set(value) {
            isNeedSetActSoftInput = value
        }
    /**
     * -1 means the mode was never recorded; onCreateView stores the activity's mode, or null when
     * its window or attributes are missing, and onDestroy restores any value other than -1.
     */
    private var softInputMode: Int? = -1 //顶层activity的 软键盘模式

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    /**
     * With a parent, visible only when both hints are true; without one, the fragment's own hint
     * decides.
     */
    open fun isUserVisible(): Boolean {
        var isVisible = userVisibleHint
        if (parentFragment != null) {
            isVisible = parentFragment!!.userVisibleHint && userVisibleHint
        }
        return isVisible
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }

    /**
     * Lets onResume tell the first resume from later ones.
     */
    private var isFirstResume = true

    /**
     * 销毁时 是否还原 activity 的背景透明度
     */
    @set:JvmName("clearAlphaSet")
    var isClearAlpha = true

    /**
     * When false, onDestroy leaves the activity window alpha as it is.
     */
    fun setClearAlpha(isClearAlpha: Boolean) {
        this.isClearAlpha = isClearAlpha
    }
    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        EventBusUtil.register(this)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle)
        // Throws if the fragment is not attached or the host is not a BaseActivity; every later
        // use of mContext relies on this cast.
        mContext = activity!! as BaseActivity
        mHandler = BaseHandler(mContext, this)
    }

    /**
     * Runs on the main looper and holds only weak references, so a queued message does not keep
     * the activity or fragment alive; handleMessage returns quietly if either has been collected.
     */
    private class BaseHandler(mContext: BaseActivity, instance: BaseDialogFragment) : Handler(Looper.getMainLooper()) {

        private val weakReferenceActivity = WeakReference(mContext)
        private val weakReferenceFragment = WeakReference(instance)

        override fun handleMessage(msg: Message?) {
            //activity 或 fragment 已被回收, 返回
            val mContext = weakReferenceActivity.get() ?: return
            val mFragment = weakReferenceFragment.get() ?: return
            //获取 消息
            if (msg == null) return
            when (msg.what) {
                DIS_MSG -> {//dialog的取消
                    // Allowing state loss lets the dismissal go through even after the host has
                    // saved its state.
                    mFragment.dismissAllowingStateLoss()
                }
                CANCEL_MSG -> {
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView", this)
        // The activity's current mode is recorded before it is switched to ADJUST_NOTHING, so
        // onDestroy can put it back while the dialog window alone resizes for the keyboard.
        if (isNeedSetActSoftInput) {
            softInputMode = if (mContext.window != null && mContext.window.attributes != null) mContext.window.attributes.softInputMode else null
            mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // An empty container; nothing from getLayoutId appears until initRootLayout is called.
        mView = FrameLayout(mContext)
        isInitView = true
        return mView
    }

    /**
     * Must run after onCreateView, since it uses mView; the order is inflate the layout as the
     * first child, wrap it with EmptyLayout using getEmptyLayout and getRelativeWho, route retries
     * to retry(), then initView.
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot", this)
        if (isInitRoot) return

        //添加 根布局
        mView.addView(LayoutInflater.from(mContext).inflate(getLayoutId(), null))
        //是否需要转圈布局===服务框架的初始化
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry() {
                this@BaseDialogFragment.retry()
            }
        })
        //初始化 view
        initView(mView)
        isInitRoot = true
    }

    /**
     * Fills the width, uses AppUtil.displayH as the height and anchors to the bottom; the
     * attributes are assigned back because changing the copy alone has no effect on the window.
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true) {
        //设置 动画
        dialog.window.setWindowAnimations(R.style.AnimToUp)
        val attr = dialog.window.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = AppUtil.displayH
        attr.gravity = Gravity.BOTTOM
        dialog.window.attributes = attr
        //背景 遮罩
        if (isShowAlpha) {
            // Dims the activity to 0.8 alpha; onDestroy restores it to 1 only when isClearAlpha is
            // true.
            val mLayout = mContext.window?.attributes
            mLayout?.alpha = 0.8f
            mContext.window?.attributes = mLayout
        }
    }

    /**
     * styleAnim:显示时使用的动画样式
     * x、y：弹窗位置的偏移
     */
    fun setDialogHeight(height: Int, gravity: Int = Gravity.BOTTOM, width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                        styleAnim: Int = R.style.AnimToUp, x: Int = 0, y: Int = 0, isShowAlpha: Boolean = true) {
        //设置 动画
        dialog.window.setWindowAnimations(styleAnim)
        // General form of setDefaultHeight; x and y offset the window from the gravity edge, e.g.
        // setDialogHeight(600, Gravity.CENTER, 800) gives an 800 by 600 window in the centre.
        val attr = dialog.window.attributes
        attr.width = width
        attr.height = height
        attr.gravity = gravity
        attr.x = x
        attr.y = y
        dialog.window.attributes = attr
        //背景 遮罩
        if (isShowAlpha) {
            val mLayout = mContext.window?.attributes
            mLayout?.alpha = 0.8f
            mContext.window?.attributes = mLayout
        }
    }

    /**
     * 是否显示key盘==弹窗的也需要自己定义
     */
    open fun showKeyBoard(isShow: Boolean, height: Int) {}

    //--===========================服务框架======================================================================================================--//

    open fun showEmptyLoading() {
        if (mEmptyLayout != null)
            mEmptyLayout!!.showLoading()
    }

    override fun emptyLoadingIsVisible(): Boolean {
        // False when there is no EmptyLayout yet.
        return mEmptyLayout?.isShowLoading() ?: false
    }

    private fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent() ?: false
    }

    override fun showEmptyContentView() {
        // Switches to content only from the loading state, so an empty or error view already
        // showing is left in place.
        if (emptyLoadingIsVisible()) mEmptyLayout?.showContent()
    }

    /**
     * The default text and icon come from resources, so getString needs the fragment to be
     * attached.
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text),
                                 noDataResource: Int = R.drawable.ic_no_data) {
        if (mEmptyLayout != null) {
            mEmptyLayout!!.showEmpty(noDataResource, noDataText)
        }
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        // An error is shown only while loading is visible; a null message falls back to a resource
        // string.
        if (emptyLoadingIsVisible() && mEmptyLayout !== null) {
            mEmptyLayout!!.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }


    //--===========================生命周期======================================================================================================--//

    /**
     * 通过反射 标记为已显示, 再以 commitAllowingStateLoss 添加
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // Marks the dialog as not dismissed and shown by this fragment, as the base show()
            // would; if reflection fails the stack trace is printed and the fragment is still
            // added.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // host saved its state; with a null manager nothing is added.
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    /**
     * 被 add, 关闭dialog，移除该fragment
     */
    override fun dismiss() {
        // The keyboard is hidden only when the focused view is an EditText, and closing always
        // allows state loss.
        if (dialog?.window != null) {
            val mFocusView = dialog?.window?.currentFocus
            if (mFocusView != null && mFocusView is EditText) {
                AppUtil.hideSoft(mFocusView)
            }
        }
        super.dismissAllowingStateLoss()
    }


    /**
     * 弹窗 操作回调
     */
    interface OnDismissListener {
        /**
         * Every method has an empty default body, so implementers override only the callbacks they
         * need; this class itself calls only onDestroy.
         */
        fun onConfirmClick() {}
        fun onConfirmClick(content: String) {}
        fun onConfirmClick(content: String, id: Int) {}

        fun onConfirmClick(type: Int) {}

        fun onConfirmClick(type: Int, objectId: Int, userId: Int) {}

        fun onConfirmClick(info: BaseDataBean) {}
        fun onConfirmClick(info: BaseDataBean?, info2: BaseDataBean?, content: String) {}

        fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {}

        fun onDismissClick() {}

        fun onConfirmClick(type: Int, objectData: Any) {}

        fun onConfirmClick(content: String, contentNumber: String) {}

        /**
         * 带type的确认
         */
        fun onConfirmClick(type: Int, info: BaseDataBean) {}

        fun onConfirmClick(orderId: String, photo: String, price: String) {}

        fun onConfirmClick(list: ArrayList<KindInfoBean>) {}

        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {}

        fun onConfirmClick(entryType: Int, content: String, contentYouhui: String) {}

        fun onDestroy() {}

        fun onDismiss() {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Turning showsDialog off makes the base class skip its own dialog setup, which would make
        // this fragment the cancel and dismiss listener; it is turned back on straight after.
        if (showsDialog) {
            //屏蔽 父类onActivityCreated中对Dialog的初始化
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
        showsDialog = true

        //可自定义 初始化Dialog
        if (dialog == null) return
        val mView = view
        if (mView != null) {
            if (mView.parent != null) {
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            dialog.setContentView(mView)
        }
        val activity = activity
        if (activity != null) {
            dialog.setOwnerActivity(activity)
        }
        // With the listeners cleared, the dismiss message posted to mHandler becomes the only path
        // from a closed dialog back to dismissAllowingStateLoss.
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val message = if (mHandler != null) mHandler!!.obtainMessage(DIS_MSG) else null
        dialog.setDismissMessage(message)

        if (savedInstanceState != null) {
            // This is the key the base DialogFragment saves the dialog's state under.
            val dialogState = savedInstanceState.getBundle("android:savedDialogState")
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState)
            }
        }
        LogUtil.show("生命周期-onActivityCreated", this)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        //非首次 resume 时, 重新添加 根布局
        if (!isFirstResume) {
            val child = mView.getChildAt(0)
            mView.removeView(child)
            mView.addView(child, 0)
        }
        isFirstResume = false

    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    open fun clickBottomRefresh() {}

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView", this)
    }

    override fun onDestroy() {
        // Order: hide the keyboard, restore the soft input mode, run super, tell the listener,
        // unregister, reset alpha, then drop pending handler messages.
        AppUtil.hideInput(mContext)
        if (dialog?.window != null) {
            val mFocusView = dialog.window.currentFocus
            if (mFocusView != null && mFocusView is EditText) {
                AppUtil.hideSoft(mFocusView)
            }
        }
        // For example a recorded mode of 16 is restored as 16, a null becomes 0, and -1 (never
        // recorded because isNeedSetActSoftInput was false) leaves the activity untouched.
        if (softInputMode == null || softInputMode != -1) {//关闭fragment的软键盘状态还原: 如果开始 记录过,则还原
            mContext.window?.setSoftInputMode(softInputMode ?: 0)
        }

        super.onDestroy()
        mOnDismissListener?.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        EventBusUtil.unRegister(this)
        if (isClearAlpha) {
            //处理 activity数据销毁情况
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                val mLayout2 = mContext.window.attributes
                mLayout2.alpha = 1f
                mContext.window.attributes = mLayout2
            }
        }
        // Drops any DIS_MSG still queued so it cannot run after destruction.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }

    /**
     * Passed as the third argument when initRootLayout builds the EmptyLayout.
     */
    open fun getRelativeWho(): Int = 1

    abstract fun getLayoutId(): Int

    abstract fun getEmptyLayout(): View

    abstract fun initView(mView: View)

    /**
     * 子类实现：回调 该接口进行搜索
     */
    open fun requestSearchData(isFirst: Boolean) {}

    /**
     * 重试
     */
    open fun retry() {}

    open fun setKeyWord(keyword: String?) {
        // A null keyword is stored as an empty string, so getKeyWord never returns null.
        keywordSearch = if (keyword != null) keyword else ""
    }

    open fun getKeyWord(): String = keywordSearch

    /**
     * 弹窗 回调
     */
    @set:JvmName("mOnDismissListenerSet")
    var mOnDismissListener: OnDismissListener? = null

    /**
     * The listener receives onDestroy from this fragment's onDestroy.
     */
    fun setMOnDismissListener(listener: OnDismissListener?) {
        mOnDismissListener = listener
    }

}
