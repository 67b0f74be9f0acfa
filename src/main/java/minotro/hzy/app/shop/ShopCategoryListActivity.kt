/*
 * Shows a shop listing for one category: a banner carousel loaded from the server, a sort bar, a
 * location label and a single ShopListFragment inside a ViewPager. Intent extras read in onCreate
 * feed initView, which wires the header, builds the sort and filter grids, creates the fragment
 * and then requests the banner. Sort clicks and picked addresses reach the fragment through
 * setSort and setLatLng, so mFragment must exist before either runs. The banner's runnable is
 * cancelled in onPause and restarted on every resume after the first, and an open filter panel is
 * closed on pause or back press.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.SearchActivity
import minotro.hzy.app.common.WebViewActivity
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.util.isNoLoginToLogin

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分类列表
 */
class ShopCategoryListActivity : AppBaseActivity() {

    /**
     * Filled from the "title" extra and shown as the search box text; newInstance always puts a
     * non-null value there.
     */
    private var title = ""
    /**
     * Lets onResume skip restarting the banner on the first resume, so only resumes that follow
     * onPause's cancelRunnable restart it.
     */
    private var isFirstResume = true

    /**
     * Banner size in pixels, set once in initView and passed to LayoutBanner.initViewTop on every
     * banner load.
     */
    internal var widthBanner = 0
    internal var heightBanner = 0
    /**
     * Banner items from the latest successful response; each load replaces the whole list rather
     * than appending.
     */
    internal val mListBanner = ArrayList<KindInfoBean>()

    /**
     * Coordinates passed to SearchActivity and ShopListFragment; seeded from the stored location
     * in initView and replaced when an address comes back through SearchAddressEvent.
     */
    private var selectLat = 0.0
    private var selectLon = 0.0
    /**
     * These three are read from the intent in onCreate, keeping 0 when an extra is missing, and
     * passed to ShopListFragment; the two category ids also go to SearchActivity.
     */
    private var parentCategoryId = 0
    private var entryType = 0
    private var categoryId = 0

    /**
     * Remembers whether the app bar was last seen expanded, so the offset listener only logs when
     * the state actually changes.
     */
    private var isExpand = true

    /**
     * Pages for the ViewPager; initViewpager fills it with exactly one fragment, which is also
     * kept as mFragment.
     */
    private val mList = ArrayList<ShopListFragment>()
    private lateinit var mFragment: ShopListFragment
    private lateinit var mAdapter: FragmentAdapter

    /**
     * Sort codes sent to ShopListFragment.setSort; getListKind pairs them by position with the
     * four sort titles.
     */
    private var typeAll = 0
    private val typeXiaoliang = 3
    private val typeJiage = 4
    private val typeJuli = 2

    override fun getLayoutId(): Int {
        return R.layout.shop_activity_shop_category_list
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so every later step of creation already finds
        // them in the fields.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        parentCategoryId = intent.getIntExtra("parentCategoryId", parentCategoryId)
        categoryId = intent.getIntExtra("categoryId", categoryId)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Nothing is restarted on the first resume; later resumes undo the cancelRunnable done in
        // onPause.
        if (!isFirstResume) {
            findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        val info = event.addressInfo
        // eventType must equal this instance's hashCode string, the same tag passed to
        // AddressListActivity in initView, so only replies to this screen's own request are
        // applied; a null addressInfo is ignored.
        if (event.eventType == hashCode().toString() && info != null) {
            findViewById<TextViewApp>(R.id.location_text).text = info.area
            selectLat = info.lat
            selectLon = info.lon
            // mFragment is set by initViewpager during initView, before the location label can be
            // tapped.
            mFragment.setLatLng(selectLat, selectLon)
        }
    }

    override fun initView() {
        //设置位置信息
        if (getDistrictLocation(mContext).isNotEmpty())
            findViewById<TextViewApp>(R.id.location_text).text = getDistrictLocation(mContext)

        selectLat = getLatitude(mContext)
        selectLon = getLongitude(mContext)

        findViewById<TextViewApp>(R.id.location_text).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Repeated fast taps are dropped by isFastClick; the hashCode tag lets eventInfo
            // recognise the address that comes back.
            AddressListActivity.newInstance(mContext, 1, "收货地址", 0, hashCode().toString())
        }

        findViewById<TextViewApp>(R.id.search_text).text = title
        findViewById<TextViewApp>(R.id.search_text).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens search with this screen's category ids and the current coordinates, which may
            // already come from a picked address.
            SearchActivity.newInstance(mContext, "搜索", 1, 0, parentCategoryId, selectLat, selectLon, 0, categoryId)
        }

