/*
 * Tests the start rules of SplashActivity and MainActivity against AppHost's server: the splash
 * image cached from the banner answer, the double back press, and the version check with its
 * install permission. It also covers a 401 ending the session, and the chat login and push id sent
 * on start. The server lives for the whole JVM, so state a test changes on it is restored in
 * finally blocks. drainStarted empties Robolectric's started-activity queue between launches, so
 * each check reads only what the latest screen started.
 */
package minotro.hzy.app

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.getSplashUrl
import hzy.app.networklibrary.util.getToken
import minotro.hzy.app.common.FirstAppTipDialogFragment
import minotro.hzy.app.common.SplashActivity
import minotro.hzy.app.login.LoginRegisterTempActivity
import minotro.hzy.app.login.LoginUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Rules of the start: splash ad cache, double back, update check, session expiry, resume jobs. */
@RunWith(RobolectricTestRunner::class)
class StartRulesTest {
    /**
     * Destroys the open screens after each test, so no splash countdown or timer runs into the
     * next one.
     */
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Test
    fun splashAdIsCachedForTheNextLaunchAndClearedByAnEmptyAnswer() {
        AppHost.grantStartPermissions()
        // First launch: no cache, so no skip button; the answer of bannerList(0) is stored.
        val first = AppHost.launch()
        AppHost.runUntil(1000)
        (first.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as FirstAppTipDialogFragment)
            .view!!.findViewById<View>(R.id.confirm_text).performClick()
        // With an empty cache the skip layout is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, first.findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).visibility)
        // The banner answer of the first launch is stored as the splash URL, and that store is
        // awaited.
        assertTrue("splash url cached", AppHost.runUntil(5000) { getSplashUrl(AppHost.app).isNotEmpty() })
        assertTrue(getSplashUrl(AppHost.app).startsWith(AppHost.server.rootUrl() + "img/"))
        // The splash finishes itself once it starts the next screen.
        assertTrue(AppHost.runUntil(3000) { first.isFinishing })
        drainStarted()

        // Second launch: the cached image with the skip button, and the main screen after the 3 s countdown.
        val second = AppHost.launch()
        assertEquals(View.VISIBLE, second.findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).visibility)
        // Looper time only. After 2000 ms no start is queued yet; 700 ms more, 2700 ms in all,
        // brings MainActivity as the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertNull("still counting down after 2 s", shadowOf(AppHost.app).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(MainActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
        assertTrue(second.isFinishing)
        // The image loads asynchronously, so it is awaited even after the switch.
        assertTrue("cached image shown", AppHost.runUntil(3000) { second.findViewById<ImageView>(R.id.splash_img).drawable != null })
        drainStarted()

        // The skip button opens the main screen at once.
        val skipping = AppHost.launch()
        // The skip click starts MainActivity at once, with no looper run.
        skipping.findViewById<View>(R.id.tiaoguo).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
        drainStarted()

        // An empty answer clears the cache.
        AppHost.server.setBannersShown(0, false)
        try {
            val last = AppHost.launch()
            assertTrue("cache cleared", AppHost.runUntil(5000) { getSplashUrl(AppHost.app).isEmpty() })
            // Waiting for the finish lets this launch's countdown end before the restore.
            AppHost.runUntil(3000) { last.isFinishing }
        } finally {
            AppHost.server.setBannersShown(0, true)
        }
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The toast uses a custom view, so its texts are read with AppHost.texts.
        assertTrue(AppHost.texts(ShadowToast.getLatestToast().view).any { it.startsWith("再次点击退出") })
        main.onBackPressed()
        assertTrue(main.isFinishing)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.onBackPressed()
        // Only real time passes here, not the looper clock; the next press counts as a first press
        // again.
        Thread.sleep(2100)
        again.onBackPressed()
        assertFalse("after 2 s the first press rule again", again.isFinishing)
        // A third press, inside the window opened by the second, exits.
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun aNewerServerVersionOffersTheUpdateAndInstallsIt() {
        // Equal version (the seed's 1): no dialog.
        val same = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.runUntil(2000)
        assertNull(same.supportFragmentManager.findFragmentByTag(TipDialogFragment::class.java.name))

        // The server reports version 2 named 2.0 until the finally block restores the seed's 1.
        AppHost.server.setVersion(2, "2.0", "修复问题", false)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Android 8+ without the install permission: the tip leads to the unknown-sources setting.
            assertTrue(AppHost.runUntil(5000) { tipText(main)?.contains("未知来源") == true })
            tip(main)!!.view!!.findViewById<View>(R.id.confirm_text).performClick()
            // Started for a result, so the answer returns through the activity's result callback.
            val forResult = shadowOf(main).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, forResult.intent.action)
            AppHost.runUntil(600)

