/*
 * Shows one order's details by hosting a single DaijiaOrderDetailFragment in the common view-pager
 * layout. newInstance passes orderId and entryType as intent extras, and onCreate reads them
 * before the base creation continues. initView then builds the header and the pager, handing both
 * values to the fragment. A sticky OrderInfoEvent on EventBus can set info on the main thread, and
 * each onStart clears all sticky events so an old one is not delivered again.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.os.Bundle
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.chat.ChatActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 代驾订单详情
 *
 */
class DaijiaOrderDetailActivity : AppBaseActivity() {
    private var orderId: String = ""
    private var entryType: Int = 0
    private var info: OrderInfoBean? = null
    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<BaseFragment>()

    /**
     * Carries an order posted as a sticky EventBus event; info may be null.
     */
    class OrderInfoEvent {
        var info: OrderInfoBean? = null
    }

    /**
     * Runs on the main thread, so info is only ever written from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: DaijiaOrderDetailActivity.OrderInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // sticky 行为就是在延迟注册 event 时，该 event 仍能够被成功回调
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // orderId must be supplied: a missing extra gives null, which cannot be stored in this
        // non-null String.
        orderId = intent.getStringExtra("orderId")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        layout_header.setTitle("订单详情")
        layout_header.moreImg.visibility = View.VISIBLE
        layout_header.moreImg.setImageResource(R.drawable.dd_kf)
        layout_header.moreImg.setOnClickListener {
            // Taps that AppUtil.isFastClick flags are dropped, so a quick double tap opens only
            // one chat screen.
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivity.newInstance(mContext, "客服中心", "-666")
        }
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps the list at exactly one fragment if this runs again.
        mListFragment.clear()
        mListFragment.add(DaijiaOrderDetailFragment.newInstance(orderId, entryType))
        // The limit equals the page count (1 here), so every page stays retained.
        viewpager.offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(supportFragmentManager, mListFragment)
        viewpager.adapter = mAdapterFragment
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    companion object {

        fun newInstance(mContext: BaseActivity, orderId: String, entryType: Int = 0, info: OrderInfoBean? = null) {
            mContext.startActivity(Intent(mContext, DaijiaOrderDetailActivity::class.java).putExtra("orderId", orderId).putExtra("entryType", entryType))
        }
    }
}