        // Banner spans the screen minus 12dp on each side at a fixed 3.3:1 ratio; e.g. a 1080px
        // screen where dp2px(12f) is 36 gives 1080 - 72 = 1008px wide and 1008 / 3.3 = 305px tall
        // after truncation.
        widthBanner = AppUtil.getDisplayW() - StringUtil.dp2px(12f) * 2
        heightBanner = (widthBanner / 3.3f).toInt()
        findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)

        ViewUtil.initCoordinatorRecycler(findViewById<SmartRefreshLayout>(R.id.srl), findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        // Pull-to-refresh reloads only the banner; the product list is not requested here.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestBanner()
        }
        // Builds the sort and filter grids before the fragment exists; their click handlers reach
        // mFragment only later, on user taps.
        initSelectData()

        //禁用appBarLayout手动滑动
        findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        // Collapsed means the offset has used the whole scroll range: with range 300, an offset of
        // -300 leaves 0 and counts as collapsed, while -299 leaves 1 and counts as expanded.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
            if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                if (!isExpand)
                    return@addOnOffsetChangedListener
                isExpand = false
                LogUtil.show("完全折叠", "expand")
            } else {
                if (isExpand)
                    return@addOnOffsetChangedListener
                isExpand = true
                LogUtil.show("展开", "expand")
            }
        }
        // The fragment is created with the coordinates read above, so later location changes must
        // go through setLatLng.
        initViewpager()

        // Starts the first banner load; the same request runs again on each pull-to-refresh.
        initData()
    }

    private fun initData() {
        requestData()
    }

    /**
     * 刷新排序数据
     */
    private fun requestRefreshData() {
        // Keeps the last selected sort entry; when none is selected the fragment's sort is left
        // unchanged.
        var select: KindInfoBean? = null
        for (info in mListKind) {
            if (info.isSelectBase) {
                select = info
            }
        }
        if (select != null) {
            mFragment.setSort(select.type)
        }
    }

    private fun requestData() {
        requestBanner()
    }

    /**
     * Requests banner list 3. A non-null data list rebuilds the banner and hides it when empty; a
     * null list leaves the current banner as it was. Both paths hand the refresh layout to the
     * shared helpers.
     */
    private fun requestBanner() = BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(3), mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext) {
        override fun next(t: BaseResponse<List<KindInfoBean>>) {

            BaseRequestUtil.nextInfoCommon(mContext, this@ShopCategoryListActivity, findViewById<SmartRefreshLayout>(R.id.srl), 1)

            val list = t.data
            if (list != null) {
                mListBanner.clear()
                mListBanner.addAll(list)
                findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext, mListBanner, widthBanner, heightBanner,
                        object : LayoutBanner.BannerClickListener {
                            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                                LogUtil.show("===position:$position====", "viewpager")
                                // skipType 0 with a non-zero skipId opens that shop's detail;
                                // skipType 0 with id 0 falls into the when below and does nothing.
                                if (info.skipType == 0 && info.skipId != 0) {
                                    ShopDetailActivity.newInstance(mContext, info.skipId)
                                    return
                                }
                                when (info.skipType) {
                                    1 -> {
                                        // skipType 1 opens the web page only when skipHtml has
                                        // text, titled by skipName or ""; any other skipType is
                                        // ignored.
                                        if (info.skipHtml.isNullOrEmpty().not()) {
                                            WebViewActivity.newInstance(mContext, info.skipHtml, info.skipName
                                                    ?: "")
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }
                        })
                findViewById<LayoutBanner>(R.id.layout_banner).visibility = if (mListBanner.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        override fun error(errorInfo: String?) {
            BaseRequestUtil.errorInfoCommon(mContext, this@ShopCategoryListActivity, errorInfo, findViewById<SmartRefreshLayout>(R.id.srl), 1)
        }
    })

    private fun initViewpager() {

        // Cleared first so a repeated call does not leave older fragments in the pager.
        mList.clear()
        mFragment = ShopListFragment.newInstance(entryType, 0, parentCategoryId, selectLat, selectLon, 0, 0, categoryId)
        mList.add(mFragment)

        // The limit follows the list size, so with one page that page is kept alive off screen.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * 打开关闭筛选功能
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * mListKind holds the four sort entries shown in recycler_view_kind, mListSelectAll the six
     * filter options built once, and mListSelect backs recycler_view_select.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private val mListSelectAll = ArrayList<KindInfoBean>()
    private var mAdapterSelect: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListSelect = ArrayList<KindInfoBean>()

    private fun initSelectData() {
        // Tapping view_temp_select closes the filter panel.
        findViewById<View>(R.id.view_temp_select).setOnClickListener { hideSelectLayout() }
        // Lists are filled before the adapters are built, since each adapter wraps its list.
        getListAllSelect()
        getListKind()
        mAdapterKind = initMainKindRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_kind), mListKind)
        mAdapterSelect = initMainSelectRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_select), mListSelect)
    }

    private fun getListKind() {
        // Cleared first so repeated calls do not duplicate entries.
        mListKind.clear()
        // Types line up with titles by position: 0 with the first title, 3 with the second, 4 with
        // the third and 2 with the fourth.
        val type = arrayOf(typeAll, typeXiaoliang, typeJiage, typeJuli)
        var index = 0
        for (title in arrayOf("推荐", "销量", "价格", "距离")) {
            val kind = KindInfoBean().apply {
                this.name = title
                this.type = type[index]
            }
            mListKind.add(kind)
            index++
        }
    }

    private fun getListAllSelect() {
        // Filled only once; the first option ("全部") starts selected and the other five unselected.
        if (mListSelectAll.isEmpty()) {
            var index = 0
            for (title in arrayOf("全部", "全部1", "全部2", "全部3", "全部4", "全部5")) {
                val kind = KindInfoBean()
                kind.isSelectBase = index == 0
                kind.name = title
                mListSelectAll.add(kind)
                index++
            }
        }
    }

    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.shop_item_select_kind_text, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    itemView.findViewById<TextViewApp>(R.id.select_kind_text).text = info.name
                    // The view's selected state mirrors isSelectBase, which the click handler and
                    // hideSelectLayout change.
                    itemView.findViewById<TextViewApp>(R.id.select_kind_text).isSelected = info.isSelectBase
                }
            }
        }

        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]

                // Every item is cleared first, so the toggle below always leaves exactly the
                // clicked item selected. All four branches do the same thing: push the sort type to
                // the fragment, then close the menu (which clears the first tab's selection).
                for (i in list) {
                    i.isSelectBase = false
                }

                when {
                    info.type == typeAll -> {
                        info.isSelectBase = !info.isSelectBase
                        requestRefreshData()
                        hideSelectLayout()
                    }
                    info.type == typeXiaoliang -> {
                        info.isSelectBase = !info.isSelectBase
                        requestRefreshData()
                        hideSelectLayout()
                    }
                    info.type == typeJiage -> {
                        info.isSelectBase = !info.isSelectBase
                        requestRefreshData()
                        hideSelectLayout()
                    }
                    info.type == typeJuli -> {
                        info.isSelectBase = !info.isSelectBase
                        requestRefreshData()
                        hideSelectLayout()
                    }
                }
                // Redraws after hideSelectLayout has run: a tap on the third entry shows it
                // selected with setSort(4) already sent, while a tap on the first shows nothing
                // selected because hideSelectLayout cleared it after setSort(0).
                adapter.notifyDataSetChanged()
            }
        }

        // Four columns put the four sort entries in a single row.
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL

        // A zero change duration stops the item cross-fade when notifyDataSetChanged redraws the
        // selection.
        recyclerView.itemAnimator.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    private fun initMainSelectRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {

        // 8dp padding on three sides and 24dp at the bottom; with clipToPadding off, items scroll
        // through the padding instead of being cut at it.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, padding, padding, AppUtil.dp2px(24f))

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.shop_item_select_kind_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    itemView.findViewById<TextViewApp>(R.id.select_text_list).text = info.name
                    itemView.findViewById<TextViewApp>(R.id.select_text_list).isSelected = info.isSelectBase
                }
            }
        }

        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }

                val info = list[position]

                // Single choice: every entry is cleared before the tapped one is set, so exactly
                // one stays selected.
                for (i in list) {
                    i.isSelectBase = false
                }

                info.isSelectBase = true
                adapter.notifyDataSetChanged()
                // Closes the panel and copies the chosen name onto the first sort entry; a null
                // name becomes "" and leaves that entry's name unchanged.
                hideSelectLayout(info.name ?: "")
            }
        }

        // Three columns for the filter options.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL

        recyclerView.itemAnimator.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    //显示筛选菜单
    private fun showSelectLayout() {
        findViewById<LinearLayout>(R.id.select_layout).visibility = View.VISIBLE
    }

    //隐藏筛选菜单
    private fun hideSelectLayout(title: String = "") {
        // Hiding also clears the first sort entry's selection; a non-empty title renames that
        // entry, while the default "" keeps its name. The size check leaves an empty list
        // untouched.
        findViewById<LinearLayout>(R.id.select_layout).visibility = View.GONE
        if (mListKind.isNotEmpty()) {
            mListKind[0].isSelectBase = false
            if (title.isNotEmpty()) {
                mListKind[0].name = title
            }
            // mAdapterKind is null until initSelectData builds it; the redraw is skipped while it
            // is still null.
            mAdapterKind?.let { it.notifyDataSetChanged() }
        }
    }

    //判断筛选菜单是否已经显示
    private fun isShowSelectLayout(): Boolean = findViewById<LinearLayout>(R.id.select_layout).visibility == View.VISIBLE

    override fun onPause() {
        super.onPause()
        // Stops the banner's runnable while the screen is hidden; onResume restarts it. The filter
        // panel is closed as well.
        findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
        hideSelectLayout()
    }

    override fun onBackPressed() {
        // Back first closes an open filter panel; only a further back leaves the screen.
        if (isShowSelectLayout()) {
            hideSelectLayout()
            return
        }
        super.onBackPressed()
    }

    companion object {
        fun newInstance(mContext: BaseActivity, title: String?, entryType: Int = 4,
                        parentCategoryId: Int = 0, categoryId: Int = 0) {
            // Starts the screen only when isNoLoginToLogin returns true; a null title is sent as
            // "", entryType defaults to 4 and both category ids to 0.
            if (isNoLoginToLogin(mContext)) {
                mContext.startActivity(Intent(mContext, ShopCategoryListActivity::class.java)
                        .putExtra("title", title ?: "")
                        .putExtra("entryType", entryType)
                        .putExtra("parentCategoryId", parentCategoryId)
                        .putExtra("categoryId", categoryId))
            }
        }
    }
}
