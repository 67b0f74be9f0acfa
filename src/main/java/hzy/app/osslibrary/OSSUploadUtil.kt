/*
 * uploadOss checks the endpoint and the file, gets a client from getOss, builds a dated random
 * object key and starts an asynchronous put. The SDK's progress, success and failure callbacks are
 * each passed to the OSSUploadProgressCallback through runOnUiThread. The four settings are read
 * through their getters on every use, and a value assigned to a field takes priority over the
 * system property. One OSSClient is cached and reused while the endpoint stays the same.
 */
package hzy.app.osslibrary

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import java.io.File
import java.net.URI
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 阿里云OSS上传(oss-android-sdk)。服务地址、bucket 和密钥是设置项，取自系统属性
 * oss.endpoint、oss.bucket、oss.accessKeyId、oss.accessKeySecret，或直接给下面的变量赋值；
 * 没有设置服务地址时上传直接失败。
 */
object OSSUploadUtil {

    /**
     * With neither the field nor the property set, this is null, and uploadOss then fails at once;
     * the other three settings fall back to an empty string.
     */
    @JvmStatic
    var endpoint: String? = null
        get() = field ?: System.getProperty("oss.endpoint")

    @JvmStatic
    var bucketName: String? = null
        get() = field ?: System.getProperty("oss.bucket", "")

    @JvmStatic
    var accessKeyId: String? = null
        get() = field ?: System.getProperty("oss.accessKeyId", "")

    @JvmStatic
    var accessKeySecret: String? = null
        get() = field ?: System.getProperty("oss.accessKeySecret", "")

    private var oss: OSS? = null
    private var ossEndpoint: String? = null

    private fun getOss(context: BaseActivity, endpoint: String): OSS {
        val current = oss
        // The cache is keyed on the endpoint only, so credentials changed later are not picked up
        // until the endpoint changes.
        if (current != null && ossEndpoint == endpoint) return current
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxErrorRetry = 2
        // 服务地址为IP时(如本机的服务)SDK 的 Host 头取自此项，未设置时请求无法发出
        conf.ipWithHeader = URI(endpoint).authority
        // Using the application context keeps the long-lived cached client from being tied to this
        // activity.
        val client = OSSClient(context.applicationContext, endpoint,
            OSSPlainTextAKSKCredentialProvider(accessKeyId ?: "", accessKeySecret ?: ""), conf)
        oss = client
        ossEndpoint = endpoint
        return client
    }

    /**
     * 上传本地文件到 dir 目录(按日期分目录，文件名随机)，结果在主线程回调
     */
    fun uploadOss(context: BaseActivity, filePath: String, dir: String, callback: OSSUploadProgressCallback) {
        val endpoint = endpoint
        val file = File(filePath)
        // isFile is false for directories as well as for missing paths. The failure is still
        // posted to the UI thread, so callers get every callback on one thread.
        if (endpoint.isNullOrEmpty() || !file.isFile) {
            LogUtil.show("上传失败：未设置oss.endpoint或文件不存在 $filePath", "OSSUploadUtil")
            context.runOnUiThread { callback.onFail() }
            return
        }
        try {
            val client = getOss(context, endpoint)
            val bucket = bucketName ?: ""
            // Keeps only the last extension, with its dot: photo.tar.gz gives .gz, and a name
            // without a dot gives none.
            val ext = file.name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
            // dir is joined without a separator, so dir avatar/ and photo.jpg give avatar/, an
            // eight-digit day, a slash, 32 hex characters and .jpg.
            val objectKey = dir + SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()) + "/" +
                    UUID.randomUUID().toString().replace("-", "") + ext
            val request = PutObjectRequest(bucket, objectKey, filePath)
            request.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                val percent = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else 0
                context.runOnUiThread { callback.onUploading(percent, formatSize(currentSize), formatSize(totalSize)) }
            }
            client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // presignPublicObjectURL 对IP服务地址不带端口和 bucket：按 服务地址/bucket/key 拼出
                    val url = if (OSSUtils.isValidateIP(URI(endpoint).host ?: endpoint)) endpoint.trimEnd('/') + "/$bucket/$objectKey"
                    else client.presignPublicObjectURL(bucket, objectKey)
                    LogUtil.show("上传成功：$url", "OSSUploadUtil")
                    context.runOnUiThread { callback.onSuccess(url, filePath) }
                }

                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    LogUtil.show("上传失败：${clientException?.message} ${serviceException?.rawMessage}", "OSSUploadUtil")
                    context.runOnUiThread { callback.onFail() }
                }
            })
        } catch (e: Exception) {
            // This catches setup errors, such as an endpoint URI that cannot be parsed; the SDK's
            // own failures arrive through onFailure instead.
            e.printStackTrace()
            context.runOnUiThread { callback.onFail() }
        }
    }

    /**
     * Two decimals from 1024 up: 1536 gives 1.50K, 1048576 gives 1.00M, and 500 stays 500B.
     */
    private fun formatSize(size: Long): String {
        val format = DecimalFormat("0.00")
        return when {
            size >= 1024 * 1024 -> format.format(size / 1024.0 / 1024.0) + "M"
            size >= 1024 -> format.format(size / 1024.0) + "K"
            else -> size.toString() + "B"
        }
    }
}
