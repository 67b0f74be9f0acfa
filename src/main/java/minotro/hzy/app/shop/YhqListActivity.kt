/*
 * Opens a coupon list screen in one of two modes, after a login check, and builds its tabbed pager
 * from the values passed in the launch intent. The companion launcher packs the entry mode, total
 * price, use type, shop id and event type into intent extras. onCreate copies them into fields
 * before the base class's creation runs, and initView then builds the pages from those fields. In
 * select mode the screen shows a single page with its tab bar hidden, and a header action posts an
 * empty selection event and closes. In normal mode it shows three titled tabs, one page per coupon
 * type.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.os.Bundle
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.common_activity_tab_viewpager.*

class YhqListActivity: AppBaseActivity() {
    companion object {
        const val ENTRY_TYPE_NORMAL = 0//普通进入
        const val ENTRY_TYPE_SELECT = 1//选择优惠券进入
        /**
         * @param entryType 进行类型 可为ENTRY_TYPE_NORMAL ENTRY_TYPE_SELECT
         * @param totalPrice 总金额
         * @param eventType 事件类型，可不传
         * @param shopId 商铺id
         * @param useType 使用类型
         */
        fun newInstance(mContext: BaseActivity, entryType:Int = ENTRY_TYPE_NORMAL, useType: Int, shopId: Int, eventType: String = "", totalPrice: Double = 0.0) {
            // The activity is launched only when isNoLoginToLogin returns true; otherwise nothing
            // is started here.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(mContext, YhqListActivity::class.java)
                        .putExtra("entryType", entryType)
                        .putExtra("eventType", eventType)
                        .putExtra("totalPrice", totalPrice)
                        .putExtra("useType", useType)
                        .putExtra("shopId", shopId)
                )
            }
        }
    }
    // These defaults apply when an extra is absent, because each getXxxExtra call below falls back
    // to the field's current value.
    private var entryType: Int = ENTRY_TYPE_NORMAL
    private var totalPrice: Double = 0.0
    private var useType: Int = 0
    private var shopId: Int = 0
    private var eventType: String = ""
    override fun getEmptyLayout(): View {
        return root_layout

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so any setup the base class runs from
        // onCreate already sees the launch values.
        entryType = intent.getIntExtra("entryType", entryType)
        totalPrice = intent.getDoubleExtra("totalPrice", totalPrice)
        useType = intent.getIntExtra("useType", useType)
        shopId = intent.getIntExtra("shopId", shopId)
        eventType = intent.getStringExtra("eventType")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_tab_viewpager
    }

    override fun initView() {
        layout_header.setTitle("优惠券")
        initData()
        initViewpager()
    }
    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment: ArrayList<BaseFragment> = arrayListOf()

    private fun initViewpager() {
        mListFragment.clear()
        // Select mode returns early from this branch, so the three-tab setup below is only reached
        // in normal mode.
        if (entryType == ENTRY_TYPE_SELECT) {
            layout_header.fabiaoText.text = "不使用优惠券"
            layout_header.fabiaoText.visibility = View.VISIBLE
            // Tapping the header action posts a SelectYhqInfoEvent that carries only eventType and
            // no coupon, then closes the screen.
            layout_header.fabiaoText.setOnClickListener {
                // Fast repeat taps are ignored, so the event is posted and finish is called once.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                EventBusUtil.post(YhqListFragment.SelectYhqInfoEvent().also {
                    it.eventType = eventType
                })
                finish()
            }
            mListFragment.add(
                YhqListFragment.newInstance(
                    1,
                    ENTRY_TYPE_SELECT,
                    useType,
                    shopId,
                    eventType,
                    totalPrice
                )
            )
            // Setting the limit to the page count keeps every page alive when swiping: one page
            // here, three in normal mode.
            viewpager.offscreenPageLimit = mListFragment.size
            mAdapterFragment = FragmentAdapter(supportFragmentManager, mListFragment)
            viewpager.adapter = mAdapterFragment
            tab_layout.tabMode = XTabLayout.MODE_FIXED
            tab_layout.setupWithViewPager(viewpager)
            // With a single page the tab strip would show one untitled tab, so its container is
            // hidden.
            tab_layout_parent.visibility = View.GONE
            return
        }
        val titleList: ArrayList<String> = arrayListOf<String>()
        titleList.add("未使用")
        titleList.add("已使用")
        titleList.add("已失效")
        // typeList is paired with titleList by index; for example, i = 1 gives the tab "已使用" a
        // fragment of type 2.
        val typeList = arrayOf(1, 2, 3)

        for (i in 0 until titleList.size) {
            mListFragment.add(
                YhqListFragment.newInstance(typeList[i], ENTRY_TYPE_NORMAL, useType, shopId, eventType, totalPrice)
            )
        }
        viewpager.offscreenPageLimit = mListFragment.size
        // The titles are passed to the adapter so that setupWithViewPager can label the three tabs
        // in the same order.
        mAdapterFragment = FragmentAdapter(supportFragmentManager, mListFragment,titleList)
        viewpager.adapter = mAdapterFragment
        tab_layout.tabMode = XTabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(viewpager)
    }
    private fun initData() {

    }
}
