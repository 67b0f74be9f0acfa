/*
 * Drives the app's home screen: it builds the view once the page is visible, then runs six
 * independent network requests (category grid, banner, action grid, nearby rider count,
 * announcements and order notifications) whose callbacks refill the matching lists and show or
 * hide their sections. Two timers post ticks to a main-looper handler that rotates the two
 * notification switchers, sharing each list and its next-index counter with the first-display code
 * in initNotifyData and initNotifyDataOrder. The chosen coordinates (selectLat, selectLon) feed
 * the search screen and four embedded ShopListFragment pages, and EventBus location and address
 * events update them. A scan result with request code 101 is routed to a shop page, a VIEW intent
 * or an invalid-code toast.
 */
package minotro.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.chat.ChatListActivity
import minotro.hzy.app.common.SearchActivity
import minotro.hzy.app.common.WebViewActivity
import minotro.hzy.app.html.WenzhangDetailActivity
import minotro.hzy.app.main.view.LayoutNotifyMain
import minotro.hzy.app.main.view.LayoutNotifySwitch
import minotro.hzy.app.shop.CanyinwaimaiActivity
import minotro.hzy.app.shop.CarListActivity
import minotro.hzy.app.shop.DaijiaActivity
import minotro.hzy.app.shop.PaotuiActivity
import minotro.hzy.app.shop.ShopCategoryListActivity
import minotro.hzy.app.shop.ShopDetailActivity
import minotro.hzy.app.shop.ShopListFragment
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.util.isNoLoginToLogin
import com.google.zxing.integration.android.IntentIntegrator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.QsNumInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.mycardview.CardView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述: app首页
 */
class MainFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.main_fragment_main

    /**
     * Hands the base class the root_layout view; what the base does with it is decided outside
     * this class.
     */
    override fun getEmptyLayout(): View = getMView().findViewById<LinearLayout>(R.id.root_layout)

    /**
     * Set from the "entryType" argument in onCreate; newInstance writes that key, and 0 is used
     * when arguments or the key are absent.
     */
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType", 0)
        }
    }

    /**
     * The base call comes first so getMView() is available; the root is built here only when the
     * page is already visible, otherwise setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    /**
     * This can be called before the view exists; the isInitView guard stops initRootLayout from
     * running on a null view, and isInitRoot stops a second build on repeated visibility changes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {//没有初始化前防止:空指针、重复刷新视图
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Bound to the main looper so ticks sent from Timer threads touch views on the UI thread. The
     * fragment is held weakly, so a queued message neither keeps it alive nor does anything once
     * it is collected. what 0 advances the announcement switcher, what 1 the order switcher.
     */
    private class NotifyHandler(mainFragment: MainFragment) : Handler(Looper.getMainLooper()) {
        private val weakReference: WeakReference<MainFragment> = WeakReference(mainFragment)

        override fun handleMessage(msg: Message?) {
            val mainFragment = weakReference.get()
            if (mainFragment != null) {
                msg?.let {
                    // Each tick shows the item at the current index, then advances the index with
                    // wrap-around; the size check turns a tick that arrives after the list was
                    // cleared into a no-op.
                    if (it.what == 0) {
                        if (mainFragment.mListNotify.size > 0) {
                            // indexNotify stays below the size because every increment wraps and
                            // initNotifyData resets it to 0 whenever it replaces the list.
                            val dataInfoBean = mainFragment.mListNotify[mainFragment.indexNotify]
                            mainFragment.getMView().findViewById<LayoutNotifySwitch>(R.id.notify_switch).setViewText(
                                if (dataInfoBean.title.isNullOrEmpty()) {
                                    dataInfoBean.contentHtml ?: ""
                                } else {
                                    dataInfoBean.title
                                }
                            )
                            // The click listener is rebound on every tick so it captures the item
                            // now on screen; without this, a tap would open whichever item was
                            // shown first.
                            mainFragment.getMView().findViewById<LayoutNotifySwitch>(R.id.notify_switch)
                                .setOnClickListener {
                                    WenzhangDetailActivity.newInstance(
                                        mainFragment.getMContext(),
                                        dataInfoBean.id, dataInfoBean.title ?: "",
                                        dataInfoBean.contentHtml ?: ""
                                    )
                                }

                            // Wrap example with three items: index 1 shows item 1 and becomes 2,
                            // the next tick shows item 2 and wraps to 0.
                            mainFragment.indexNotify++
                            if (mainFragment.indexNotify >= mainFragment.mListNotify.size) {
                                mainFragment.indexNotify = 0
                            }
                        }
                    } else if (it.what == 1) {
                        if (mainFragment.mListNotifyOrder.size > 0) {
                            // Unlike announcements, order notifications prefer content and fall
                            // back to title, and no click listener is attached to them.
                            val notifyListInfoBean = mainFragment.mListNotifyOrder[mainFragment.indexNotifyOrder]

                            mainFragment.getMView().findViewById<LayoutNotifySwitch>(R.id.notify_switch_order).setViewText(
                                if (notifyListInfoBean.content.isNullOrEmpty()) {
                                    notifyListInfoBean.title ?: ""
                                } else {
                                    notifyListInfoBean.content
                                }
                            )

                            mainFragment.indexNotifyOrder++
                            if (mainFragment.indexNotifyOrder >= mainFragment.mListNotifyOrder.size) {
                                mainFragment.indexNotifyOrder = 0
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Coordinates used for searching and for the shop-list pages; taken from the stored location
     * in initView and replaced by the three eventInfo handlers.
     */
    private var selectLat = 0.0
    private var selectLon = 0.0
    /**
     * Wires every static control and adapter and prepares both switchers and the pager; the
     * switchers get their factory and animations here, before initNotifyData and
     * initNotifyDataOrder call setCurrentView on them.
     */
    override fun initView(mView: View) {
        // The stored district text is applied only when non-empty, so the label keeps its layout
        // default when no district is known.
        if (getMContext().getDistrictLocation().isNotEmpty()) {
            mView.findViewById<TextViewApp>(R.id.location_text).text =
                getMContext().getDistrictLocation()
        }
        selectLat = getMContext().getLatitude()
        selectLon = getMContext().getLongitude()

        //左上角地址
        mView.findViewById<TextViewApp>(R.id.location_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                // The fragment's hashCode string is passed as an event tag so the
                // SearchAddressEvent sent back can be matched in eventInfo(SearchAddressEvent);
                // county carries the last chosen county.
                AddressListActivity.newInstance(
                    getMContext(),
                    1,
                    "收货地址",
                    0,
                    this.hashCode().toString(),
                    true,
                    county
                )
            }
        }

        //沉浸式状态栏
        val viewTemp: View = mView.findViewById(R.id.view_temp)
        // Pushes the content down by the status bar height so it is not drawn under the status
        // bar.
        viewSetLayoutParamsMarginLinear(viewTemp, 0, AppUtil.getStatusHeight(getMContext()), 0, 0)
        //搜索
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                SearchActivity.newInstance(
                    getMContext(),
                    "搜索",
                    1,
                    0,
                    0,
                    selectLat,
                    selectLon
                )
            }
        }
        //设置宽高
        widthBanner = AppUtil.getDisplayW()
        // Banner keeps a 2.7:1 ratio to the screen width, e.g. width 1080 gives height 400 after
        // truncation to Int.
        heightBanner = (widthBanner / 2.7f).toInt()
        val layoutBanner = mView.findViewById<LayoutBanner>(R.id.layout_banner)
        viewSetLayoutParamsWh(layoutBanner, widthBanner, heightBanner)

        // Pull-to-refresh reruns all six home requests and asks every ShopListFragment page to
        // reload, passing true to its requestData.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData()
                    for (baseFragment in mListFragment) {
                        if (baseFragment is ShopListFragment) {
                            baseFragment.requestData(true)
                        }
                    }
                }
            })

        //购物车
        mView.findViewById<ImageView>(R.id.cart_img).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                // CarListActivity opens only when isNoLoginToLogin() returns true.
                if (getMContext().isNoLoginToLogin()) {
                    CarListActivity.newInstance(getMContext())
                }
            }
        }
        //客服
        mView.findViewById<ImageView>(R.id.kefu_img).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                ChatActivity.newInstance(getMContext(), "客服中心", "-666")
            }
        }
        //通知
        mView.findViewById<FrameLayout>(R.id.notify_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                ChatListActivity.newInstance(getMContext())
            }
        }
        //扫一扫
        mView.findViewById<ImageButton>(R.id.saoyisao).setOnClickListener {
            val intent = Intent(getMContext(), CaptureActivity::class.java)
            // Request code 101 must match the check in onActivityResult, or the scan result goes
            // to the base class instead.
            startActivityForResult(intent, 101)
            getMContext().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }

        //分类
        mView.findViewById<RecyclerView>(R.id.recycler_view_kind).isNestedScrollingEnabled = false
        // Nested scrolling is turned off on both grids so they scroll with the outer layout
        // instead of on their own; each adapter wraps the same list instance that the request
        // callbacks later refill.
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind), mListKind)

        //金刚位
        mView.findViewById<RecyclerView>(R.id.recycler_view_action).isNestedScrollingEnabled = false
        mAdapterAction = initMainActionRecyclerAdapter(mView.findViewById(R.id.recycler_view_action), mListAction)
        //滚动通知
        initNotifyTextSwitcher()
        //滚动通知
        initNotifyTextSwitcherOrder()
        //导航界面适配器
        initViewpager()
    }

    /**
     * Banner size is computed once in initView and reused by every later setView call in
     * requestBanner.
     */
    internal var heightBanner = 0
    internal var widthBanner = 0
    private var county = ""
    private var typeCanyinwaimai = 0
    internal val mListBanner = ArrayList<KindInfoBean>()

    /**
     * Nothing here runs until the root is built. The first resume only schedules the tip dialog;
     * later resumes restart the banner runnable that onPause cancels.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        if (isFirstResume) {
            //优惠券提示
            openYhqTipDialog()
        }

        if (!isFirstResume) {
            getMView().findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }

        // Cleared after both checks, so on the first visit the banner runnable is not restarted
        // here.
        isFirstResume = false
    }

    private fun openYhqTipDialog() {
        // The callback holds this fragment; the delay argument is 1000.
        ExecutorObj.delayInvoke(getMContext(), 1000, YhqTipDelayCallBack(this))
    }

    private var isFirstResume = true

    /**
     * Stops the banner runnable while paused; onResume restarts it from the second resume onward.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        getMView().findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun initData() {
        requestData()
    }

    /**
     * The six requests are fired together with no ordering between their callbacks; each callback
     * hands the refresh layout to nextInfoCommon or errorInfoCommon, so whichever arrives sees its
     * own section only.
     */
    private fun requestData() {
        //各种分类类型
        requestKindList()
        //banner
        requestBanner()
        //重磅推荐
        requestAction()
        //附近骑手数量
        requestQsNum()
        //公告列表
        requestNotifyList()
        //订单通知
        requestNotifyListOrder()
    }

    /**
     * Same out/in animations and item factory as the order switcher; setFactory must run before
     * any setCurrentView or setViewText call.
     */
    private fun initNotifyTextSwitcher() {
        with(getMView()) {
            findViewById<LayoutNotifySwitch>(R.id.notify_switch).setOutAnimation(
                getMContext(),
                R.anim.notify_bottom_out
            )
            findViewById<LayoutNotifySwitch>(R.id.notify_switch).setInAnimation(
                getMContext(),
                R.anim.notify_bottom_in
            )
            findViewById<LayoutNotifySwitch>(R.id.notify_switch).setFactory {
                LayoutNotifyMain(getMContext())
            }
        }
    }

    private fun initNotifyTextSwitcherOrder() {
        with(getMView()) {
            findViewById<LayoutNotifySwitch>(R.id.notify_switch_order).setOutAnimation(
                getMContext(),
                R.anim.notify_bottom_out
            )
            findViewById<LayoutNotifySwitch>(R.id.notify_switch_order).setInAnimation(
                getMContext(),
                R.anim.notify_bottom_in
            )
            findViewById<LayoutNotifySwitch>(R.id.notify_switch_order).setFactory {
                LayoutNotifyMain(getMContext())
            }
        }
    }


    /**
     * Next announcement index to display, shared between initNotifyData and the handler tick; the
     * timer is replaced on each new list.
     */
    private var indexNotify = 0
    private var timerNotify = Timer()
    private var mListNotify = ArrayList<DataInfoBean>()

    /**
     * Replaces the announcement list and restarts its rotation. The card qs_num_notify_layout
     * holds both the rider row and this row, so it is hidden only when the rider row is also GONE;
     * the same rule appears in requestQsNum and both error paths.
     */
    private fun initNotifyData(dataList: List<DataInfoBean>) {
        if (dataList.isEmpty()) {
            mListNotify.clear()
            timerNotify.cancel()
            getMView().findViewById<LinearLayout>(R.id.notify_switch_layout).visibility = View.GONE
            if (getMView().findViewById<LinearLayout>(R.id.qs_num_layout).visibility == View.GONE) {
                getMView().findViewById<CardView>(R.id.qs_num_notify_layout).visibility = View.GONE
            }
            return
        } else {
            getMView().findViewById<LinearLayout>(R.id.notify_switch_layout).visibility = View.VISIBLE
            getMView().findViewById<CardView>(R.id.qs_num_notify_layout).visibility = View.VISIBLE
        }
        mListNotify.clear()
        mListNotify.addAll(dataList)
        indexNotify = 0
        // A cancelled java.util.Timer cannot accept new tasks, so a fresh Timer is created after
        // cancelling the old one.
        timerNotify.cancel()
        timerNotify = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread; it only posts what 0, and the view work happens in
                // NotifyHandler on the main thread.
                handlerNotify.sendEmptyMessage(0)
            }
        }
        if (mListNotify.size > 1) {
            // Rotation is scheduled only for two or more items: first tick after 5000 ms, then
            // every 5000 ms. A single item stays static.
            timerNotify.schedule(task, 5000, 5000)
        }
        if (mListNotify.size > 0) {
            // The first item is shown at once rather than waiting for the first tick, and the
            // index then moves on so the first tick shows item 1. With two items: show 0, index 1;
            // tick shows 1, index 0.
            val dataInfoBean = mListNotify[indexNotify]
            getMView().findViewById<LayoutNotifySwitch>(R.id.notify_switch).setCurrentView(
                if (dataInfoBean.title.isNullOrEmpty()) {
                    dataInfoBean.contentHtml ?: ""
                } else {
                    dataInfoBean.title
                }
            )

            // This listener, guarded by isFastClick, covers the first item; the handler replaces
            // it on each tick.
            getMView().findViewById<LayoutNotifySwitch>(R.id.notify_switch).setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    WenzhangDetailActivity.newInstance(
                        getMContext(),
                        dataInfoBean.id, dataInfoBean.title ?: "",
                        dataInfoBean.contentHtml ?: ""
                    )
                }
            }

            // With one item the index goes to 1, reaches the size and wraps back to 0.
            indexNotify++
            if (indexNotify >= mListNotify.size) {
                indexNotify = 0
            }
        }
    }

    /**
     * Order-notification counterparts of the announcement fields, driven by what 1 ticks.
     */
    private var indexNotifyOrder = 0
    private var timerNotifyOrder = Timer()
    private var mListNotifyOrder = ArrayList<NotifyListInfoBean>()

    /**
     * Same flow as initNotifyData, but the order row sits outside the shared card, so only
     * notify_switch_layout_order is shown or hidden.
     */
    private fun initNotifyDataOrder(dataList: List<NotifyListInfoBean>) {
        if (dataList.isEmpty()) {
            mListNotifyOrder.clear()
            timerNotifyOrder.cancel()
            getMView().findViewById<LinearLayout>(R.id.notify_switch_layout_order).visibility =
                View.GONE
            return
        } else {
            getMView().findViewById<LinearLayout>(R.id.notify_switch_layout_order).visibility =
                View.VISIBLE
        }
        mListNotifyOrder.clear()
        mListNotifyOrder.addAll(dataList)
        indexNotifyOrder = 0
        timerNotifyOrder.cancel()
        timerNotifyOrder = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                handlerNotify.sendEmptyMessage(1)
            }
        }
        if (mListNotifyOrder.size > 1) {
            timerNotifyOrder.schedule(task, 5000, 5000)
        }
        if (mListNotifyOrder.size > 0) {
            val notifyListInfoBean = mListNotifyOrder[indexNotifyOrder]

            getMView().findViewById<LayoutNotifySwitch>(R.id.notify_switch_order).setCurrentView(
                if (notifyListInfoBean.content.isNullOrEmpty()) {
                    notifyListInfoBean.title ?: ""
                } else {
                    notifyListInfoBean.content
                }
            )

            indexNotifyOrder++
            if (indexNotifyOrder >= mListNotifyOrder.size) {
                indexNotifyOrder = 0
            }
        }
    }

    /**
     * Both timers are cancelled and queued handler messages dropped, so no rotation tick reaches
     * the handler after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
        timerNotify.cancel()
        timerNotifyOrder.cancel()
        handlerNotify.removeCallbacksAndMessages(null)
    }

    /**
     * Created with the fragment; both timer tasks post to this single handler and tell their
     * switchers apart by what.
     */
    private val handlerNotify: NotifyHandler = NotifyHandler(this)

    //公告列表
    private fun requestNotifyList() {
        // Fetched with arguments 1 and 100 in one request; a reply whose data is null leaves the
        // current list and timer untouched.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.getNewsList(1, 100), getMContext(), this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().findViewById(R.id.srl), 1)
                t.data?.let {
                    initNotifyData(it.list)
                }
            }

            // On failure the announcement row is hidden and the shared card too when the rider row
            // is already GONE; the list and timer are not touched.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().findViewById(R.id.srl), 1)
                getMView().findViewById<LinearLayout>(R.id.notify_switch_layout).visibility = View.GONE
                if (getMView().findViewById<LinearLayout>(R.id.qs_num_layout).visibility == View.GONE) {
                    getMView().findViewById<CardView>(R.id.qs_num_notify_layout).visibility = View.GONE
                }
            }
        })
    }

    //通知列表
    private fun requestNotifyListOrder() {
        // When isLoginOnly() is false, no request is sent and the order row is hidden; the current
        // order list and timer are left as they were.
        if (!getMContext().isLoginOnly()) {
            getMView().findViewById<LinearLayout>(R.id.notify_switch_layout_order).visibility =
                View.GONE
            return
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.notifyList(1, 100, 100), getMContext(), this, object : HttpObserver<BasePageInfoBean<NotifyListInfoBean>>(getMContext()) {
            override fun next(t: BaseResponse<BasePageInfoBean<NotifyListInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().findViewById(R.id.srl), 1)
                t.data?.let {
                    initNotifyDataOrder(it.list)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().findViewById(R.id.srl), 1)
                getMView().findViewById<LinearLayout>(R.id.notify_switch_layout_order).visibility =
                    View.GONE
            }
        })
    }

    //附近骑手数量
    private fun requestQsNum() {
        // A stored latitude of exactly 0.0 counts as no location: no request is made and the rider
        // row is hidden.
        if (getMContext().getLatitude() == 0.0) {
            getMView().findViewById<LinearLayout>(R.id.qs_num_layout).visibility = View.GONE
            if (getMView().findViewById<LinearLayout>(R.id.notify_switch_layout).visibility == View.GONE) {
                getMView().findViewById<CardView>(R.id.qs_num_notify_layout).visibility = View.GONE
            }
        } else {
            // Coordinates are sent with six decimals, e.g. 30.1234567 formats as "30.123457".
            val df = DecimalFormat("#.000000")
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.qsNumInfo(df.format(getMContext().getLatitude()), df.format(getMContext().getLongitude())), getMContext(), this, object : HttpObserver<QsNumInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<QsNumInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().findViewById(R.id.srl), 1)
                    val qsNumInfoBean = t.data
                    qsNumInfoBean?.let { qsNumInfo ->
                        val qsNumText: MarqueeText = getMView().findViewById(R.id.qs_num_text)
                        // The text is set before the count check, so a zero count still writes
                        // text into a row that is then hidden.
                        qsNumText.text = "附近有${qsNumInfo.horsemanAmount}位小哥"+ "在等候您的订单..."
                        // A positive count shows the card and the rider row; zero hides the row,
                        // and the card only if the announcement row is GONE.
                        if (qsNumInfo.horsemanAmount > 0) {
                            getMView().findViewById<CardView>(R.id.qs_num_notify_layout).visibility = View.VISIBLE
                            getMView().findViewById<LinearLayout>(R.id.qs_num_layout).visibility = View.VISIBLE
                        } else {
                            getMView().findViewById<LinearLayout>(R.id.qs_num_layout).visibility = View.GONE
                            if (getMView().findViewById<LinearLayout>(R.id.notify_switch_layout).visibility == View.GONE) {
                                getMView().findViewById<CardView>(R.id.qs_num_notify_layout).visibility = View.GONE
                            }
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().findViewById(R.id.srl), 1)
                    getMView().findViewById<LinearLayout>(R.id.qs_num_layout).visibility = View.GONE
                    if (getMView().findViewById<LinearLayout>(R.id.notify_switch_layout).visibility == View.GONE) {
                        getMView().findViewById<CardView>(R.id.qs_num_notify_layout).visibility = View.GONE
                    }
                }
            })
        }

    }

    //banner信息
    private fun requestBanner() {
        // Same bannerList call as requestAction with argument 1 instead of 2; the data comes
        // untyped and is cast to a KindInfoBean list.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.bannerList(1), getMContext(), this, object : HttpObserver<Any>(getMContext()) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().findViewById(R.id.srl), 1)
                val mListTemp = t.data as List<KindInfoBean>?
                if (mListTemp != null) {
                    // An empty list hides the banner and returns; a null list changes nothing.
                    if (mListTemp.isEmpty()) {
                        mListBanner.clear()
                        val layoutBanner: LayoutBanner = getMView().findViewById(R.id.layout_banner)
                        layoutBanner.visibility = View.GONE
                        return
                    }
                    mListBanner.clear()
                    mListBanner.addAll(mListTemp)
                    val layoutBanner: LayoutBanner = getMView().findViewById(R.id.layout_banner)
                    layoutBanner.visibility = View.VISIBLE
                    layoutBanner.setView(
                        getMContext(),
                        widthBanner,
                        heightBanner,
                        mListBanner,
                        object : LayoutBanner.BannerViewListener {
                            override fun topicDetails(objInfo: KindInfoBean) {
                                // Banner taps do nothing when isLoginOnly() is false.
                                if (!getMContext().isLoginOnly()) {
                                    return
                                }
                                // Only skipType 1, 3, 4, 5 and 6 lead somewhere; 2, values below 1
                                // and values of 7 or more are ignored.
                                if (objInfo.skipType < 7) {
                                    when (objInfo.skipType) {
                                        1 -> {//商户
                                            ShopDetailActivity.newInstance(getMContext(), objInfo.skipId)
                                        }
                                        3 -> {//分类
                                            // Opens the category list titled with the banner name,
                                            // mode 4 and skipId as the category.
                                            ShopCategoryListActivity.newInstance(getMContext(), objInfo.name, 4, objInfo.skipId)
                                        }
                                        4 -> {//内部链接
                                            // Types 4, 5 and 6 are skipped when their target
                                            // string is empty.
                                            if (objInfo.skipUrl.isNotEmpty()) {
                                                WebViewActivity.newInstance(getMContext(), objInfo.skipUrl, objInfo.name ?: "")
                                            }
                                        }
                                        5 -> {//外部链接
                                            if (objInfo.skipUrl.isNotEmpty()) {
                                                try {
                                                    // The URL is handed to whatever activity handles
                                                    // VIEW; a failure such as no handling activity is
                                                    // caught and only logged.
                                                    val intent = Intent("android.intent.action.VIEW")
                                                    intent.data = Uri.parse(objInfo.skipUrl)
                                                    startActivity(intent)
                                                } catch (e: Exception) {
                                                    LogUtil.show("链接地址错误")
                                                }
                                            }
                                        }
                                        6 -> {//word
                                            if (objInfo.skipWord.isNotEmpty()) {
                                                // skipWord is passed as the article content, with
                                                // the banner id and name.
                                                WenzhangDetailActivity.newInstance(getMContext(), objInfo.id, objInfo.name
                                                        ?: "", objInfo.skipWord)
                                            }
                                        }
                                    }
                                }
                            }
                        })
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().findViewById(R.id.srl), 1)
            }
        })
    }

    private val mListKind = ArrayList<KindInfoBean>()
    private val typePaotuidaigou = 1
    private val typeZhuanyedaijia = 2
    private val typeJiudianzhusu = 3
    private val typeJingpinchaoshi = 4
    private val typeShengxianhuahui = 5
    private val typeXichexiuche = 6
    private val typeBaihuoriza = 7
    private val typeFuzhuangdian = 8
    private val typeLirenmeifa = 9
    /**
     * Null until initView builds the grid, so a callback arriving earlier only refills mListKind.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    //分类数据
    private fun requestKindList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.kindList(0), getMContext(), this, object : HttpObserver<Any>(getMContext()) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().findViewById(R.id.srl), 1)
                // A null list leaves the grid as it was; an empty one hides it.
                val mListTemp = t.data as List<KindInfoBean>?
                if (mListTemp != null) {
                    // The list is cleared and refilled instead of being replaced because the
                    // adapter holds this same instance; notifyDataSetChanged then redraws from it.
                    mListKind.clear()
                    mListKind.addAll(mListTemp)
                    mAdapterKind?.notifyDataSetChanged()
                    getMView().findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = if (mListKind.isEmpty()) View.GONE else View.VISIBLE
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().findViewById(R.id.srl), 1)
            }
        })
    }


    private val mListAction = ArrayList<KindInfoBean>()
    private var mAdapterAction: BaseRecyclerAdapter<KindInfoBean>? = null

    //重磅推荐
    private fun requestAction() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.bannerList(2), getMContext(), this, object : HttpObserver<Any>(getMContext()) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().findViewById(R.id.srl), 1)
                val mListTemp = t.data as List<KindInfoBean>?
                if (mListTemp != null) {
                    mListAction.clear()
                    mListAction.addAll(mListTemp)
                    mAdapterAction?.notifyDataSetChanged()
                    getMView().findViewById<RecyclerView>(R.id.recycler_view_action).visibility = if (mListAction.isEmpty()) View.GONE else View.VISIBLE
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().findViewById(R.id.srl), 1)
            }
        })
    }

    //分类数据
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Each category icon is requested at 54dp converted to pixels.
        val imgW = StringUtil.dp2px(54f)
        val adapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_kind_type_notify, list) {
            override fun showData(vh: RecyclerView.ViewHolder, obj: KindInfoBean, viewType: Int, pos: Int) {
                vh.getView<TextViewApp>(R.id.tv_1).text = obj.name
                vh.getView<ImgLayout>(R.id.il_temp).setImgUrl(obj.img, imgW)
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val objInfo = list[position]
                // ids 1, 2 and 3 open dedicated screens (1 also passes its id); every other id
                // opens the category list titled with its name, mode 4.
                when (objInfo.id) {
                    1 -> CanyinwaimaiActivity.newInstance(getMContext(), objInfo.id)
                    2 -> PaotuiActivity.newInstance(getMContext())
                    3 -> DaijiaActivity.newInstance(getMContext())
                    else -> ShopCategoryListActivity.newInstance(getMContext(), objInfo.name, 4, objInfo.id)
                }
            }
        })
        // Five equal columns, filled row by row.
        val gridLayoutManager = GridLayoutManager(getMContext(), 5)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // 设置添加删除动画执行的时间
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    //重磅推荐
    private fun initMainActionRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Action images use a fixed 110x80dp size plus a 6dp value handed to setImgUrl.
        val imgW = StringUtil.dp2px(110f)
        val imgH = StringUtil.dp2px(80f)
        val tv2Height = StringUtil.dp2px(6f)
        val adapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_action_list, list) {
            override fun showData(vh: RecyclerView.ViewHolder, obj: KindInfoBean, viewType: Int, pos: Int) {
                vh.getView<ImgLayout>(R.id.il_temp).setImgUrl(obj.img, imgW, imgH, tv2Height)
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val objInfo = list[position]
                // skipType 0 with a non-zero skipId opens the category list titled "搜索"; skipType
                // 1 with a non-empty skipHtml opens the web view; every other combination does
                // nothing.
                if (objInfo.skipType == 0 && objInfo.skipId != 0) {
                    ShopCategoryListActivity.newInstance(getMContext(), "搜索", 4, objInfo.skipId)
                    return
                }
                when (objInfo.skipType) {
                    //1应用内部链接
                    1 -> {
                        if (!objInfo.skipHtml.isNullOrEmpty()) {
                            WebViewActivity.newInstance(getMContext(), objInfo.skipHtml, objInfo.skipName ?: "")
                        }
                    }
                }
            }
        })
        // A 6-span grid with a pattern repeating every six items: spans 2,2,1,1 fill the first row
        // with four items, spans 3,3 fill the second with two halves.
        val gridLayoutManager = GridLayoutManager(getMContext(), 6)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // position % 6 is always 0..5 for adapter positions, so the else branch is never
                // reached; e.g. position 7 maps to 1 and spans 2.
                val pos = position % 6
                return when (pos) {
                    0 -> 2//1
                    1 -> 2//2
                    2 -> 1//3
                    3 -> 1//4
                    4 -> 3//5
                    5 -> 3//6
                    else -> 1
                }
            }
        }
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // 设置添加删除动画执行的时间
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    //分类导航
    private val mListFragment = ArrayList<BaseFragment>()
    private lateinit var mAdapterFragment: FragmentAdapter
    private fun initViewpager() {
        getMView().findViewById<XTabLayout>(R.id.tab_layout).setIndicatorBitmap(BitmapFactory.decodeResource(resources, R.drawable.sy_tj))
        // Cleared first so a repeated call does not double the page list.
        mListFragment.clear()
        val titles = ArrayList<String>()
        titles.add("为您推荐")
        titles.add("满减商家")
        titles.add("离我最近")
        titles.add("销量最高")
        val sortTypeList = listOf(0, 1, 2, 3)
        for (index in titles.indices) {
            // Tab index doubles as the page index and selects sort type 0..3; the coordinates are
            // the values at creation, later changes go through setLatLng.
            val shopListFragment = ShopListFragment.newInstance(ShopListFragment.ENTRY_TYPE_MAIN, index, 0, selectLat, selectLon, 0, sortTypeList[index])
            mListFragment.add(shopListFragment)
        }
        // Limit equals the page count (4), so every page stays attached instead of being recreated
        // when swiped away.
        getMView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size

        // Uses childFragmentManager because the pages are nested inside this fragment.
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, titles)
        getMView().findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        getMView().findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(getMView().findViewById(R.id.viewpager))
    }


    /**
     * Handles only request code 101 with a parsed result; everything else goes to super. Empty
     * contents take the album path, http contents are checked for a nested "china" link, and any
     * other text is opened as a VIEW intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        if (result != null && requestCode == 101) {
            try {
                val contents = result.contents
                // Empty contents mean a cancel or a code read from an image; that path reads the
                // "content" extra instead.
                if (contents.isNullOrEmpty()) {//取消或不是直接扫描二维码,扫描的是保存图片的二维码
                    LogUtil.show("fragment=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    // The album path runs only on RESULT_OK with non-null data; anything else
                    // falls through to the return below.
                    if (resultCode == Activity.RESULT_OK) {
                        data?.let { intent ->
                            intent.getStringExtra("content")?.let {
                                // A return inside let leaves onActivityResult entirely, so an
                                // empty extra ends handling with no toast.
                                if (it.isNullOrEmpty()) {
                                    return
                                }
                                LogUtil.show("=====相册 二维码扫描结果=========$it", "zxing")
                                if (it.startsWith("http")) {
                                    val uri = Uri.parse(it)
                                    val china = uri.getQueryParameter("china") ?: ""
                                    //解析china
                                    if (!china.isNullOrEmpty() && china.startsWith("china://")) {
                                        LogUtil.show("=====相册 二维码扫描结果===china======$china", "zxing")
                                        val uriParse = Uri.parse(china)
                                        // name comes from the nested link but shopId from the
                                        // scanned URI itself; both are required, and shopId "0"
                                        // also counts as invalid.
                                        val name = uriParse.getQueryParameter("name") ?: ""
                                        val shopId = uri.getQueryParameter("shopId") ?: ""
                                        LogUtil.show("=====name==$name====shopId===$shopId===scheme=${uriParse.scheme}===host=====${uriParse.host}=port===${uriParse.port}==path===${uriParse.path}==query===${uriParse.query}", "zxing")
                                        if (name.isNullOrEmpty() || shopId.isNullOrEmpty() || shopId == "0") {//不属于china
                                            getMContext().showToast("无效二维码")
                                        } else {
                                            // A non-numeric shopId makes toInt throw, which the
                                            // outer catch only prints.
                                            ShopDetailActivity.newInstance(getMContext(), shopId.toInt())
                                        }
                                    } else {//不属于china
                                        try { // 启动
                                            // An http link without a valid nested link is opened
                                            // as an ordinary VIEW intent; any failure shows the
                                            // invalid-code toast.
                                            val intent = Intent("android.intent.action.VIEW")
                                            intent.data = uri
                                            startActivity(intent)
                                            getMContext().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                        } catch (e: Exception) {
                                            LogUtil.show("无效或链接地址错误", "zxing")
                                            getMContext().showToast("无效二维码")
                                        }
                                    }
                                } else {
                                    // Album text that does not start with "http" is tried as a URI
                                    // for a VIEW intent.
                                    try {
                                        val uri: Uri = Uri.parse(it)
                                        val intent = Intent("android.intent.action.VIEW")
                                        intent.data = uri
                                        startActivity(intent)
                                        getMContext().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                    } catch (e: Exception) {
                                        LogUtil.show("无效或链接地址错误", "zxing")
                                        getMContext().showToast("无效二维码")
                                    }
                                }
                            }
                            // Returns whether or not the extra was present, so the album path
                            // never reaches the live-scan code below.
                            return
                        }
                    }
                    return

                }
                LogUtil.show("fragment=====扫描结果=========${result.contents}", "zxing")
                // contents is non-empty here because empty contents returned above.
                val startsWith = result.contents.startsWith("http")
                // Camera-scanned text without an "http" prefix is opened as a VIEW intent,
                // mirroring the album branch.
                if (!startsWith) {
                    try {
                        val uri: Uri = Uri.parse(result.contents)
                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = uri
                        startActivity(intent)
                        getMContext().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                    } catch (e: Exception) {
                        LogUtil.show("无效或链接地址错误", "zxing")
                        getMContext().showToast("无效二维码")
                    }
                    return
                }
                val uri: Uri = Uri.parse(result.contents)
                val china = uri.getQueryParameter("china") ?: ""
                //解析china
                if (!china.isNullOrEmpty() && china.startsWith("china://")) {
                    LogUtil.show("=====二维码扫描结果===china======$china", "zxing")
                    val uriParse = Uri.parse(china)
                    val name = uriParse.getQueryParameter("name") ?: ""
                    val shopId = uri.getQueryParameter("shopId") ?: ""
                    LogUtil.show("=====name==$name====shopId===$shopId===scheme=${uriParse.scheme}===host=====${uriParse.host}=port===${uriParse.port}==path===${uriParse.path}==query===${uriParse.query}", "zxing")
                    if (name.isNullOrEmpty() || shopId.isNullOrEmpty() || shopId == "0") {//不属于china
                        getMContext().showToast("无效二维码")
                    } else {
                        ShopDetailActivity.newInstance(getMContext(), shopId.toInt())
                    }
                    return
                }
                // Any other http link is opened as a VIEW intent, with the invalid-code toast on
                // failure.
                try { // 启动
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = uri
                    startActivity(intent)
                    getMContext().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                } catch (e: Exception) {
                    LogUtil.show("无效或链接地址错误", "zxing")
                    getMContext().showToast("无效二维码")
                }
            } catch (e: Exception) {
                // Exceptions that escape the inner catches, such as a failing shopId.toInt(), are
                // printed and the result is still treated as handled.
                e.printStackTrace()
            }
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs on the main thread; a latitude of 0.0 is ignored, otherwise the label, the chosen
     * coordinates and every ShopListFragment page are updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(retryLocation: RetryLocation) {
        if (!isInitRoot()) {
            return
        }
        if (retryLocation.latitude != 0.0) {
            getMView().findViewById<TextViewApp>(R.id.location_text).text = getMContext().getDistrictLocation()
            selectLat = retryLocation.latitude
            selectLon = retryLocation.longitude
            for (baseFragment in mListFragment) {
                if (baseFragment is ShopListFragment) {
                    baseFragment.setLatLng(selectLat, selectLon)
                }
            }
        }
    }

    /**
     * Applies a location only while the label is empty, so it does not overwrite an address
     * already shown; zero latitude is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(retryLocation: BaiduUtil.RefreshLocation) {
        if (!isInitRoot()) {
            return
        }
        if (retryLocation.latitude != 0.0) {
            if (getMView().findViewById<TextViewApp>(R.id.location_text).text.isNullOrEmpty()) {
                getMView().findViewById<TextViewApp>(R.id.location_text).text = getMContext().getDistrictLocation()
                selectLat = retryLocation.latitude
                selectLon = retryLocation.longitude
                for (baseFragment in mListFragment) {
                    if (baseFragment is ShopListFragment) {
                        baseFragment.setLatLng(selectLat, selectLon)
                    }
                }
            }
        }
    }


    /**
     * Accepts only events tagged with this fragment's hashCode string, the tag passed to
     * AddressListActivity in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(addressInfoEvent: SearchAddressEvent) {
        if (!isInitRoot()) {
            return
        }
        val addressInfo = addressInfoEvent.addressInfo
        val eventType = addressInfoEvent.eventType
        //收货地址
        if (eventType == this.hashCode().toString() && addressInfo != null) {
            // A zero coordinate from the address falls back to the stored location; e.g. lat 0.0
            // with lon 120.1 keeps the stored latitude and uses 120.1.
            selectLat = if (addressInfo.lat == 0.0) getMContext().getLatitude() else addressInfo.lat
            selectLon = if (addressInfo.lon == 0.0) getMContext().getLongitude() else addressInfo.lon
            // Saved so the next AddressListActivity launch receives the chosen county.
            county = addressInfo.county ?: ""
            getMView().findViewById<TextViewApp>(R.id.location_text).text = addressInfo.county
            for (baseFragment in mListFragment) {
                if (baseFragment is ShopListFragment) {
                    baseFragment.setLatLng(selectLat, selectLon)
                }
            }
        }
    }


    /**
     * Event payload for eventInfo(RetryLocation); only latitude and longitude are read here.
     */
    class RetryLocation {
        var longitude = 0.0
        var latitude = 0.0
        var address = ""
        var addressDesc = ""
        var addressCity = ""
        var city = ""
        var area = ""
    }

    companion object {
        /**
         * Stores entryType under "entryType", the key onCreate reads back; omitting the argument
         * gives 0.
         */
        fun newInstance(entryType: Int = 0): MainFragment {
            val mainFragment = MainFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            mainFragment.arguments = bundle
            return mainFragment
        }
    }
}
