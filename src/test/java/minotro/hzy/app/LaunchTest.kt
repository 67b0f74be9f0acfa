/*
 * Checks a fresh first launch. It grants permissions, launches the splash, confirms the
 * first-start tip, follows the started activity as MainActivity, and waits for any seed shop name.
 * The LeaveApp rule destroys every open screen afterwards.
 */
package minotro.hzy.app

import android.view.View
import minotro.hzy.app.common.FirstAppTipDialogFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launch from the launcher's start into MainActivity's tabs, filled from the server. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @Test
    fun firstLaunchGoesThroughTheTipIntoTheHomeTab() {
        AppHost.grantStartPermissions()
        val splash = AppHost.launch()
        AppHost.runUntil(1000)
        // A hard cast, so a missing tip fails here.
        val tip = splash.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as FirstAppTipDialogFragment
        tip.view!!.findViewById<View>(R.id.confirm_text).performClick()
        AppHost.runUntil(3000) { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        val main = AppHost.follow(MainActivity::class.java)!!
        // The wait's result is kept and asserted last, after the texts are printed and the tabs
        // are checked.
        val shown = AppHost.runUntil(10000) { AppHost.texts(main).any { it in listOf("老杭州面馆", "汉堡工坊", "川味小厨", "鲜果时光", "便利蜂超市") } }
        println(AppHost.texts(main))
        assertTrue(AppHost.texts(main).containsAll(listOf("首页", "订单", "我的")))
        assertTrue("shops from the server", shown)
    }
}
