/*
 * Opens a one-page pager screen holding a single TuiguangListFragment of the direct entry type,
 * and passes on a count from the caller. newInstance starts the screen only when
 * mContext.isNoLoginToLogin() returns false, and it sends the count as the "num" extra. onCreate
 * reads the count back before the base class runs. initView then builds the pager, hides its tab
 * strip and sets the header title.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment

import kotlinx.android.synthetic.main.common_activity_tab_viewpager_withback_hor.*

import java.util.ArrayList

class TuiguangListActivity : AppBaseActivity() {

    override fun getLayoutId(): Int = R.layout.common_activity_tab_viewpager_withback_hor
    private val mListFragment = ArrayList<BaseFragment>()
    private var num = 0
    companion object {
        /**
         * mContext：上下文
         */
        fun newInstance(mContext: BaseActivity, num: Int) {
            if (mContext.isNoLoginToLogin()) {
                val intent = Intent(mContext, TuiguangListActivity::class.java).putExtra("num", num)
                mContext.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read ahead of super.onCreate so num is already set if the base class builds the view
        // during that call; the field's 0 stays when the extra is missing.
        num = intent.getIntExtra("num", num)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private lateinit var mAdapterFragment: FragmentAdapter

    /**
     * 初始化tablayout
     */

    private fun initViewpager() {
        mListFragment.clear()
        val tabs = arrayListOf("我的推广")
        // Parallel to tabs: entry i is the entry type for tab i, here 0, the direct type.
        val tab_index = arrayOf(0)
        for (i in tabs.indices) {
            val fragment = TuiguangListFragment.newInstance(tab_index[i], num)
            mListFragment.add(fragment)
        }
        // Keeps every page loaded; with one tab this is 1.
        viewpager.offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(supportFragmentManager, mListFragment, tabs)
        viewpager.adapter = mAdapterFragment

        tab_layout.setupWithViewPager(viewpager)
        // Only one tab exists, so the strip is hidden after it is attached.
        tab_layout.visibility = View.GONE
        layout_header.setTitle("我的邀请")
    }

    private fun initData() {

    }




    override fun onResume() {
        super.onResume()
    }

    override fun getEmptyLayout(): View = root_layout
}
