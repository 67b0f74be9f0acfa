/*
 * Opens the chauffeur screen: a titled page whose ViewPager holds one DaijiaFragment, built in
 * initView through FragmentAdapter.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment

import kotlinx.android.synthetic.main.common_activity_viewpager.*

/**
 * 代驾：hosts DaijiaFragment
 */
class DaijiaActivity : AppBaseActivity() {

    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        layout_header.setTitle("代驾")
        // Clearing first keeps a second initView from adding a duplicate page.
        mListFragment.clear()
        mListFragment.add(DaijiaFragment.newInstance())
        viewpager.offscreenPageLimit = mListFragment.size
        // The support fragment manager owns the page, which ties it to this activity.
        mAdapterFragment = FragmentAdapter(supportFragmentManager, mListFragment)
        viewpager.adapter = mAdapterFragment
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // No extras are passed, so nothing reaches DaijiaFragment from here.
            mContext.startActivity(Intent(mContext, DaijiaActivity::class.java))
        }
    }
}
