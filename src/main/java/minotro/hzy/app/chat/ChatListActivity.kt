/*
 * Hosts the message centre. It titles the shared header and places one ChatTabFragment into the
 * fragment container, opened only through newInstance from another BaseActivity.
 */
package minotro.hzy.app.chat

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 消息中心 (the bell on the home tab): ChatTabFragment, which lists the notice groups
 * (simpleNotifyList, opening NotifyListActivity) and the chats.
 */
class ChatListActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, ChatListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_fragment_host

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("消息中心")
        // replace, not add, leaves a single ChatTabFragment in the container. ENTRY_TYPE_NORMAL
        // chooses the fragment's regular entry mode.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ChatTabFragment.newInstance(ChatTabFragment.ENTRY_TYPE_NORMAL))
            .commit()
    }
}
