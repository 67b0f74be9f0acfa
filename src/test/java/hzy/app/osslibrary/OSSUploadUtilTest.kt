/*
 * Uploads a small file through OSSUploadUtil to the storage route of the test server. It checks
 * that the URL given to onSuccess lies under that route and serves back the same bytes. It then
 * sets an empty endpoint and checks that the upload ends in onFail. The endpoint is reset to null
 * after each test, so a value set here does not carry over.
 */
package hzy.app.osslibrary

import android.view.View
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import minotro.hzy.app.AppHost
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** A picture upload goes to the storage address set (the server replacement's /oss route); without one it is refused (onFail). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class OSSUploadUtilTest {

    class HostActivity : BaseActivity() {
        override fun getLayoutId() = R.layout.common_fragment_recycler_srl
        override fun getEmptyLayout(): View = findViewById(R.id.srl)
        override fun initView() {}
    }

    /**
     * Keeps the outcome of one upload. Progress is ignored.
     */
    private class Result : OSSUploadProgressCallback {
        var url: String? = null
        var failed = false
        override fun onUploading(percent: Int, currentSize: String, totalSize: String) {}
        override fun onSuccess(url: String, filePath: String) {
            this.url = url
        }

        override fun onFail() {
            failed = true
        }
    }

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * Writes 3000 bytes of known content into the cache, so the downloaded copy can be compared
     * byte for byte.
     */
    private val file = File(activity.cacheDir, "head.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }

    @After
    fun reset() {
        OSSUploadUtil.endpoint = null
    }

    @Test
    fun uploadGoesToTheSetAddressOrFails() {
        AppHost.server // its start sets the oss.* settings to its /oss route
        val result = Result()
        OSSUploadUtil.uploadOss(activity, file.path, "img/", result)
        // The wait's result is not asserted. The checks below fail if neither callback came within
        // 15 seconds.
        AppHost.runUntil(15000) { result.url != null || result.failed }
        assertTrue("${result.url}", result.url!!.startsWith(AppHost.server.rootUrl() + "oss/img/"))
        // Downloads from the returned URL and compares the bytes with the local file.
        assertArrayEquals(file.readBytes(), java.net.URL(result.url).readBytes())

        // An empty endpoint counts as no address set.
        OSSUploadUtil.endpoint = ""
        val refused = Result()
        OSSUploadUtil.uploadOss(activity, file.path, "img/", refused)
        // The refusal is expected to arrive within 200 ms.
        AppHost.runUntil(200)
        assertTrue(refused.failed)
    }
}
