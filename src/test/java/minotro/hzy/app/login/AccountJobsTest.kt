/*
 * Drives the login, registration and password-reset screens end to end under Robolectric against
 * the test server in AppHost, and checks what each one leaves behind: the phone and token saved in
 * the app, the toast shown, and the screen started next. The private helpers let a test act the
 * way a user does. They click a view and then let the app run, type into a field, read the latest
 * toast, and check whether a start was requested. registered creates an account directly through
 * the HTTP API, so a test can begin with a known user.
 */
package minotro.hzy.app.login

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.umeng.socialize.UMShareAPI
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.XieyiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Password login, WeChat login with phone binding, register, and the checks they rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    /**
     * Every click is followed by a 600 ms run, so any work the click posts has time to happen
     * before the test checks the screen.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        AppHost.runUntil(600)
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    /**
     * The toast is read from the texts inside its view, joined with ", ". With no toast yet the
     * result is "", so comparing it against an expected message fails without throwing.
     */
    private fun toast(): String = ShadowToast.getLatestToast()?.view?.let { AppHost.texts(it).joinToString() } ?: ""

    /**
     * Only peeks: the pending start stays queued, so a later AppHost.follow can still pick it up.
     */
    private fun opened() = shadowOf(AppHost.app).peekNextStartedActivity() != null

    /** A user made through the server's own endpoints, as another phone would have registered. */
    private fun registered(phone: String, pwd: String) {
        // The value is discarded; the line is evaluated only for the effect of its getter.
        AppHost.server
        val api = BaseRequestUtil.getHttpApi()
        api.sendCode(phone, 0).toBlocking().first()
        // Registers with the code the server recorded for this phone. The !! throws if sendCode
        // stored none.
        api.register(phone, AppHost.server.lastCode(phone)!!, pwd, "").toBlocking().first()
    }

    /**
     * Only Int extras can be passed, which is enough for the entryType values these tests use.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Int>): T {
        val intent = android.content.Intent(AppHost.app, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun mineAddressAsksForLoginThenPasswordLoginRestartsMainLoggedIn() {
        registered("13800000002", "abc123")
        AppHost.grantStartPermissions()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.runUntil(1000)
        // Tab index 2 is the tab whose list holds the row this test looks for.
        main.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        AppHost.runUntil(600)
        var row: View = findText(main.window.decorView, "收货地址")!!
        // Climbs from the matched TextView to the item view that is a direct child of the
        // RecyclerView, because the click listener sits on the row. If no ancestor is a
        // RecyclerView, the cast fails once the climb leaves the view tree.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        AppHost.runUntil(600)
        val chooser = AppHost.follow(LoginRegisterTempActivity::class.java)!!
        click(chooser, R.id.login_text)
        val login = AppHost.follow(LoginLayoutActivity::class.java)!!
        AppHost.runUntil(600)

        // Opens the agreement before logging in. The login screen stays in place underneath, so
        // typing into it afterwards still works.
        click(login, R.id.yonghuxieyi)
        val xieyi = AppHost.follow(XieyiActivity::class.java)!!
        val web = xieyi.findViewById<WebView>(R.id.web_view)
        // The agreement is loaded through loadDataWithBaseURL, so the check waits up to 10 s for
        // that call's data to contain the title.
        assertTrue(AppHost.runUntil(10000) { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("用户服务协议") == true })

        type(login, R.id.phone_edit, "13800000002")
        type(login, R.id.pwd_edit, "abc123")
        // The agreement tick is not touched here, yet the login succeeds. The login screen
        // therefore starts ticked, unlike registration, which needs the click on agree_layout.
        click(login, R.id.confirm_text)
        assertTrue(AppHost.runUntil(10000) { opened() })
        val again = AppHost.follow(MainActivity::class.java)!!
        assertEquals("13800000002", again.getPhone())
        assertTrue(again.getToken().isNotEmpty())
        again.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        // The assertion message dumps all visible texts, so a failure shows what the tab actually
        // displayed.
        assertTrue(AppHost.texts(again).toString(), AppHost.runUntil(10000) { "用户0002" in AppHost.texts(again) })
    }

    @Test
    fun weixinLoginWithoutPhoneBindsOneByCodeThenLogsIn() {
        val login = start(LoginLayoutActivity::class.java, "entryType" to 1)
        AppHost.runUntil(600)
        // No platform result has been set yet, so this first attempt ends in the cancel toast and
        // starts nothing.
        click(login, R.id.weixin_imgbtn)
        assertEquals("取消授权", toast())
        assertTrue(!opened())
        // Sets the profile that the share API hands back for WeChat. A uid with no bound phone
        // should route the user to the bind screen.
        UMShareAPI.setPlatformInfoResult(mapOf("uid" to "wx-openid-7", "name" to "微信小明", "iconurl" to ""))
        try {
            click(login, R.id.weixin_imgbtn)
            assertTrue(AppHost.runUntil(10000) { opened() })
            val bind = AppHost.follow(LoginDealActivity::class.java)!!
            AppHost.runUntil(600)
            assertEquals("绑定手机", bind.findViewById<TextView>(R.id.confirm_text).text.toString())
            assertTrue(bind.getToken().isNotEmpty())
            // After a WeChat login without a phone, a token is already saved but the phone is
            // still empty.
            assertEquals("", bind.getPhone())

            type(bind, R.id.phone_edit, "13800000007")
            click(bind, R.id.code_time_text)
            // "59s" appearing means the countdown began after the code was sent. The button is
            // disabled while it runs.
            assertTrue(AppHost.runUntil(3000) { bind.findViewById<TextView>(R.id.code_time_text).text.toString() == "59s" })
            assertTrue(!bind.findViewById<View>(R.id.code_time_text).isEnabled)
            type(bind, R.id.code_edit, AppHost.server.lastCode("13800000007")!!)
            click(bind, R.id.confirm_text)
            assertTrue(AppHost.runUntil(10000) { opened() })
            val main = AppHost.follow(MainActivity::class.java)!!
            assertEquals("13800000007", main.getPhone())
        } finally {
            UMShareAPI.setPlatformInfoResult(null)
        }
    }

    @Test
    fun registerSendsACodeCountsDownAndLogsTheNewAccountIn() {
        val chooser = start(LoginRegisterTempActivity::class.java, "entryType" to 1)
        click(chooser, R.id.register_text)
        val reg = AppHost.follow(RegisterLayoutActivity::class.java)!!
        AppHost.runUntil(600)
        type(reg, R.id.phone_edit, "13800000004")
        click(reg, R.id.code_time_text)
        // The toast and the button text are joined into the failure message, so a refused send
        // shows its reason.
        assertTrue(toast() + reg.findViewById<TextView>(R.id.code_time_text).text, AppHost.runUntil(3000) { reg.findViewById<TextView>(R.id.code_time_text).text.toString() == "59s" })
        type(reg, R.id.code_edit, AppHost.server.lastCode("13800000004")!!)
        type(reg, R.id.pwd_edit, "pass123")
        type(reg, R.id.pwd_edit2, "pass123")
        // Registration starts unticked, so this click ticks the agreement; confirm is refused
        // without it.
        click(reg, R.id.agree_layout)
        click(reg, R.id.confirm_text)
        assertTrue(AppHost.runUntil(10000) { opened() })
        val main = AppHost.follow(MainActivity::class.java)!!
        assertEquals("13800000004", main.getPhone())
        // the code is used up
        assertNull(AppHost.server.lastCode("13800000004"))
    }

    @Test
    fun passwordLoginRefusesEmptyPhoneNoTickWrongPasswordAndUnknownPhone() {
        registered("13800000011", "right1")
        val login = start(LoginLayoutActivity::class.java, "entryType" to 1)
        AppHost.runUntil(600)
        // With the phone field empty, the phone check refuses first, before anything else is
        // validated.
        click(login, R.id.confirm_text)
        assertEquals("请输入正确的手机号", toast())

        type(login, R.id.phone_edit, "13800000011")
        type(login, R.id.pwd_edit, "right1")
        // On the login screen, agree_layout is ticked by default, so this click unticks it and
        // confirm must refuse. The click at the end of this block ticks it again.
        click(login, R.id.agree_layout)
        click(login, R.id.confirm_text)
        assertEquals("请阅读并同意服务协议和隐私协议", toast())
        // Waits a full second so that a start request, had one been made, would be caught by the
        // check below.
        AppHost.runUntil(1000)
        assertTrue(!opened())
        click(login, R.id.agree_layout)

        type(login, R.id.pwd_edit, "wrong1")
        click(login, R.id.confirm_text)
        assertTrue(AppHost.runUntil(10000) { toast() == "密码错误" })
        // The password is still wrong here. The unknown-phone toast shows the server reports the
        // unregistered phone before it checks the password.
        type(login, R.id.phone_edit, "13800000099")
        click(login, R.id.confirm_text)
        assertTrue(AppHost.runUntil(10000) { toast() == "该手机号未注册" })
        assertTrue(!opened())
        // A failed login stores no token, so the saved token stays "".
        assertEquals("", login.getToken())
    }

    @Test
    fun codesAreRefusedWhenWrongOrForAUsedPhoneAndResetPasswordTakesTheRightOne() {
        registered("13800000012", "old111")
        // entryType 2 on the register screen still sends codes for new phones only. An already
        // registered phone gets the refusal toast, and the button stays enabled because no
        // countdown starts.
        val reg = start(RegisterLayoutActivity::class.java, "entryType" to 2)
        AppHost.runUntil(600)
        type(reg, R.id.phone_edit, "13800000012")
        click(reg, R.id.code_time_text)
        assertTrue(AppHost.runUntil(10000) { toast() == "该手机号已注册" })
        assertTrue(reg.findViewById<View>(R.id.code_time_text).isEnabled)

        // entryType 3 on LoginDealActivity is the password-reset form: phone, code and the new
        // password twice.
        val reset = start(LoginDealActivity::class.java, "entryType" to 3)
        AppHost.runUntil(600)
        type(reset, R.id.phone_edit, "13800000012")
        click(reset, R.id.code_time_text)
        val code = AppHost.server.lastCode("13800000012")!!
        // Picks a code that surely differs from the real one. If the server sent 111111, the test
        // types 222222; any other real code gets 111111.
        type(reset, R.id.code_edit, if (code == "111111") "222222" else "111111")
        type(reset, R.id.pwd_edit, "new222")
        type(reset, R.id.pwd_edit2, "new222")
        click(reset, R.id.confirm_text)
        assertTrue(AppHost.runUntil(10000) { toast() == "验证码错误" })
        assertTrue(!opened())

        type(reset, R.id.code_edit, code)
        click(reset, R.id.confirm_text)
        assertTrue(AppHost.runUntil(10000) { opened() })
        // A successful reset also logs the user in and restarts MainActivity with the phone saved.
        assertEquals("13800000012", AppHost.follow(MainActivity::class.java)!!.getPhone())
        val api = BaseRequestUtil.getHttpApi()
        // Logging in directly through the API with the new password returns status 200, so the
        // reset really changed the stored password.
        assertEquals(200, api.loginByPwdPhone("13800000012", "new222").toBlocking().first().status)
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * the given string, or null.
     */
    private fun findText(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
