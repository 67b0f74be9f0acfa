/*
 * Builds the same Retrofit API as HttpClient, with the same header, timeouts and converters, but
 * also hands each decoded log line to a caller-supplied IHttpMessage. create stores that listener
 * in a field and then builds. The logger reads the field when each line is logged, so a later
 * create on the same instance also redirects the log lines of APIs it built earlier.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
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
class HttpClientInstance {

    private var httpMessage: IHttpMessage? = null

    /**
     * Each call makes a new Gson, OkHttp client and Retrofit; nothing is cached between calls.
     */
    private fun get(): API {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()

        val retrofit = Retrofit.Builder().baseUrl(HttpClient.currentBaseUrl()).client(

            OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response =
                        chain.proceed(
                            chain.request()
                                .newBuilder()
                                .addHeader(HttpClient.getTokenKey(), HttpClient.getTokenValue())
                                .build()
                        )
                })
                .addInterceptor(BaseHttpLoggingInterceptor(object :
                    BaseHttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        val message1 = AppUtil.decode(message)
                        LogUtil.show(message1, "请求日志")
                        httpMessage?.httpMessage(message1)
                    }
                }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
                .build()
        )

            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()
        return retrofit.create(API::class.java)
    }

    interface IHttpMessage {
        /**
         * By default passes the line on to log, turning a null into an empty string, so
         * implementers may override either method.
         */
        fun httpMessage(message: String?) {
            log(message ?: "")
        }

        /** Gets each logged line when httpMessage is not overridden. */
        fun log(message: String) {}
    }

    fun create(httpMessage: IHttpMessage): API {
        // Must be set before get so the logger built there has a listener to forward to.
        this.httpMessage = httpMessage
        return get()
    }

}
