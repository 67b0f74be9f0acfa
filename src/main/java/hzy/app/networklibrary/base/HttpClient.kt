/*
 * Builds the Retrofit API used for requests: each request gets a token header whose name depends
 * on the running app's package and whose value depends on the server address, and full bodies are
 * logged after decoding. currentBaseUrl lets a system property replace the built-in address, and
 * getTokenKey and getTokenValue are also used by HttpClientInstance, so both builders send the
 * same header. Every read of api, and so every create call, builds a fresh Gson, OkHttp client and
 * Retrofit, so a base URL read at build time applies only to APIs built after it changes.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 请求类网络封装
 *
 */
object HttpClient {

    /**
     * Picks the header name from the package name; an unknown package falls back to TOKEY_KEY, the
     * same name the user app gets.
     */
    fun getTokenKey(): String {
        when (App.instance().packageName) {
            PACKAGE_NAME -> return TOKEY_KEY
            PACKAGE_NAME_QS -> return TOKEY_KEY_QS
            PACKAGE_NAME_SJ -> return TOKEY_KEY_SJ
            else -> return TOKEY_KEY
        }
    }

    fun getTokenValue(): String {
        // With a baseURL on a 192.168 private network the header carries the user id as text, e.g.
        // id 37 gives "37", and id 0 gives an empty value; otherwise it sends the stored token.
        if (baseURL.contains("192.168")) {
            return if (getUserId(App.instance()) != 0) "" + getUserId(App.instance()) else ""
        } else {
            return getToken(App.instance())
        }
    }

    const val CONNECT_TIME_OUT = 10L
    const val READ_TIME_OUT = 10L

    const val baseURL = "http://203.0.113.10:9098/chaina/"
    const val PACKAGE_NAME = "minotro.hzy.app"//用户
    const val PACKAGE_NAME_QS = "chinaqsapp.hzy.app"//骑手
    const val PACKAGE_NAME_SJ = "chinasjapp.hzy.app"//商家
    const val TOKEY_KEY = "token_chaina"
    const val TOKEY_KEY_QS = "token_chaina_horseman"
    const val TOKEY_KEY_SJ = "token_chaina_merchant"
    const val LANGUAGE_KEY = "Accept-Language"

    /** System property that, when set, replaces baseURL (e.g. a server on this machine). */
    const val BASE_URL_PROPERTY = "app.api.baseUrl"

    /** The base URL the requests go to: the BASE_URL_PROPERTY setting when present, else baseURL. */
    fun currentBaseUrl(): String {
        // A null and an empty property both count as unset, so setting it to an empty string keeps
        // baseURL.
        val setting = System.getProperty(BASE_URL_PROPERTY)
        return if (setting.isNullOrEmpty()) baseURL else setting
    }

    private val api: API
        get() {
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .create()
            val retrofit = Retrofit.Builder().baseUrl(currentBaseUrl()).client(

                OkHttpClient.Builder()
                    .addInterceptor(object : Interceptor {
                        // Runs on every request, so the header value is read fresh each time
                        // rather than once when the client was built.
                        @Throws(IOException::class)
                        override fun intercept(chain: Interceptor.Chain): Response =
                            chain.proceed(
                                chain.request()
                                    .newBuilder()
                                    .addHeader(getTokenKey(), getTokenValue())
                                    .build()
                            )
                    })
                    .addInterceptor(BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
                        override fun log(message: String) {
                            val message1 = AppUtil.decode(message)
                            LogUtil.show(message1, "请求日志")
                        }
                    }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                    .build()
            )

                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(
                    RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())
                )
                .build()
            return retrofit.create(API::class.java)
        }

    fun create(): API {
        return api
    }

}
