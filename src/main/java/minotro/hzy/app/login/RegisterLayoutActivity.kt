/*
 * Hosts one LoginFragment in register mode inside the shared login/register layout and owns the
 * agreement checkbox. initView titles the header 注册 and hides the fabiao text, login tip and
 * WeChat button. It starts the checkbox unchecked, lets a tap on agree_layout flip it, and opens
 * the two agreements in XieyiActivity. The fragment is titled 注册 plus the app name, and
 * LoginFragment reads the checkbox back through isAgreeXieyi.
 */
package minotro.hzy.app.login

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.XieyiActivity
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 注册: LoginFragment in register mode (entryType 2) with the agreement bar; LoginFragment asks
 * isAgreeXieyi() before it registers.
 */
class RegisterLayoutActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, dealType: Int) {
            mContext.startActivity(Intent(mContext, RegisterLayoutActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType))
        }
    }

    private var entryType = 2
    private var dealType = 0
    private val mList = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.login_activity_tab_viewpager_login_register

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    /** The agreement counts only while its bar is shown; a hidden bar counts as agreed. */
    fun isAgreeXieyi(): Boolean {
        // The state is read from the view rather than kept in a field, so it always matches the
        // last tap. A shown bar that was never tapped gives false.
        return if (findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.agree_img).isSelected
        } else {
            true
        }
    }

    override fun initView() {
        val header = findViewById<LayoutHeader>(R.id.layout_header)
        header.setTitle("注册")
        header.fabiaoText.visibility = View.GONE
        findViewById<TextViewApp>(R.id.denglu_tip_text).visibility = View.GONE
        findViewById<ImageButton>(R.id.weixin_imgbtn).visibility = View.GONE
        // The box is unchecked on every initView, so the user has to tap agree_layout at least
        // once before registering.
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            // Each tap toggles the box: one tap agrees, and a second tap withdraws.
            findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
        }
        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            // The fast-click guard keeps a double tap from opening two agreement screens. Types 0
            // and 1 choose the text that getXieyi answers.
            if (!AppUtil.isFastClick()) XieyiActivity.newInstance(mContext, 0, "用户服务协议")
        }
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (!AppUtil.isFastClick()) XieyiActivity.newInstance(mContext, 1, "隐私协议")
        }
        mList.clear()
        // Always the register mode: the chooser passes on the login gate's entryType (1).
        mList.add(LoginFragment.newInstance(2, dealType, "注册" + getString(R.string.app_name)))
        // mList.size is 1, so the single page is always kept alive.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        findViewById<ViewPager>(R.id.viewpager).adapter = FragmentAdapter(supportFragmentManager, mList)
    }
}
