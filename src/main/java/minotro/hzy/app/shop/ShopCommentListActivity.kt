/*
 * Shows shop comments in a ViewPager with one page, under a titled header. newInstance puts title,
 * entryType and requestType into the intent. onCreate reads them before calling super.onCreate, so
 * they are already set if the base class builds the views there. initView then sets the header
 * title and gives the pager a single ShopCommentListFragment made from the two types.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader

class ShopCommentListActivity : AppBaseActivity() {
    private var title: String = ""
    private var entryType: Int = 0
    private var requestType: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    companion object{
        fun newInstance(mContext: BaseActivity, title: String, entryType: Int, requestType: Int) {
            val intent = Intent(mContext, ShopCommentListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("requestType", requestType)
            intent.putExtra("entryType", entryType)
            mContext.startActivity(intent)
        }
    }
    override fun getEmptyLayout(): View {
        return findViewById<View>(R.id.root_layout) as LinearLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title extra must be present, because getStringExtra returns a nullable String and a
        // missing value fails on this non-null assignment. newInstance always sets it.
        title = intent.getStringExtra("title")
        // The current field values serve as defaults, so a missing extra leaves 0.
        entryType = intent.getIntExtra("entryType", entryType)
        requestType = intent.getIntExtra("requestType", requestType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        mList.clear()
        val fragment: ShopCommentListFragment = ShopCommentListFragment.newInstance(entryType, requestType)
        mList.add(fragment)
        // The offscreen limit equals the page count, so every page stays alive while switching.
        // Here that count is one.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {
    }
}
