/*
 * Provides a shared base for activities, which sets up the page in onCreate in a fixed order. It
 * records whether the activity is being recreated, registers with EventBus, sets the subclass
 * layout, and wraps getEmptyLayout() in an EmptyLayout whose retry button calls retry(). It then
 * optionally applies an ImmersionBar status bar and finally calls initView(). Helpers such as the
 * subscription set, the toast, the footer, the loading popup and the keyboard listener are created
 * lazily on first use and released in onDestroy. Subclasses plug in through open hooks, such as
 * getData/dealData/dealError, which queryDB runs on a worker thread and then the main thread.
 */
package hzy.app.networklibrary.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.R
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppStatus
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * JvmName gives the generated getter a different JVM name so it does not clash with the
     * explicit getMContext() below.
     */
    @get:JvmName("mContextValue")
    lateinit var mContext: BaseActivity

    fun getMContext(): BaseActivity = mContext
    //RxJava集合
    private var mSubscription: CompositeSubscription? = null
    private var mToast: Toast? = null
    private var mViewBottom: View? = null
    //加载弹窗
    private var mLayoutDialogLoading: LayoutDialogLoading? = null
    private var mEmptyLayout: EmptyLayout? = null
    private var isShowedDialogLoading: Boolean = false
    /**
     * The renamed accessors avoid JVM signature clashes with the hand-written
     * getPageNum/setPageNum and isLastPage/setLastPage.
     */
    @get:JvmName("pageNumValue") @set:JvmName("pageNumSet")
    var pageNum = 1
    @get:JvmName("isLastPageValue") @set:JvmName("isLastPageSet")
    var isLastPage = true

    fun getPageNum(): Int = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun isLastPage(): Boolean = isLastPage
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }
    private var immersionBar: ImmersionBar? = null
    private var keyBoardUtil: KeyBoardUtil? = null

    //获取空布局
    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    fun immersionBar(): ImmersionBar? {
        return immersionBar
    }

    //获取底部view
    fun getViewBottom(): View {
        // Created once and then reused, so repeated calls return the same footer view.
        if (mViewBottom == null) {
            mViewBottom = FootNoDataLayout(this)
        }
        return mViewBottom!!
    }

    /** Same as getSubscription(). */
    val subscription: CompositeSubscription
        /**
         * Delegates to getSubscription(), so both forms share one lazily created set.
         */
        @JvmName("subscriptionValue") get() = getSubscription()

    //获取RxJava集合
    fun getSubscription(): CompositeSubscription {
        if (mSubscription == null) {
            mSubscription = CompositeSubscription()
        }
        return mSubscription!!
    }


    /**
     * 隐藏软键盘并返回
     */
    open fun backLayout(view: View) {
        AppUtil.hideInput(this)
        onBackPressed()
    }


    //获取Toast
    fun toast(): Toast {
        // A single Toast is reused for the lifetime of the activity.
        if (mToast == null) {
            mToast = Toast(this)
        }
        return mToast!!
    }

    //登录提示
    open fun loginTipToast() {
        mContext.showToast("请先登录")
    }


    /**
     * 判断事否登录
     */
    fun isLogin(): Boolean {
        // Both the token and the phone must be non-empty; if either is empty, the login hint is
        // shown and false is returned.
        if (TextUtils.isEmpty(this.getToken()) || TextUtils.isEmpty(getPhone(this))) {
            loginTipToast()
            return false
        }
        return true
    }

    /**
     * 仅判断事否登录
     */
    fun isLoginOnly(): Boolean {
        // Performs the same check as isLogin() but shows no hint.
        return !(TextUtils.isEmpty(this.getToken()) || TextUtils.isEmpty(getPhone(this)))
    }

    //显示EmptyLayout加载动画
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    //EmptyLayout是否正在加载
    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading() ?: false
    }

    //EmptyLayout内容是否显示
    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent() ?: false
    }

    //显示EmptyLayout内容
    override fun showEmptyContentView() {
        // Switches to content only while the loading view is reported as showing; otherwise the
        // call does nothing.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    //显示EmptyLayout无数据
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    //显示EmptyLayout失败
    override fun showEmptyFailView(error: String?, failResource: Int) {
        // A null error message is replaced by a generic string resource, and the call does nothing
        // unless loading is showing.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }

    /**
     * 重新请求接口
     */
    open fun retry() {

    }

    /**
     *EmptyLayout所在父布局控件,默认整个看布局
     */
    open fun getRelativeWho(): Int {
        // The returned value is passed as the third EmptyLayout constructor argument; subclasses
        // override it to change that argument.
        return 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.show("###${this.javaClass.name}###onCreate-savedInstanceState:$savedInstanceState", "AppStatus")
        //有保存的状态说明页面是被重建的，标记为-1，否则为正常状态1
        if (savedInstanceState != null) {
            AppStatus.setAppStatus(-1)
        } else {
            AppStatus.setAppStatus(1)
        }
        // Registration comes before super.onCreate and is undone in onDestroy; eventInfo ensures
        // every subclass has the @Subscribe method that EventBus requires of registered objects.
        EventBusUtil.register(this)
        super.onCreate(savedInstanceState)
        if (AppStatus.getAppStatus() == -1) {
            LogUtil.show("###${this.javaClass.name}###AppStatus.getAppStatus():${AppStatus.getAppStatus()}", "AppStatus")
            // When restartAllAct() returns true, everything below is skipped, so mContext, the
            // layout and mEmptyLayout stay unset for this instance.
            if (restartAllAct()) {
                return
            }
        }
        // Callers can pass false under this Intent extra to skip the status-bar setup; a missing
        // extra means true.
        val initImmersionBar = intent.getBooleanExtra("initImmersionBar", true)

        LogUtil.show("生命周期-onCreate", this)
        // mContext is set here, so methods that use it, such as loginTipToast and queryDB, must
        // not run before this point.
        mContext = this
        AppManager.addActivity(this)
        setContentView(getLayoutId())
        // The EmptyLayout is built after setContentView, so getEmptyLayout() can return a view
        // from the layout just set.
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout!!.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry() {
                this@BaseActivity.retry()
            }
        })

        if (initImmersionBar) {
            //设置共同沉浸式样式
            immersionBar = ImmersionBar.with(this)
            // immersionBar() returns the field assigned on the line above, so the let block always
            // runs here.
            mContext.immersionBar()?.let {
                it.statusBarDarkFont(true, 0.2f).keyboardEnable(true).setOnKeyboardListener({ _, _ ->
                }).fitsSystemWindows(true).statusBarColor(R.color.white)
                it.init()
            }
        }
        // initView() runs last, when the layout, EmptyLayout and status bar already exist.
        initView()
    }

    open fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.show("生命周期-onRestart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        // Resuming always hides any loading popup left from before.
        showDialogLoading(false)
    }

    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroy() {
        LogUtil.show("生命周期-onDestroy", this)
        EventBusUtil.unRegister(this)
        //RxJava取消注册
        mSubscription?.unsubscribe()
        //沉浸式注销
        immersionBar?.destroy()
        keyBoardUtil?.removeListener()
        //注销ActivityStack
        AppManager.clearCurrentActivity(this)
        // The loading popup is dismissed before super.onDestroy.
        showDialogLoading(false)
        super.onDestroy()
    }


    /**
     *   初始化DialogLoading
     */
    fun showDialogLoading(isShowDialogLoading: Boolean, isCanOutSide: Boolean = true, isHorizontal: Boolean = false, progress: Int = 0, messageStr: String = "") {

        // For example, showDialogLoading(true) creates the popup on first use and shows it, while
        // showDialogLoading(false) hides it and keeps the instance for reuse.
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(this)
            }
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading(this, isCanOutSide, isHorizontal, progress, messageStr)
        } else {
            isShowedDialogLoading = false
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    fun popWindow(): PopupWindow? {
        // Returns null until a loading popup has been created by showDialogLoading(true).
        return mLayoutDialogLoading?.popWindow()
    }

    /**
     *数据请求解析数据时获取数据
     */
    open fun getData(isFirst: Boolean = true) {}

    /**
     *数据请求后处理数据
     */
    open fun dealData(isFirst: Boolean = true) {}

    /**
     *数据请求后处理数据中遇到的错误
     */
    open fun dealError(isFirst: Boolean = true) {}

    /**
     *rx异步处理数据
     */
    fun queryDB(isFirst: Boolean = true) {
        // getData runs on an io thread, and dealData then receives the same isFirst value on the
        // main thread; anything thrown inside getData goes to dealError on the main thread. Adding
        // the subscription to the set lets onDestroy unsubscribe it, so the callbacks do not run
        // after destruction.
        mContext.getSubscription().add(Observable.create<Boolean> { subscriber ->
            //在子线程处理数据
            getData(isFirst)
            subscriber.onNext(isFirst)
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ success ->
            //在主线程处理数据
            dealData(success)
        }) { throwable -> dealError(isFirst) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to UMShareAPI so the Umeng SDK's share and login flows receive
        // their activity results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 分享成功后返回的代码
     */
    open fun shareResult(): Unit {
    }


    /**
     * 重启所有Activity
     */
    open fun restartAllAct(): Boolean {
        // The default of false lets a recreated activity continue with normal setup unless a
        // subclass overrides this.
        return false
    }


    /**
     *     第三方QQ登录
     */
    open fun requestQQLogin(platformAccount: String, name: String, url: String) {
    }

    /**
     *     微信登录
     */
    open fun requestWxLogin(platformAccount: String, name: String, url: String) {
    }

    /**
     *     令牌失效
     */
    open fun tokenInvalid() {
    }

    /**
     * 设置软键盘隐藏与显示监听
     */
    fun addOnSoftKeyBoardVisibleListener(view: View) {
        // A single KeyBoardUtil is reused, and its listener is removed in onDestroy.
        if (null == keyBoardUtil) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(this, view)
    }

    //EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun eventInfo(event: BaseEvent) {
    }

    /**
     *    初始化ContentView
     */
    abstract fun getLayoutId(): Int

    /**
     *    EmptyLayout中间内容控件
     */
    abstract fun getEmptyLayout(): View

    /**
     *    初始化View
     */
    abstract fun initView()
}
