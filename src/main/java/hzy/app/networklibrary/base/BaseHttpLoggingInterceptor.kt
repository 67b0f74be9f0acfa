/*
 * Logs each call through the injected Logger at a level that setLevel can change at any time;
 * setLevel returns the interceptor for chaining. intercept logs the outgoing side, passes the
 * request on unchanged, times the call and logs the answer. The Response it returns is the same
 * object, so later interceptors and the caller see no difference.
 */
package hzy.app.networklibrary.base

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * OkHttp interceptor that hands each request and answer to a Logger: the request line, at HEADERS
 * the headers, at BODY the bodies too (the answer body is peeked, so the caller still reads it).
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    interface Logger {
        fun log(message: String)
    }

    /**
     * Marked volatile so a level set on one thread is seen by intercept calls running on OkHttp's
     * threads.
     */
    @Volatile
    private var level = Level.NONE

    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // At NONE the call goes straight through, with no log lines and no timing.
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        // BODY turns on headers as well, so the levels nest: BASIC < HEADERS < BODY.
        val logHeaders = level == Level.HEADERS || level == Level.BODY
        val logBody = level == Level.BODY
        logger.log("--> ${request.method()} ${request.url()}")
        if (logHeaders) {
            val headers = request.headers()
            for (i in 0 until headers.size()) {
                logger.log("${headers.name(i)}: ${headers.value(i)}")
            }
        }
        val requestBody = request.body()
        if (logBody && requestBody != null) {
            val buffer = Buffer()
            // The body is written into a separate Buffer, so the request sent is unchanged. The
            // bytes are decoded as UTF-8 whatever content type is declared.
            requestBody.writeTo(buffer)
            logger.log(buffer.readString(UTF8))
        }
        logger.log("--> END ${request.method()}")

        // The timer starts after the request is logged, so tookMs measures only chain.proceed and
        // what follows it.
        val start = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${tookMs}ms)")
        if (logHeaders) {
            val headers = response.headers()
            for (i in 0 until headers.size()) {
                logger.log("${headers.name(i)}: ${headers.value(i)}")
            }
        }
        if (logBody && response.body() != null) {
            // peekBody copies at most MAX_BODY bytes, so a larger answer appears cut short in the
            // log. The real body stays unread, and the caller still gets all of it.
            logger.log(response.peekBody(MAX_BODY).string())
        }
        logger.log("<-- END HTTP")
        return response
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
        /**
         * 1024 × 1024 = 1,048,576 bytes, the most one answer body adds to the log.
         */
        private const val MAX_BODY = 1024L * 1024L
    }
}
