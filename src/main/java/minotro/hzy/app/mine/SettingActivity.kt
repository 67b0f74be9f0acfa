/*
 * Builds the settings list: two agreement links, the account rows, the app version and a logout
 * button. The account rows and logout show only when isLoginOnly() is true at initView. Logout
 * asks for confirmation in AppTipDialogFragment, then clears the stored login, starts MainActivity
 * and closes this screen.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.common.XieyiActivity
import minotro.hzy.app.login.LoginDealActivity
import minotro.hzy.app.login.LoginUtil
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 设置: the agreements, 修改密码 and 更换手机 (logged in), the version, and 退出登录.
 */
class SettingActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_setting

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置")
        // Read once: a login change while this screen stays open does not show or hide the rows.
        val isLogin = isLoginOnly()
        findViewById<LinearLayout>(R.id.xgmm_layout).visibility = if (isLogin) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ghsj_layout).visibility = if (isLogin) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.logout_text).visibility = if (isLogin) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.version_text).text =
            "V" + packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<LinearLayout>(R.id.yhxy_layout).setOnClickListener {
            // The two agreement rows differ only in the number (0 or 1) and the title passed to
            // XieyiActivity.
            if (!AppUtil.isFastClick()) XieyiActivity.newInstance(mContext, 0, "用户服务协议")
        }
        findViewById<LinearLayout>(R.id.yszc_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) XieyiActivity.newInstance(mContext, 1, "隐私协议")
        }
        findViewById<LinearLayout>(R.id.xgmm_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) LoginDealActivity.newInstance(mContext, "修改密码", 3, 0, true)
        }
        findViewById<LinearLayout>(R.id.ghsj_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) LoginDealActivity.newInstance(mContext, "更换绑定", 8, 0, true)
        }
        findViewById<TextViewApp>(R.id.logout_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = AppTipDialogFragment.newInstance("确定退出登录吗？")
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Login data is cleared before MainActivity starts, so the main screen comes
                    // up signed out. finish then removes this settings screen from the back stack.
                    LoginUtil.clearLoginInfo(mContext)
                    MainActivity.newInstance(mContext)
                    finish()
                }
            }
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
