/*
 * Runs the launch screen: onCreate puts a first-run tip dialog and a permission request before
 * anything else, and permissionResult then shows a cached splash image, fetches the next one and
 * starts a countdown. The countdown runs through handler, which passes TIME_DURATION messages to
 * initTime until time reaches zero and MainActivity opens. Each fetch stores the splash URL and
 * click-through page, and the next launch reads them, so a fetched image mostly serves the next
 * start. Each exit path clears handler so no queued tick fires after the screen is left.
 */
package minotro.hzy.app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.util.ForeGroundService

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.statusbar.BarHide
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getSplashSkipHtml
import hzy.app.networklibrary.util.getSplashUrl
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.setSplashSkipHtml
import hzy.app.networklibrary.util.setSplashUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

/**
 * 启动页
 */
class SplashActivity : AppBaseActivity(), PermissionUtil.IPermissionResult  {
    /**
     * Remaining countdown ticks; it stays 0 when there is no cached image, so the first tick
     * already leaves the screen.
     */
    var time = 0//倒计时

    /**
     * Set from the "isRecreate" extra that newInstance puts on the intent.
     */
    private var isRecreate = false//是否在重启app下调用
    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // Example with a cached image: time starts at 3, becomes 2 at the first tick (500 ms), 1
        // at 1500 ms and 0 at 2500 ms, which opens MainActivity. Without a cached image it starts
        // at 0 and drops to -1 on the first tick.
        time--
        findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过"

