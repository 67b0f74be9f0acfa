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

/**
 * 订单列表*
 */
class OrderListActivity : AppBaseActivity() {


    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()


    override fun getLayoutId(): Int = R.layout.common_activity_viewpager
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    private var title = ""
    private var objectId = 0
    private var requestType = 0
    /**
     * Extras are read before super.onCreate, because initView, which uses title, can run during
     * the base class setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing "title" extra gives null here, which fails on assignment to the non-null
        // field.
        title = intent.getStringExtra("title")
        // When an int extra is absent, the current field value, 0, is kept.
        objectId = intent.getIntExtra("objectId", objectId)
        requestType = intent.getIntExtra("requestType", requestType)


        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).apply {
            setTitle(title)
        }
        initData()
        initViewpager()

    }


    private fun initViewpager() {
        // Cleared first so that calling this again does not add duplicate tabs.
        mList.clear()
        mList.add(
            OrderTabFragment.newInstance(
                0,
                requestType,
                objectId
            )
        )
        //初始化Viewpager
        findViewById<ViewPager>(R.id.viewpager).apply {
            // The limit equals the fragment count, so every tab stays loaded; with one tab the
            // value is 1.
            offscreenPageLimit = mList.size
            mAdapter =
                FragmentAdapter(
                    supportFragmentManager, mList
                )
            adapter = mAdapter
        }
    }

    private fun initData() {

    }


    companion object {

        /**
         * Opens the list screen; the extras keys must match those read in onCreate.
         */
        fun newInstance(mContext: BaseActivity, title: String, requestType: Int, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, OrderListActivity::class.java).apply {
                    putExtra("title", title)
                    putExtra("requestType", requestType)
                    putExtra("objectId", objectId)
                }
            )
        }

    }

}
