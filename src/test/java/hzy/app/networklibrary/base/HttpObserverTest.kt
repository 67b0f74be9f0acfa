/*
 * Feeds BaseResponse objects and exceptions straight into an HttpObserver tied to a HostActivity,
 * with no network, and records what reaches next and error. Status 200 and 0 hand the data to
 * next. Status 401 calls the screen's tokenInvalid and reports the token text. Other statuses
 * report the server message or a generic text. Parse failures and HTTP failures map to fixed
 * strings. Once the screen is finished, nothing is handed on.
 */
package hzy.app.networklibrary.base

import android.view.View
import com.google.gson.JsonParseException
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.getSplashUrl
import hzy.app.networklibrary.util.setSplashUrl
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** How an answer of the server is handed on: HttpObserver's status and error rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HttpObserverTest {

    class HostActivity : BaseActivity() {
        /**
         * Counts tokenInvalid calls, so the test sees how often the login is ended.
         */
        var tokenInvalidCount = 0
        override fun getLayoutId() = R.layout.common_fragment_recycler_srl
        override fun getEmptyLayout(): View = findViewById(R.id.srl)
        override fun initView() {}
        override fun tokenInvalid() {
            tokenInvalidCount++
        }
    }

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * nextData and errorText hold the last values seen. They are reset where a later call must be
     * told apart from an earlier one.
     */
    private var nextData: String? = null
    private var errorText: String? = null
    private val observer = object : HttpObserver<String>(activity) {
        override fun next(value: BaseResponse<String>) {
            nextData = value.data
        }

        override fun error(errorInfo: String?) {
            errorText = errorInfo
        }
    }

    /**
     * Every answer carries "payload", so it shows whether next received the data.
     */
    private fun answer(status: Int, msg: String?) = BaseResponse<String>().apply {
        this.status = status
        this.msg = msg
        data = "payload"
    }

    @Test
    fun successStatusesHandTheDataToNext() {
        observer.onNext(answer(200, null))
        assertEquals("payload", nextData)
        // Cleared so the next assertion proves that status 0 reaches next as well.
        nextData = null
        observer.onNext(answer(0, null))
        assertEquals("payload", nextData)
        assertNull(errorText)
    }

    @Test
    fun status401EndsTheLoginAndShowsItsMessage() {
        // Even with an empty msg, the fixed token text is reported.
        observer.onNext(answer(401, ""))
        assertEquals(1, activity.tokenInvalidCount)
        assertEquals(activity.getString(R.string.token_invalid_text), errorText)
        assertNull(nextData)
    }

    @Test
    fun otherStatusShowsTheServerMessageOrAGenericOne() {
        observer.onNext(answer(500, "库存不足"))
        assertEquals("库存不足", errorText)
        // A null msg falls back to the generic unknown-error text.
        observer.onNext(answer(500, null))
        assertEquals(activity.getString(R.string.weizhi_cuowu_text), errorText)
        // Statuses other than 401 never end the login.
        assertEquals(0, activity.tokenInvalidCount)
    }

    @Test
    fun failuresAreNamedByKind() {
        observer.onError(JsonParseException("bad"))
        assertEquals(activity.getString(R.string.json_geshi_cuowu_text), errorText)
        // 404 and 500 map to different texts, so the HttpException's status code decides which one
        // is shown.
        val notFound = Response.error<String>(404, ResponseBody.create(MediaType.parse("text/plain"), ""))
        observer.onError(HttpException(notFound))
        assertEquals(activity.getString(R.string.shengji_weihu_text), errorText)
        val serverError = Response.error<String>(500, ResponseBody.create(MediaType.parse("text/plain"), ""))
        observer.onError(HttpException(serverError))
        assertEquals(activity.getString(R.string.fuwuqi_yichang_text), errorText)
    }

    @Test
    fun finishedScreenIgnoresAnswers() {
        // After finish, the observer must ignore answers.
        activity.finish()
        observer.onNext(answer(200, null))
        // Even a 401 does not reach tokenInvalid once the screen is finished.
        observer.onNext(answer(401, null))
        assertNull(nextData)
        assertEquals(0, activity.tokenInvalidCount)
    }

    @Test
    fun splashAdCacheIsKeptInPreferences() {
        activity.setSplashUrl("http://127.0.0.1/ad.png")
        // A second screen reads the value, so it must have been stored in preferences rather than
        // on the first screen.
        assertEquals("http://127.0.0.1/ad.png", Robolectric.buildActivity(HostActivity::class.java).setup().get().getSplashUrl())
    }
}