            // Permission granted there: the check runs again and offers the new version.
            shadowOf(AppHost.app.packageManager).setCanRequestPackageInstalls(true)
            shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null)
            assertTrue(AppHost.runUntil(5000) { tipText(main)?.contains("发现新版本2.0") == true })
            tip(main)!!.view!!.findViewById<View>(R.id.confirm_text).performClick()

            // The apk is downloaded and handed to the installer through the app's FileProvider.
            var install: Intent? = null
            assertTrue("installer opened", AppHost.runUntil(8000) {
                // Each pass pops one started intent and keeps the first VIEW intent; other starts
                // are dropped.
                install = shadowOf(AppHost.app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } ?: install
                install != null
            })
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // A content URI under the package's FileProvider authority, not a file URI.
            assertEquals("content", install!!.data!!.scheme)
            assertEquals("minotro.hzy.app.fileprovider", install!!.data!!.authority)
        } finally {
            AppHost.server.setVersion(1, "1.0", "当前已是最新版本", false)
        }
    }

    @Test
    fun a401ClearsTheLoginAndOpensTheLoginScreen() {
        // A token the server does not know, so its first authorised request is answered with 401.
        LoginUtil.setLoginInfo(AppHost.app, LoginInfoBean().apply {
            token = "stale-token"
            userId = 4242
            account = "13900004242"
        })
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = ArrayList<String>()
        // Every started class is collected over the wait, because other screens may start before
        // the login screen.
        assertTrue("login screen opened", AppHost.runUntil(8000) {
            shadowOf(AppHost.app).nextStartedActivity?.let { started.add(it.component?.className ?: it.toString()) }
            LoginRegisterTempActivity::class.java.name in started
        })
        // The token reads as empty once the login is cleared.
        assertEquals("", AppHost.app.getToken())
    }

    @Test
    fun resumeLogsIntoChatAndSendsThePushId() {
        // Builds "139" plus eight digits for a number new to the server; a remainder of 1234567
        // gives 13911234567.
        val phone = "139" + (10000000 + (System.nanoTime() % 89999999)).toString()
        val info = register(phone)
        LoginUtil.setLoginInfo(AppHost.app, info)
        // The id the app itself would send, read from the same push SDK.
        val registerId = JPushInterface.getRegistrationID(AppHost.app)
        assertTrue(registerId.isNotEmpty())
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The chat client's current user is the app's user id as text.
        assertTrue("chat login", AppHost.runUntil(5000) { EMClient.getInstance().currentUser == info.userId.toString() })
        assertTrue("push id on the server", AppHost.runUntil(5000) { AppHost.server.userValue(phone, "registrationId") == registerId })
        assertEquals(info.token, AppHost.app.getToken())
    }

    private fun drainStarted() {
        // Each read pops one intent; the empty loop runs until the queue is empty.
        while (shadowOf(AppHost.app).nextStartedActivity != null) { }
    }

    private fun tip(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag(TipDialogFragment::class.java.name) as TipDialogFragment?

    private fun tipText(activity: MainActivity) = tip(activity)?.view?.let { AppHost.texts(it).joinToString("\n") }

    /** A new user through the server's own endpoints (the SMS code read from the gateway hook). */
    private fun register(phone: String): LoginInfoBean {
        // The code is sent first, so lastCode has one for this phone.
        post("consumer/user/send_code", "phone" to phone, "action" to "0")
        val data = post("consumer/user/register", "phone" to phone, "password" to "secret123", "code" to AppHost.server.lastCode(phone)!!)
        // Gson leaves data as untyped maps; a round trip through a JSON tree turns it into a
        // LoginInfoBean.
        return Gson().fromJson(Gson().toJsonTree(data), LoginInfoBean::class.java)
    }

    private fun post(path: String, vararg form: Pair<String, String>): Any? {
        val c = URL(AppHost.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // A form body: each value is URL-encoded in UTF-8, and the keys are written as given.
        c.outputStream.use { o -> o.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        val env = Gson().fromJson(c.inputStream.reader(Charsets.UTF_8).readText(), Map::class.java)
        // Gson reads numbers in an untyped Map as Double, so status is compared with 200.0, and
        // msg is shown when it differs.
        assertEquals(env["msg"].toString(), 200.0, env["status"])
        return env["data"]
    }
}
