/*
 * Routes RxJava network responses to a screen's BaseView for four response shapes: a single bean,
 * a paged bean, a list of beans and a plain string. Each shape has two overloads. One shows
 * loading and subscribes a private HttpObserver subclass that forwards next to the matching
 * showSuccess method and error to showFail. The other subscribes a caller-supplied HttpObserver
 * and leaves loading to it. Both deliver results on the Android main thread and keep the
 * Subscription in the activity's subscription collection. errorInfoCommon and nextInfoCommon reset
 * refresh, dialog and empty-page state once a request ends.
 */
package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.showToast
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * The only mutable field is isUserApi, and every request method reads it before doing anything
 * else.
 */
object BaseRequestUtil {

    /**
     * 接口是否可用
     */
    private var isUserApi = true

    /**
     * 获取一个全局的api业务接口管理对象
     */
    val httpApi: API
        /**
         * Each read calls HttpClient.create() again, so reuse of an instance depends on that
         * method. The JvmName gives this getter a different JVM name, because otherwise it would
         * clash with getHttpApi() below.
         */
        @JvmName("httpApiValue") get() = HttpClient.create()

    fun getHttpApi(): API = httpApi

    /**
     * 获取一个 API接口 单独管理对象
     */
    fun getHttpInstanceApi(httpMessage: HttpClientInstance.IHttpMessage): API =
        HttpClientInstance().create(httpMessage)

