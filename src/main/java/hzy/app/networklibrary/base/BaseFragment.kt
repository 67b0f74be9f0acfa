/*
 * Base support-library Fragment that keeps one FrameLayout root for its whole life and fills it
 * with the subclass layout only once. onCreate registers with EventBus and stores the host as
 * BaseActivity. onCreateView builds the root once and reuses it on every later call. The subclass
 * then calls initRootLayout, which inflates getLayoutId into the root, wraps getEmptyLayout in an
 * EmptyLayout for loading, empty and error states, and runs initView and then initData. The class
 * also holds paging and search-keyword state for subclasses, and each lifecycle callback is
 * logged.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), BaseView {

    /**
     * The getter is renamed on the JVM so the generated property getter does not clash with the
     * explicit getMView() below; the other JvmName annotations here serve the same purpose.
     */
    @get:JvmName("mViewValue")
    lateinit var mView: FrameLayout

    fun getMView(): FrameLayout = mView

    /**根布局是否初始化，根布局只初始化一次*/
    @get:JvmName("isInitRootValue")
    var isInitRoot = false
    /**
     * Set in onCreateView when the FrameLayout is created, while isInitRoot is set only when
     * initRootLayout finishes.
     */
    @get:JvmName("isInitViewValue")
    var isInitView = false

    fun isInitRoot(): Boolean = isInitRoot
    fun isInitView(): Boolean = isInitView
    /**EmptyLayout造空布局*/
    private var mEmptyLayout: EmptyLayout? = null
    /**底部加载更多时展示的view*/
    private var mViewBottom: View? = null
    @get:JvmName("mContextValue")
    lateinit var mContext: BaseActivity

    fun getMContext(): BaseActivity = mContext

    /**
     * Creates the footer on the first call and returns that same instance afterwards, so it needs
     * mContext and cannot be called before onCreate.
     */
    fun getViewBottom(): View {
        if (mViewBottom == null)
            mViewBottom = FootNoDataLayout(mContext)
        return mViewBottom!!
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.show("生命周期-onHiddenChanged:hidden:$hidden", this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        // Paired with unRegister in onDestroy, so events reach the fragment from creation until
        // destruction, including while its view is destroyed.
        EventBusUtil.register(this)
        // Throws if the fragment is detached or the host is not a BaseActivity; onCreateView
        // depends on this value to build the root.
        mContext = activity!! as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView", this)
        // When the view is recreated, for example after the back stack, the same FrameLayout is
        // returned, so it is first removed from its old parent; a view that still has a parent
        // cannot be added to a new container.
        if (!isInitView) {
            mView = FrameLayout(mContext)
            isInitView = true
        }
        (mView.parent as? ViewGroup)?.removeView(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.show("生命周期-onViewCreated", this)
    }

    /** Same as isUserVisible(). */
    val isUserVisible: Boolean
        @JvmName("isUserVisibleValue") get() = isUserVisible()

    /**fragment是否用户可见*/
    open fun isUserVisible(): Boolean {
        val parentFragment = parentFragment
        // A nested fragment counts as visible only when both its parent's hint and its own are
        // true, so parent=false, own=true gives false; a top-level fragment uses only its own
        // hint.
        val parentIsVisible = if (parentFragment != null) parentFragment.userVisibleHint else true
        val isVisible = parentIsVisible && userVisibleHint
        LogUtil.show("生命周期-isUserVisible:$isVisible", this)
        return isVisible
    }

    private var keywordSearch: String = ""
    open fun setKeyWord(keyword: String?) {
        // A null keyword is stored as an empty string, so getKeyWord never returns null.
        keywordSearch = keyword ?: ""
    }

    open fun getKeyWord(): String {
        return keywordSearch
    }

    /**当前页码*/
    @get:JvmName("pageNumValue") @set:JvmName("pageNumSet")
    var pageNum = 1
    /**是否最后一页数据*/
    @get:JvmName("isLastPageValue") @set:JvmName("isLastPageSet")
    var isLastPage = true

    /**
     * Starts at 1 with isLastPage true; nothing in this class changes these values, which are left
     * for subclasses to update.
     */
    fun getPageNum(): Int = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun isLastPage(): Boolean = isLastPage
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    /** The search keyword (getKeyWord/setKeyWord). */
    var keyWord: String
        /**
         * Goes through the open methods, so subclass overrides of getKeyWord and setKeyWord also
         * apply to this property.
         */
        @JvmName("keyWordValue") get() = getKeyWord()
        @JvmName("keyWordSet") set(value) {
            setKeyWord(value)
        }

    open fun clickBottomRefresh() {}

    /**该方法执行顺序优先于initData*/
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot", this)
        // Because of this guard, inflation and initData run once per fragment instance, even if
        // the view is created again.
        if (isInitRoot) {
            return
        }
        val root = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(root)
        val emptyView = getEmptyLayout()
        val relativeWho = getRelativeWho()
        // The EmptyLayout is built after inflation so that getEmptyLayout can return a view from
        // the inflated layout; its retry callback forwards to the open retry().
        mEmptyLayout = EmptyLayout(mContext, emptyView, relativeWho)
        mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry() {
                this@BaseFragment.retry()
            }
        })
        // initView runs before the flag is set and initData runs after it, so initData always sees
        // a fully built view.
        initView(mView)
        isInitRoot = true
        initData()
    }

    /**========空布局操作相关 start=========*/
    /**造空布局操作,获取根布局*/
    abstract fun getEmptyLayout(): View

    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    open fun retry() {

    }

    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading ?: false
    }

    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent ?: false
    }

    fun emptyNoDataVisible(): Boolean {
        return mEmptyLayout?.isShowEmpty ?: false
    }

    override fun showEmptyContentView() {
        // Content replaces only the loading state, so an empty or error screen that is already
        // shown is not hidden by a later call.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text),
                                 noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        if (emptyLoadingIsVisible()) {
            // Also limited to the loading state; a null message falls back to the string resource.
            mEmptyLayout?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }
    /**========空布局操作相关 end=========*/

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.show("生命周期-onActivityCreated", this)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        EventBusUtil.unRegister(this)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    abstract fun getLayoutId(): Int

    abstract fun initView(mView: View)

    abstract fun initData()

    /**空布局关联的对象类型，默认为1*/
    open fun getRelativeWho(): Int {
        return 1
    }

    /**请求数据*/
    open fun requestSearchData(isFirst: Boolean) {}
}
