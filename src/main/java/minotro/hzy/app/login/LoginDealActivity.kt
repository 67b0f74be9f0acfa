/*
 * Reuses the login/register layout to host a single LoginFragment. newInstance passes title,
 * entryType, dealType and isShowBack, and onCreate reads them back. initView hides the header's
 * fabiao text, the agreement bar, the login tip and the WeChat button. It hides the back image
 * only when isShowBack is false. It then puts one LoginFragment, built from entryType, dealType
 * and title, into the ViewPager.
 */
package minotro.hzy.app.login

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 找回密码 (entryType 3), 绑定手机 (7), 更换绑定 (8): LoginFragment in that mode under a header
 * titled [title]. isShowBack false hides the header's back button (a binding that must be done).
 */
class LoginDealActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, title: String, entryType: Int, dealType: Int, isShowBack: Boolean = true) {
            mContext.startActivity(Intent(mContext, LoginDealActivity::class.java)
                .putExtra("title", title)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType)
                .putExtra("isShowBack", isShowBack))
        }
    }

    private var title = ""
    /**
     * These defaults (3, 0, true) apply only when an extra is missing. newInstance always puts all
     * four extras.
     */
    private var entryType = 3
    private var dealType = 0
    private var isShowBack = true
    private val mList = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        isShowBack = intent.getBooleanExtra("isShowBack", isShowBack)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.login_activity_tab_viewpager_login_register

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        val header = findViewById<LayoutHeader>(R.id.layout_header)
        header.setTitle(title)
        header.fabiaoText.visibility = View.GONE
        if (!isShowBack) {
            // This hides only the header's back image; the screen itself is unchanged.
            header.backImg.visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.GONE
        findViewById<TextViewApp>(R.id.denglu_tip_text).visibility = View.GONE
        findViewById<ImageButton>(R.id.weixin_imgbtn).visibility = View.GONE
        // Clearing first keeps the list at exactly one fragment even if initView runs again.
        mList.clear()
        mList.add(LoginFragment.newInstance(entryType, dealType, title))
        // mList.size is 1 here, so the limit of 1 covers every page in the list.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        findViewById<ViewPager>(R.id.viewpager).adapter = FragmentAdapter(supportFragmentManager, mList)
    }
}
