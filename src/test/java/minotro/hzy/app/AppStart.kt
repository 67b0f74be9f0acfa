/*
 * Walks the app under Robolectric from launch to its main screen, printing each screen's texts and
 * relying on AppHost for the server, the launch and the looper. The run grants the first-start
 * permissions, launches the splash, and taps the tip's confirm if a tip is shown. It then waits
 * for a started activity, follows it, and waits until it shows many texts before printing. PNG
 * files are written only in native graphics mode on an x86_64 JVM.
 */
package minotro.hzy.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import minotro.hzy.app.common.FirstAppTipDialogFragment
import minotro.hzy.app.common.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start (build-tools/start; not part of the test run): the host's part only. Starts the API
 * server replacement, then the app as Android's launcher does: the Application named in the
 * manifest, then the launcher activity, with the main looper run through the first-launch tip and
 * the splash countdown; each screen that opens is printed with its visible texts, and drawn to
 * target/screens/ where Robolectric's native graphics runs (x86_64).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * The JVM reports amd64 on some systems and x86_64 on others, so both names are accepted.
     */
    private val draw = System.getProperty("robolectric.graphicsMode") == "NATIVE" &&
        System.getProperty("os.arch") in setOf("amd64", "x86_64")

    private fun show(activity: Activity, name: String) {
        println("== screen ${activity.javaClass.name}")
        println(AppHost.texts(activity).joinToString(" | "))
        if (!draw) return
        val decor = activity.window.decorView
        // A decor that has not been laid out has zero size, and createBitmap rejects a zero width
        // or height.
        if (decor.width == 0 || decor.height == 0) return
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   drawn to $file")
    }

    @Test
    fun start() {
        println("API server replacement at ${AppHost.server.baseUrl()}")
        AppHost.grantStartPermissions()
        val splash: SplashActivity = AppHost.launch()
        AppHost.runUntil(1000)
        show(splash, "1-splash")
        // The safe cast and safe calls let a start without the tip go on.
        val tip = splash.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as? FirstAppTipDialogFragment
        tip?.view?.findViewById<View>(R.id.confirm_text)?.performClick()
        AppHost.runUntil(3000) { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        // return println ends the test without failing when nothing opened.
        val main = AppHost.follow<Activity>() ?: return println("no screen opened after the splash")
        // More than 20 visible texts is taken as the main screen having filled; on timeout it
        // prints whatever is there.
        AppHost.runUntil(8000) { AppHost.texts(main).size > 20 }
        show(main, "2-main")
    }
}
