package hzy.app.osslibrary

import android.view.View
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import minotro.hzy.app.AppHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** A picture upload is refused (onFail) when no storage address is set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class OSSUploadUtilTest {

    class HostActivity : BaseActivity() {
        override fun getLayoutId() = R.layout.common_fragment_recycler_srl
        override fun getEmptyLayout(): View = findViewById(R.id.srl)
        override fun initView() {}
    }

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
    private val file = File(activity.cacheDir, "head.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }

    @After
    fun reset() {
        OSSUploadUtil.endpoint = null
        OSSUploadUtil.bucketName = null
    }

    @Test
    fun withoutAnEndpointTheUploadFails() {
        OSSUploadUtil.endpoint = null
        System.clearProperty("oss.endpoint")
        val result = Result()
        OSSUploadUtil.uploadOss(activity, file.path, "img/", result)
        AppHost.runUntil(200)
        assertTrue(result.failed)
    }
}
