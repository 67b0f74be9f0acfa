/*
 * Sets up the app's third-party SDKs when the process starts: push, instant messaging, maps and
 * routing run in order on the main thread inside onCreate. Share setup runs later on a background
 * thread. Messaging setup happens only in the main app process.
 */
package minotro.hzy.app.base

import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import minotro.hzy.app.shop.AppRouterPath
import minotro.hzy.app.shop.OrderListActivity

class App : hzy.app.networklibrary.base.App() {
    override fun onCreate() {
        super.onCreate()
        initJpush()
        initIM() //初始化im
        // initBaiduMap calls initialize before the HTTPS and coordinate settings, and fixes
        // coordinates to BD09LL, so positions given to the map are read in that system.
        initBaiduMap()
        initARouter()
        // Share setup runs on a pooled executor after sleeping 3000 ms, so it completes some
        // seconds after onCreate has returned, not before.
        ExecutorObj.newExecutorService().execute {
            Thread.sleep(3000)
            initShare()
        }
    }

    /**
     * 初始化环信
     */
    private fun initIM() {
        //---------环信----------------//
        val pid = android.os.Process.myPid() //pid的获取
        // Setup runs only when this process's name equals the package name, ignoring case; a null
        // name or another process of the app takes the else branch and only logs.
        val processAppName = AppUtilJava.getAppName(this, pid) //包名
        //若等于自己应用的包名
        if (processAppName != null && processAppName.equals(packageName, ignoreCase = true)) {
            //初始化
            val options = EMOptions()
            options.acceptInvitationAlways = true
            //设置接收附件
            options.isAutoTransferMessageAttachments = true
            //设置自动下载缩略图
            options.isAutoDownloadThumbnail = true
            options.autoLogin = false //禁止自动登陆
            options.setAutoAcceptGroupInvitation(true)
            options.acceptInvitationAlways = true
            options.requireAck = true //开启已读回执
            //初始化
            EMClient.getInstance().init(applicationContext, options)
            //在做打包混淆时，要关闭 debug
            EMClient.getInstance().setDebugMode(if (LogUtil.DEBUG) true else false)
        } else {
            LogUtil.show("enter the service process!", "环信")
        }
    }

    /**
     * 初始化 jpush
     */
    private fun initJpush() {
        //极光推送
        JPushInterface.setDebugMode(LogUtil.DEBUG)
        // Debug mode is set first so it already applies when init runs.
        JPushInterface.init(this) //初始化jg并调用
    }

    /**
     * 初始化 分享
     */
    private fun initShare() {
        //友盟
        UMConfigure.init(
            this, "YOUR_UMENG_APP_KEY",
            "china", UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        //微信
        PlatformConfig.setWeixin(
            "YOUR_WEIXIN_APP_ID",
            "YOUR_WEIXIN_APP_SECRET"
        )
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        //微博
        PlatformConfig.setSinaWeibo(
            "YOUR_WEIBO_APP_KEY",
            "YOUR_WEIBO_APP_SECRET",
            "http://sns.whalecloud.com"
        )
        //初始化
        UMShareAPI.get(this)
    }

    /**
     * 初始化路由: no annotation processor runs in this build, so the paths are registered here
     */
    private fun initARouter() {
        // init must come before addRouteGroup; the lambda adds one entry mapping
        // AppRouterPath.RunErrandRequestActivity to OrderListActivity in group "app", priority -1,
        // extra Int.MIN_VALUE.
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup { it[AppRouterPath.RunErrandRequestActivity] = RouteMeta.build(RouteType.ACTIVITY,
            OrderListActivity::class.java, AppRouterPath.RunErrandRequestActivity, "app", -1, Int.MIN_VALUE) }
    }

    /**
     * 初始化地图
     */
    private fun initBaiduMap() {
        //百度地图
        SDKInitializer.initialize(this)
        //强制使用https
        SDKInitializer.setHttpsEnable(true)
        //设置使用的坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL)
    }
}
