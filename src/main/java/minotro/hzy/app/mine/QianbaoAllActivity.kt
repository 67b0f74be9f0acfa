/*
 * Hosts QianbaoFragment full-screen for the entry type passed in the intent and titles the page to
 * match. The type is read from the "entryType" extra and handed unchanged to the fragment.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * The whole list of QianbaoFragment: entryType 1 (ENTRY_TYPE_QIANBAO_ALL) 账单明细, 2
 * (ENTRY_TYPE_JIFEN) 我的积分.
 */
class QianbaoAllActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int) {
            if (mContext.isNoLoginToLogin()) {
                // Starts only when isNoLoginToLogin() returns true; the type travels as the
                // "entryType" int extra.
                mContext.startActivity(Intent(mContext, QianbaoAllActivity::class.java).putExtra("entryType", entryType))
            }
        }
    }

    private var entryType = QianbaoFragment.ENTRY_TYPE_QIANBAO_ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the field is already set if the base onCreate runs
        // initView. A missing extra keeps ENTRY_TYPE_QIANBAO_ALL.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.common_activity_fragment_host

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(
            if (entryType == QianbaoFragment.ENTRY_TYPE_JIFEN) "我的积分" else "账单明细")
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, QianbaoFragment.newInstance(entryType))
            .commit()
    }
}
