/*
 * Holds lazily created, process-wide singletons: a fixed thread pool sized by AppUtil.corePoolSize
 * and a video caching proxy. It also keeps one shared Timer for debounced callbacks. Each
 * delayInvoke replaces that Timer, so only the latest scheduled callback runs, and destroy cancels
 * whatever is pending.
 */
package hzy.app.networklibrary.util

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.StorageUtils2
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorObj {


    private var executorService: ExecutorService? = null

    private var proxy: HttpProxyCacheServer? = null

    /**
     * 单例返回线程池
     */
    fun newExecutorService(): ExecutorService {
        // The run receiver is not used; the block checks the field itself, creating the pool on
        // the first call and returning that same instance afterwards.
        return executorService.run {
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(AppUtil.corePoolSize)
                executorService!!
            } else {
                executorService!!
            }
        }
    }


    private var timer: Timer? = null

    fun destroy() {
        timer?.cancel()
    }


    /**
     * 延时调用，新的调用会取消之前未执行的调用
     */
    fun delayInvoke(mContext: BaseActivity, delayTime: Long, callBack: DelayCallBack) {
        // Cancelling the previous Timer discards its pending task, so three calls within the delay
        // leave only the last callback to run.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so the callback is posted to the
                // activity's UI thread.
                mContext.runOnUiThread {
                    callBack.callBack()
                }
            }
        }, delayTime)
    }

    /**
     * 单例返回代理
     */
    fun newProxy(mContent: Context): HttpProxyCacheServer {
        return proxy.run {
            if (proxy == null) {
                // Only the application context is passed to the builder. The cache files go in
                // StorageUtils2's per-app cache directory and are named by Md5FileNameGenerator.
                proxy = HttpProxyCacheServer.Builder(mContent.applicationContext)
                        .cacheDirectory(StorageUtils2.getIndividualCacheDirectory(mContent.applicationContext))
                        .fileNameGenerator(Md5FileNameGenerator())
                        .build()
                proxy!!
            } else {
                proxy!!
            }
        }
    }


    fun interface DelayCallBack {
        fun callBack()
    }

}