        if (time <= 0) {
            MainActivity.newInstance(getMContext())
            finish()

            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            // Drops any pending tick so the countdown cannot open MainActivity a second time.
            handler.removeCallbacksAndMessages(null)
        } else {
            // Each tick queues the next one DURATION (1000 ms) later as a TIME_DURATION message.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(TIME_DURATION)
                }
            }, DURATION.toLong())
        }
    }

    override fun initView() {
        // Resets the countdown; permissionResult raises it to 3 when a cached image exists.
        time = 0
        findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过"

        immersionBar()?.let {
            it.transparentStatusBar()
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }
        // Moves the skip button below the status bar, because the bar is transparent and the
        // layout does not fit system windows.
        findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).setPadding(0,AppUtil.getStatusHeight(getMContext()),0,0)

        // Starts ForeGroundService only when it is not already running.
        if (!AppUtil.isServiceRunning(getMContext(), ForeGroundService::class.java.name)) {
            getMContext().startService(Intent(getMContext(), ForeGroundService::class.java))
        }
    }

    override fun initAlivcVod(activity: Activity) {
        // Uses the permission interface's default implementation rather than the base activity's.
        super<PermissionUtil.IPermissionResult>.initAlivcVod(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the other activities are finished before this one
        // initialises.
        isRecreate = intent.getBooleanExtra("isRecreate", isRecreate)
        if (isRecreate) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
        // When a launch lands in a task that already exists, this copy closes without showing the
        // splash.
        if (!isTaskRoot) {
            finish()
            return
        }
        // On first launch, permissions are requested only after the user confirms the tip dialog,
        // and confirming also stores the flag so the dialog does not show again; dismissing
        // finishes this screen.
        if (getFirstResumeApp(getMContext())) {
            FirstAppTipDialogFragment.newInstance().apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        setFirstResumeApp(getMContext())
                        PermissionUtil.requestPermissions(getMContext(), this@SplashActivity)
                    }

                    override fun onDismissClick() {
                        finish()
                    }
                }
            }.show(supportFragmentManager, FirstAppTipDialogFragment::class.java.name)
        } else {
            PermissionUtil.requestPermissions(getMContext(), this@SplashActivity)
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending ticks so handleMessage does not run for a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun permissionResult() {
        // initViewData saved these values on an earlier launch.
        val data: String = getSplashUrl(getMContext())
        val html: String = getSplashSkipHtml(getMContext())

        if (data.isNotEmpty()) {
            time = 3
            LogUtil.show("====有缓存====", "splash")
            setImageURLRound(findViewById<ImageView>(R.id.splash_img), data, 0, true, 0, 0, 0)
            findViewById<ImageView>(R.id.splash_img).setOnClickListener {
                // isFastClick filters double taps; the click only leaves when there is a page to
                // open.
                if (AppUtil.isFastClick()) return@setOnClickListener
                if (html.isNotEmpty()) {
                    MainActivity.newInstance(getMContext())
                    // MainActivity is started first so it stays beneath the web page after this
                    // screen finishes.
                    WebViewActivity.newInstance(getMContext(), html)
                    finish()
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        // The fetch result replaces the cache for the next launch and may swap the shown image.
        requestData()
        // The skip button shows only while a countdown of more than one tick is running, that is,
        // when a cached image is shown.
        if (time > 1) {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).visibility = View.INVISIBLE
        }
        findViewById<TextViewApp>(R.id.tiaoguo).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Disabled so a second tap cannot start MainActivity again.
            findViewById<TextViewApp>(R.id.tiaoguo).isEnabled = false
            MainActivity.newInstance(getMContext())
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            handler.removeCallbacksAndMessages(null)
        }
        // The first tick comes after half of DURATION, 500 ms.
        handler.postDelayed({
            handler.sendEmptyMessage(TIME_DURATION)
        }, (DURATION / 2).toLong())
    }

    @SuppressLint("SetTextI18n")
    private fun initViewData(data: List<KindInfoBean>) {

        // An empty list clears the cache, so the next launch shows no splash image.
        if (data.isEmpty()) {
            setSplashUrl(getMContext(), "")
            setSplashSkipHtml(getMContext(), "")
        } else {
            var url = data[0].url
            val html: String? = data[0].skipHtml
            // Both values are stored even when the URL is missing, which replaces an older cached
            // image.
            setSplashUrl(getMContext(), url.orEmpty())
            setSplashSkipHtml(getMContext(), html.orEmpty())
            if (url.isNullOrEmpty()) {
                return
            }
            setImageURLRound(findViewById<ImageView>(R.id.splash_img), url, 0, true, 0, 0, 0)

            findViewById<ImageView>(R.id.splash_img).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                if (!html.isNullOrEmpty()) {
                    MainActivity.newInstance(getMContext())
                    WebViewActivity.newInstance(getMContext(), html)
                    finish()
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
    }

    /**
     * 获取启动页广告图
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(0), getMContext(), this@SplashActivity, object : HttpObserver<List<KindInfoBean>>(getMContext()) {
            @SuppressLint("SetTextI18n")
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@SplashActivity, null, 1)
                if (t.data != null) {
                    initViewData(t.data as List<KindInfoBean>)
                }else{
                    // A null data field is handled like an empty list and clears the cache.
                    setSplashUrl(getMContext(), "")
                    setSplashSkipHtml(getMContext(), "" )
                }
            }

            override fun error(errorInfo: String?) {
                // A failed request also clears the cache, so the next launch shows no image.
                setSplashUrl(getMContext(), "")
                setSplashSkipHtml(getMContext(), "" )
                BaseRequestUtil.errorInfoCommon(getMContext(), this@SplashActivity, errorInfo, null, 1, false)
            }
        })

    }

    companion object {
        const val TIME_DURATION = 0
        const val DURATION = 1000L
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(Intent(mContext, SplashActivity::class.java).putExtra("isRecreate", isRecreate))
            // With isRecreate true, SplashActivity finishes every other activity in onCreate,
            // which restarts the app from this screen.
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    val handler =
            object : Handler() {  //创建handler
                override fun handleMessage(msg: Message?) {
                    when (msg?.what) {
                        TIME_DURATION -> {
                            // Ticks that were queued before finish() are ignored once the activity
                            // is finishing.
                            if (isFinishing) return
                            initTime()
                        }
                    }
                }
            }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_splash
    }

    override fun restartAllAct(): Boolean = false


    object MyHandler : Handler(Looper.getMainLooper())
}
