/*
 * Opens the errand screen: three tabs over a ViewPager. Buying and handling share
 * PaotuiDaimaiFragment in two entry modes, and delivery uses PaotuiDaisongFragment. The titles
 * reach the tabs through FragmentAdapter.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.common_activity_tab_viewpager.*

/**
 * 跑腿：帮我买 / 帮我送 / 帮我办 as tabs (PaotuiDaimaiFragment in its 代买 and 代办 modes,
 * PaotuiDaisongFragment)
 */
class PaotuiActivity : AppBaseActivity() {

    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_tab_viewpager
    }

    override fun initView() {
        layout_header.setTitle("跑腿")
        // Titles pair with the pages by index, so their order must match the three adds below.
        val titleList = arrayListOf("帮我买", "帮我送", "帮我办")
        // Clearing first means a repeated initView rebuilds the list instead of appending a second
        // set.
        mListFragment.clear()
        mListFragment.add(PaotuiDaimaiFragment.newInstance(PaotuiDaimaiFragment.ENTRY_TYPE_DAIMAI))
        //帮我送：跑腿类型 0（取送件，订单详情按 0、1 显示取件地址与取件时间）
        mListFragment.add(PaotuiDaisongFragment.newInstance(0))
        mListFragment.add(PaotuiDaimaiFragment.newInstance(PaotuiDaimaiFragment.ENTRY_TYPE_DAIBAN))
        // With the limit at the page count all three forms stay alive, so input on one tab
        // survives a switch to another.
        viewpager.offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(supportFragmentManager, mListFragment, titleList)
        viewpager.adapter = mAdapterFragment
        tab_layout.tabMode = XTabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(viewpager)
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, PaotuiActivity::class.java))
        }
    }
}
