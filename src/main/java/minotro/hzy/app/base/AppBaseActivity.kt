/*
 * Shared base for activities: an invalid token clears saved login data and opens the login screen;
 * a restart closes other activities, opens the splash screen and finishes this one.
 */
package minotro.hzy.app.base

import minotro.hzy.app.common.SplashActivity
import minotro.hzy.app.login.LoginLayoutActivity
import minotro.hzy.app.login.LoginUtil
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppManager

abstract class AppBaseActivity : BaseActivity() {
    override fun tokenInvalid() {
        LoginUtil.clearLoginInfo(getMContext())
        LoginLayoutActivity.newInstance(getMContext(), 1, 0)
    }

    override fun restartAllAct(): Boolean {
        AppManager.finishAllActivityExcludeCurrent()
        SplashActivity.newInstance(this, true)
        finish()
        return true
    }

}