    /**
     * 请求一个对象实体
     */
    fun requestApiEntity(
        api: Observable<out BaseResponse<out BaseDataBean>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        // With the switch off, the call returns before any loading UI is shown or any subscription
        // is made.
        if (!isUserApi) return
        // A null view means the observable is never subscribed, so no callback of any kind runs.
        baseView?.let {
            // A null baseParams passes -1 as the request type.
            baseView.showLoading(baseParams?.requestType ?: -1)
            // observeOn moves next/error onto the main thread, since the callbacks touch views.
            // The thread the request itself runs on is left as the observable already sets it.
            // anySubscriber only bridges the projected generic types and does not change the
            // observer.
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(anySubscriber(MyHttpObserverEntity(mContext,baseView, baseParams))))
        }
    }

    /**
     * 请求一个对象实体
     */
    fun requestApiEntity(
        api: Observable<out BaseResponse<out BaseDataBean>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<*>
    ) {
        // Unlike the baseParams overload, showLoading is not called here; the supplied observer is
        // expected to handle all UI. It is still skipped when baseView is null, even though the
        // view is never passed to it.
        if (!isUserApi) return
        baseView?.let {
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(anySubscriber(httpObserver)))
        }
    }

    /**
     * MyHttpObserverEntity
     * 请求一个对象实体
     */
    private class MyHttpObserverEntity(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<BaseDataBean>(mContext) {

        /**
         * Receives the unwrapped response and hands it to the view together with the same
         * baseParams used for showLoading. This lets the view tell apart several requests that
         * share one screen.
         */
        override fun next(t: BaseResponse<BaseDataBean>) {
            mBaseView.showSuccessEntity(baseParams,t)
        }

        /**
         * Every failure reported by HttpObserver ends here. showFail's default body is empty, so a
         * view that does not override it shows nothing.
         */
        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)
        }
    }

    /**
     * 请求一个分页对象实体
     */
    fun requestApiPageList(
        api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        if (!isUserApi) return
        baseView?.let {
            baseView.showLoading(baseParams?.requestType ?: -1)
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(anySubscriber(MyHttpObserverPageList(mContext,baseView, baseParams))))
        }
    }

    /**
     * 请求一个分页对象实体
     */
    fun requestApiPageList(
        api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<*>
    ) {
        if (!isUserApi) return
        baseView?.let {
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(anySubscriber(httpObserver)))
        }
    }

    /**
     * MyHttpObserverPageList
     *  请求一个分页对象实体
     */
    private class MyHttpObserverPageList(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<BasePageInfoBean<BaseDataBean>>(mContext) {
        /**
         * Same forwarding as the entity observer, but to showSuccessPageList for paged results.
         */
        override fun next(t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
            mBaseView.showSuccessPageList(baseParams,t)
        }

        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)
        }
    }

    /**
     * 请求一个字符串
     */
    fun requestApiString(
        api: Observable<BaseResponse<String>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        if (!isUserApi) return
        baseView?.let {
            baseView.showLoading(baseParams?.requestType ?: -1)
            // No anySubscriber is needed here, because Observable<BaseResponse<String>> and
            // HttpObserver<String> already match without projections.
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverString(mContext,baseView, baseParams)))
        }
    }

    /**
     * 请求一个字符串
     */
    fun requestApiString(
        api: Observable<BaseResponse<String>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<*>
    ) {
        if (!isUserApi) return
        baseView?.let {
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(anySubscriber(httpObserver)))
        }
    }

    /**
     * MyHttpObserverString 请求一个字符串
     */
    private class MyHttpObserverString(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<String>(mContext) {
        override fun next(t: BaseResponse<String>) {
            mBaseView.showSuccessString(baseParams,t)
        }

        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)
        }
    }

    /**
     * 请求一个集合
     * MyHttpObserverList 请求一个集合
     */
    fun requestApiList(
        api: Observable<out BaseResponse<out List<BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        if (!isUserApi) return
        baseView?.let {
            baseView.showLoading(baseParams?.requestType ?: -1)
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(anySubscriber(MyHttpObserverList(mContext,baseView, baseParams))))
        }
    }

    /**
     * 请求一个集合
     * MyHttpObserverList 请求一个集合
     */
    fun requestApiList(
        api: Observable<out BaseResponse<out List<BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<*>
    ) {
        if (!isUserApi) return
        baseView?.let {
            mContext.subscription.add(api.observeOn(AndroidSchedulers.mainThread())
                .subscribe(anySubscriber(httpObserver)))
        }
    }

    /**
     * MyHttpObserverList 请求一个集合
     */
    private class MyHttpObserverList(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<List<BaseDataBean>>(mContext) {
        override fun next(t: BaseResponse<List<BaseDataBean>>) {
            mBaseView.showSuccessList(baseParams,t)
        }

        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)
        }
    }

    /**
     * 错误返回值处理
     * @param mContext Activity
     * @param baseView BaseView 页面UI控制
     * @param error 错误内容
     * @param srl SmartRefreshLayout 下拉刷新控件
     * @param requestEntryType 页面加载刷新类型
     * @param isShowToast 是否显示 错误 内容提示
     */
    fun errorInfoCommon(
        mContext: BaseActivity,
        baseView: BaseView,
        error: String?,
        srl: SmartRefreshLayout?,
        requestEntryType: Int = 0,
        isShowToast: Boolean = true
    ) {
        // Both indicators are finished as failed, so whichever of refresh or load-more was running
        // stops. Calling the finish method for the one that was not running is harmless on this
        // path.
        srl?.finishRefresh(false)
        srl?.finishLoadmore(false)
        // Also hides the activity's dialog spinner, in case the request showed one instead of the
        // page loading view.
        mContext.showDialogLoading(false)
        // Only type 0, the default, replaces the page with the fail view and its default failure
        // image. Other types keep the content already shown, for example a failed load-more over
        // an existing list.
        if (requestEntryType == 0) {
            baseView.showEmptyFailView(error)
        }
        // This runs after showEmptyFailView, so for type 0 the toast depends on whether the empty
        // loading view is still visible at that point. Example: type 1 with error "timeout" and
        // the loading view hidden shows no fail view but does show a toast. A null or empty error
        // never produces a toast.
        if (isShowToast && !baseView.emptyLoadingIsVisible() && !error.isNullOrEmpty()) {
            mContext.showToast(error)
        }
    }

    /**
     * 请求结束返回值处理
     * @param mContext Activity
     * @param baseView BaseView 页面UI控制
     * @param srl SmartRefreshLayout 下拉刷新控件
     * @param requestEntryType 页面加载刷新类型
     */
    fun nextInfoCommon(
        mContext: BaseActivity,
        baseView: BaseView,
        srl: SmartRefreshLayout?,
        requestEntryType: Int = 0
    ) {
        // This mirrors errorInfoCommon but finishes both indicators as successful and never shows
        // a toast.
        srl?.finishRefresh(true)
        srl?.finishLoadmore(true)
        mContext.showDialogLoading(false)
        // For type 0 the empty/loading overlay is replaced by the content view. Other types leave
        // the page views untouched.
        if (requestEntryType == 0) {
            baseView.showEmptyContentView()
        }
    }

    /**
     * The observer as a subscriber of any answer: the request methods take their observables and
     * observers with projected types, which Kotlin cannot match to each other by itself.
     */
    @Suppress("UNCHECKED_CAST")
    private fun anySubscriber(observer: Subscriber<*>): Subscriber<Any?> = observer as Subscriber<Any?>

}
