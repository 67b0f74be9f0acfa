/*
 * Opens a titled page holding one ShopListFragment inside a ViewPager, passing on the entryType
 * and requestType it was started with. newInstance puts title, entryType and requestType into the
 * Intent. onCreate reads them before super.onCreate, so they are set before any base-class setup
 * runs, and initView then uses them for the header and the pager.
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

class ShopListActivity : AppBaseActivity() {
    /**
     * Pages for the adapter; initViewpager rebuilds this list from scratch.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    //菜单页面显示请求的ID
    private var entryType: Int = 0
    private var title: String = ""
    private var requestType: Int = 0

    companion object {
        fun newInstance(mContext: BaseActivity, title: String, entryType: Int, requestType: Int) {
            mContext.startActivity(Intent(mContext, ShopListActivity::class.java)
                    .putExtra("title", title)
                    //初次进入时请求类型:搜索输入 or 门类搜索
                    .putExtra("requestType", requestType)
                    //搜索门类 or 参数
                    .putExtra("entryType", entryType)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The "title" extra must be present: getStringExtra returns null without it, and assigning
        // that to the non-null title throws.
        title = intent.getStringExtra("title")
        // A missing extra keeps the current value, 0, as the default.
        entryType = intent.getIntExtra("entryType", entryType)
        requestType = intent.getIntExtra("requestType", requestType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first stops a repeat call from adding a second fragment.
        mList.clear()
        //只有一个
        mList.add(ShopListFragment.newInstance(entryType, requestType))
        // The limit equals the page count, 1 here, so every page stays loaded.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(this.supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {
    }
}
