/*
 * A HostActivity records what BaseRequestUtil hands back: the loading type, each page with the
 * params it was requested with, and each failure. Requests go to the server that AppHost starts.
 * One test asks for two news pages and a page that needs a login. It checks that the same
 * BaseParams object comes back with each result and that only the page past the end is marked
 * last. The other test calls the error and success endings directly and checks the empty view and
 * the toast.
 */
package hzy.app.networklibrary.base

import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import minotro.hzy.app.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** How a page request is handed to its screen (BaseRequestUtil) and how a screen ends a request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BaseRequestUtilTest {

    class HostActivity : BaseActivity() {
        /**
         * Stays -2 until showLoading is called, so the assertion proves it was called.
         */
        var loadingType = -2
        val pages = ArrayList<Pair<BaseParams?, BasePageInfoBean<BaseDataBean>>>()
        val fails = ArrayList<Pair<BaseParams?, String?>>()
        override fun getLayoutId() = R.layout.common_fragment_recycler_srl
        override fun getEmptyLayout(): View = findViewById(R.id.srl)
        override fun initView() {}
        override fun showLoading(requestType: Int) {
            loadingType = requestType
        }

        /**
         * Stores the page with its params object so that identity can be checked with assertSame.
         */
        override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
            pages.add(params to t.data)
        }

        override fun showFail(params: BaseParams?, error: String?) {
            fails.add(params to error)
        }
    }

    /**
     * Reading AppHost.server starts the test server before any request is made.
     */
    init {
        AppHost.server
    }

    /**
     * Built after the init block has run, because initializers and init blocks run in source
     * order.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    @Test
    fun pagesComeBackWithTheirParamsAndLastPageMark() {
        val api = BaseRequestUtil.getHttpApi()
        val first = BaseParams(1, "first")
        BaseRequestUtil.requestApiPageList(api.getNewsList(1, 2), activity, activity, first)
        // showLoading has already received type 1 by the time requestApiPageList returns, before
        // any answer.
        assertEquals(1, activity.loadingType)
        assertTrue(AppHost.runUntil(5000) { activity.pages.size == 1 })
        assertSame(first, activity.pages[0].first)
        // Page 1 with size 2 gives two items and is not the last page.
        assertEquals(2, activity.pages[0].second.list.size)
        assertFalse(activity.pages[0].second.isIsLastPage)

        BaseRequestUtil.requestApiPageList(api.getNewsList(2, 2), activity, activity, BaseParams(2))
        assertTrue(AppHost.runUntil(5000) { activity.pages.size == 2 })
        assertTrue("the page past the end is the last", activity.pages[1].second.isIsLastPage)

        // a page that needs a login fails to the same screen with its params
        val cart = BaseParams(3)
        // carList is requested without a login, so the refusal must reach showFail.
        BaseRequestUtil.requestApiPageList(api.carList(1), activity, activity, cart)
        assertTrue(AppHost.runUntil(5000) { activity.fails.size == 1 })
        assertSame(cart, activity.fails[0].first)
        // Only a non-empty error text is required, not its wording.
        assertTrue(!activity.fails[0].second.isNullOrEmpty())
    }

    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message)?.text?.toString()

    @Test
    fun endOfRequestSwitchesTheEmptyViewOnlyForTheFirstLoad() {
        // a load-more error (type 1) keeps what is shown and only tells the error
        activity.showEmptyLoading()
        // Type 1 is the last argument. The call below passes none and is treated as the first
        // load.
        BaseRequestUtil.errorInfoCommon(activity, activity, "网络错误", null, 1)
        assertTrue(activity.emptyLoadingIsVisible())
        assertEquals(null, toastText())
        // the first load's error (type 0) shows the fail view, then the toast
        BaseRequestUtil.errorInfoCommon(activity, activity, "网络错误", null)
        assertFalse(activity.emptyLoadingIsVisible())
        assertEquals("网络错误", toastText())
        // a first load that succeeds shows the content
        activity.showEmptyLoading()
        // With null params, a first load ends as a success.
        BaseRequestUtil.nextInfoCommon(activity, activity, null)
        assertTrue(activity.emptyContentVisible())
    }
}
