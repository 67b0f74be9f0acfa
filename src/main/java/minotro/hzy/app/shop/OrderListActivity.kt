/*
 * Shows one user's or one object's orders in a ViewPager with a single tab, titled from the launch
 * intent. onCreate reads the title, objectId and requestType from extras before calling the
 * superclass. initView then sets the header title and builds the pager, which hands those two
 * values to one OrderTabFragment. The companion newInstance starts the screen with all three
 * extras set explicitly.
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
import hzy.app.networklibrary.util.getUserId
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
    override fun onCreate(savedInstanceState: Bundle?) {
        // Opened by the path AppRouterPath.RunErrandRequestActivity only RUN_ERRAND_TYPE comes: 0 the
        // user's errand orders (type 2), 1 the driver orders (type 3), as Mine's 跑腿订单 and 代驾订单.
        val runErrandType = intent.getIntExtra(IntentParamsConstants.RUN_ERRAND_TYPE, -1)
        // An explicit title extra wins; only when it is absent is the title picked from the array
        // by runErrandType, e.g. 1 gives 代驾订单.
        title = intent.getStringExtra("title") ?: arrayOf("跑腿订单", "代驾订单")[runErrandType]
        // Without an objectId extra, the list belongs to the current user's id.
        objectId = intent.getIntExtra("objectId", getUserId(this))
        // The default request type is runErrandType shifted by two, so 0 becomes 2 and 1 becomes
        // 3.
        requestType = intent.getIntExtra("requestType", runErrandType + 2)


        // All three fields read by initView and initViewpager are set before super.onCreate runs.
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
        // Clearing first keeps a repeated call from adding a second tab fragment.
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
            // With the single fragment this is 1, so every page stays attached.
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
         * Supplies title, requestType and objectId as extras, so onCreate uses them instead of the
         * RUN_ERRAND_TYPE defaults.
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
