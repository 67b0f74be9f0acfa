/*
 * Receives RxJava results of API calls for an activity and turns them into next calls for success
 * statuses and error calls with a user-facing message otherwise. Nothing is delivered once the
 * activity is finishing or destroyed.
 */
package hzy.app.networklibrary.base

import android.util.Log
import com.google.gson.JsonParseException
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import retrofit2.HttpException
import rx.Subscriber
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException

/**
 * 网络请求结果回调，按状态码分发到 next 或 error
 */
abstract class HttpObserver<T>(val mContext: BaseActivity) : Subscriber<BaseResponse<T>>() {

    override fun onNext(t: BaseResponse<T>) {

        LogUtil.show("====onNext.status:" + t.status + "=======", "BaseResponse")
        val msg: String?
        when (t.status) {
            // Both 0 and 200 count as success; the finishing check keeps next from touching an
            // activity that is going away.
            0,
            200 -> {
                if (mContext.isFinishing || mContext.isDestroyed) {
                    return
                }
                next(t)
                return
            }
            // token 失效
            401 -> {
                if (mContext.isFinishing || mContext.isDestroyed) {
                    return
                }
                // Unless the activity is in the foreground, a 401 is dropped with no error
                // callback, so only a visible screen handles an expired token.
                if (!AppManager.isForeground(mContext, mContext.javaClass.name))
                    return
                mContext.tokenInvalid()
                // An empty or missing server message falls back to a local string, e.g. status 401
                // with msg null shows the token-invalid text.
                msg = if (t.msg.isNullOrEmpty()) mContext.getString(R.string.token_invalid_text) else t.msg
            }
            else -> {
                if (mContext.isFinishing || mContext.isDestroyed) {
                    return
                }
                msg = if (t.msg.isNullOrEmpty()) mContext.getString(R.string.weizhi_cuowu_text) else t.msg
            }
        }

        error(msg)
    }

    override fun onCompleted() {
        // do nothing
    }

    override fun onError(throwable: Throwable) {
        try {
            if (!(mContext.isFinishing || mContext.isDestroyed)) {
                error(when {
                    // Checks run top to bottom and the first match wins: no network beats any
                    // exception type, and SocketTimeoutException is tested before the broader
                    // IOException so a timeout shows the network message rather than the
                    // maintenance one.
                    !NetworkUtil.isNetworkAvailable(mContext) -> mContext.getString(R.string.wangluo_buhao_text)
                    throwable is HttpException -> when {
                        throwable.code() == 404 -> mContext.getString(R.string.shengji_weihu_text)
                        else -> mContext.getString(R.string.fuwuqi_yichang_text)
                    }
                    throwable is JsonParseException -> mContext.getString(
                        R.string.json_geshi_cuowu_text
                    )
                    throwable is SocketException -> mContext.getString(R.string.shengji_weihu_text)
                    throwable is SocketTimeoutException -> mContext.getString(R.string.wangluo_buhao_text)
                    throwable is IOException -> mContext.getString(R.string.shengji_weihu_text)
                    else -> mContext.getString(R.string.weizhi_cuowu_text)
                })
            }
            // Logged even when the activity is closing and no error callback was made.
            Log.wtf("HttpObserver", throwable)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    abstract fun next(value: BaseResponse<T>)

    abstract fun error(errorInfo: String?)
}
