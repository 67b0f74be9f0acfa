/*
 * Hosts the app for the Robolectric tests as a single shared object. On first touch it starts an
 * ApiServer and points the app's API and OSS settings at it through system properties. Tests call
 * launch() or follow() to reach screens, runUntil() wherever the app waits on the looper or the
 * network, and texts() to read what a screen shows. The two JUnit rules set a location fix before
 * a test and tear down every open activity after it.
 */
package minotro.hzy.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.server.ApiServer
import minotro.hzy.app.common.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part, shared by the start and the tests: the API server replacement on 127.0.0.1 (the
 * app is pointed at it by the app.api.baseUrl setting), the launcher's start, the main looper run
 * while the app's background requests come back, and each activity that the app opens followed.
 */
object AppHost {
    /**
     * Lazy, so the server starts once per JVM and the properties are set before app code reads
     * them, provided server is touched first; init and launch() touch it for that reason.
     */
    val server: ApiServer by lazy {
        ApiServer.start().also {
            System.setProperty("app.api.baseUrl", it.baseUrl())
            // OSS uploads go to the server's /oss/<key> (an IP endpoint is addressed path-style: /<bucket>/<key>);
            // the SDK signs each request and can't sign with an empty key pair
            System.setProperty("oss.endpoint", it.rootUrl())
            // The bucket name matches the /oss/<key> path described above, and the key pair is
            // non-empty so the SDK can sign.
            System.setProperty("oss.bucket", "oss")
            System.setProperty("oss.accessKeyId", "local")
            System.setProperty("oss.accessKeySecret", "local")
        }
    }

    /**
     * A getter, so each read returns the current test's Application, which Robolectric replaces
     * for every test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Touching the object for any reason starts the server.
     */
    init {
        server
    }

    /** The user's answer to the permission requests of the first start. */
    fun grantStartPermissions() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE
        )
    }

    /** Runs the main looper, letting time pass, until [done] holds or [ms] of waiting have passed. */
    fun runUntil(ms: Long = 5000, done: () -> Boolean = { false }): Boolean {
        // The deadline is on the wall clock. Each pass advances the looper clock by 50 ms, then
        // sleeps 20 ms of real time so background threads can post their results. The looper clock
        // therefore runs ahead of real time.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline; with the default condition this always returns false.
        return done()
    }

    /**
     * Robolectric restarts the clock for each test while AppUtil's fast-click guard keeps its last
     * click: a new screen starts with the guard open, as after a user's pause.
     */
    fun openClickGuard() {
        // lastClickTime is private, so it is set by reflection; the receiver is the AppUtil object
        // instance.
        AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(AppUtil, -1L)
    }

    /** Starts the launcher activity as Android's launcher does. */
    fun launch(): SplashActivity {
        // Touched here so the server properties exist before the Application reads them.
        server
        openClickGuard()
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home launcher sends.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /** The activity that the app asked to start last, created and resumed; null when none. */
    fun <T : Activity> follow(expected: Class<T>? = null): T? {
        var intent: Intent? = null
        while (true) {
            // nextStartedActivity pops each queued intent; the loop drains the queue and keeps
            // only the last, so intermediate starts are dropped.
            val next = shadowOf(app).nextStartedActivity ?: break
            intent = next
        }
        intent ?: return null
        openClickGuard()
        // The intent must name its component, because the class is loaded from that name.
        val cls = Class.forName(intent.component!!.className)
        if (expected != null && cls != expected) throw AssertionError("opened ${cls.name}, expected ${expected.name}")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get() as T
    }

    /** A tap on the row at [position] of a list (laid out in full, as on a long screen), after the fast-click window. */
    fun clickRow(list: RecyclerView, position: Int) {
        // Waits out the fast-click window first. The measure spec, 1080 wide and up to 20000 tall,
        // binds every row; otherwise findViewHolderForAdapterPosition returns null for rows off
        // screen.
        runUntil(600)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** A test whose device reports a fix beside the seed shops (West Lake, Hangzhou), with the fast-click guard open. */
    class HangzhouFix : org.junit.rules.ExternalResource() {
        override fun before() {
            // Coordinates and region names as comma-separated fields.
            System.setProperty("hzy.location", "30.274,120.155,浙江省,杭州市,西湖区")
            openClickGuard()
        }

        override fun after() {
            // Cleared so that later tests without this rule get no fix.
            System.clearProperty("hzy.location")
        }
    }

    /**
     * The user leaving the app at a test's end: each screen still open is paused, stopped and
     * destroyed, so that its timers (the home notices, order refreshes, code countdowns) end with it
     * instead of ticking into the next test's start.
     */
    class LeaveApp : org.junit.rules.ExternalResource() {
        override fun after() {
            // The private static stack holds the open activities in opening order; reversing it
            // closes the newest first, as the back stack would.
            val open = hzy.app.networklibrary.util.AppManager::class.java.getDeclaredField("activityStack").apply { isAccessible = true }.get(null) as java.util.Stack<*>
            val instrumentation = android.app.Instrumentation()
            // runCatching per activity, so a lifecycle call that throws for one screen does not
            // leave the others open.
            for (a in open.toList().reversed().map { it as Activity }) runCatching {
                instrumentation.callActivityOnPause(a)
                instrumentation.callActivityOnStop(a)
                instrumentation.callActivityOnDestroy(a)
            }
        }
    }

    /** The visible texts of a screen, in drawing order. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A view that is not VISIBLE skips its whole subtree.
            if (v.visibility != View.VISIBLE) return
            // Blank texts are skipped; EditText is a TextView, so typed content appears too.
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /**
     * Dialog fragments draw in their own windows, so tests read their texts through the fragment's
     * view instead.
     */
    fun texts(activity: Activity) = texts(activity.window.decorView)
}
