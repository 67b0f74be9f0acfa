/*
 * Builds a shop screen with a location label, a search entry, a five-column category grid, an
 * auto-playing banner and four tabbed shop lists that share one category id and one position.
 * initView sizes the views, wires the listeners, creates the tab fragments and then loads the
 * category and banner lists, each of which replaces its list and hides its view when the list is
 * empty. Pull-to-refresh reloads only the banner. An address picked elsewhere comes back as a
 * SearchAddressEvent tagged with this activity's hashCode, and its coordinates are pushed into
 * every ShopListFragment.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.SearchActivity
import minotro.hzy.app.common.WebViewActivity
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.util.isNoLoginToLogin

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.finishSrl
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.shop_activity_canyinwaimai.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CanyinwaimaiActivity : AppBaseActivity() {
    companion object {
        /**
         * @param parentCategoryId 分类一级id
         */
        fun newInstance(
            mContext: BaseActivity,
            parentCategoryId: Int
        ) {
            // The activity is started only when isNoLoginToLogin returns true; otherwise nothing
            // is launched from here.
            if (isNoLoginToLogin(mContext)) {
                mContext.startActivity(
                    Intent(mContext, CanyinwaimaiActivity::class.java)
                        .putExtra("parentCategoryId", parentCategoryId)
                )
            }
        }
    }

    /**
     * Set once in initView from the screen width and reused by requestBanner each time the banner
     * is rebuilt.
     */
    internal var heightBanner = 0

    internal var widthBanner = 0
    /**
     * Lets onResume skip restarting the banner the first time, so the banner's scrolling is
     * restarted only on later resumes.
     */
    private var isFirstResume = true

    /**
     * Refilled in place on each banner response, so the banner view always gets this same list.
     */
    internal val mListBanner: ArrayList<KindInfoBean> = ArrayList()
    private var parentCategoryId = 0

    /**
     * Tracks the last collapse state of the app bar, so the offset listener acts only when the
     * state flips.
     */
    private var isExpand = true

    /**
     * Starts at 0.0 and is replaced by the stored position in initView, then by any address chosen
     * through the address list.
     */
    private var selectLon = 0.0
    private var selectLat = 0.0
    /**
     * 获得空布局
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set for the setup that follows; it stays
        // 0 when the extra is missing.
        parentCategoryId = intent.getIntExtra("parentCategoryId", parentCategoryId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Undoes the cancelRunnable from onPause, but only after the first pause.
        if (!isFirstResume) {
            layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        val addressInfo = event.addressInfo
        // The tag is this instance's hashCode, the same string passed to AddressListActivity in
        // initView, so events meant for another screen or carrying no address are ignored.
        if (event.eventType == hashCode().toString() && addressInfo != null) {
            location_text.text = addressInfo.area
            selectLat = addressInfo.lat
            selectLon = addressInfo.lon
            // Only ShopListFragment entries get the new position; the list holds just those four
            // tabs.
            for (fragment in mListFragment) {
                if (fragment is ShopListFragment) {
                    fragment.setLatLng(selectLat, selectLon)
                }
            }
        }
    }

    override fun initView() {
        // The label keeps its layout text when no district is stored.
        if (getDistrictLocation(mContext).isNotEmpty()) {
            location_text.text = getDistrictLocation(mContext)
        }
        // These values are read here, before initViewpager, because each tab fragment receives
        // them when it is created.
        selectLat = getLatitude(mContext)
        selectLon = getLongitude(mContext)
        location_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                AddressListActivity.newInstance(
                    mContext,
                    1,
                    "收货地址", 0, this@CanyinwaimaiActivity.hashCode().toString()
                )
            }
        })
        search_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                SearchActivity.newInstance(mContext, "搜索", 1, 0, parentCategoryId,selectLat,selectLon)
            }
        })
        mAdapterKind = initMainKindRecyclerAdapter(
            recycler_view_kind,
            mListKind
        )
        // Banner is the screen width minus a 12dp margin on each side, with a 3.3:1 aspect; for a
        // 1080px screen where dp2px(12F) is 36, width is 1008 and height is 1008 / 3.3 = 305 after
        // truncation.
        widthBanner = AppUtil.getDisplayW() - StringUtil.dp2px(12F) * 2
        heightBanner = (widthBanner / 3.3f).toInt()
        viewSetLayoutParamsWh(layout_banner, widthBanner, heightBanner)

        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, true, false)
        // A refresh reloads only the banner; the category grid and the tabs keep their data.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestBanner()
            }
        })
        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====" + verticalOffset + "=======appBarLayout.totalScrollRange:" + appBarLayout.totalScrollRange,"offset")
                // Collapsed means the offset has used up the whole scroll range; with a range of
                // 400 and an offset of -400 the difference is 0, so the bar counts as collapsed,
                // while -399 leaves 1 and counts as expanded.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                    if (!isExpand) return
                    isExpand = false
                    LogUtil.show("完全折叠","expand")
                } else {
                    if (isExpand) return
                    isExpand = true
                    LogUtil.show("展开","expand")
                }
            }
        })
        // The tabs must exist before initData so that later address events find the fragments in
        // mListFragment.
        initViewpager()
        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Called to reload after an error, following the same path as the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Starts both requests together; neither waits for the other, and only the banner request is
     * given srl to finish.
     */
    private fun requestData() {
        showEmptyContentView()
        finishSrl(mContext, srl)
        requestKindList()
        requestBanner()
    }

    private fun requestBanner() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().bannerList(3),
            mContext,
            this,
            object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CanyinwaimaiActivity, srl, 1)

                    // A response without data leaves the current banner list and visibility as
                    // they were.
                    val data = t.data ?: return
                    mListBanner.clear()
                    mListBanner.addAll(data)
                    layout_banner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
                                override fun bannerClick(
                                    info: KindInfoBean,
                                    position: Int,
                                    convertView: View
                                ) {
                                    LogUtil.show("===position:" + position + "====", "viewpager")
                                    // Type 0 opens a shop only when skipId is not 0; type 1 opens
                                    // a web page only when skipHtml is not empty, titled by
                                    // skipName or an empty string; any other case does nothing.
                                    if (info.skipType == 0 && info.skipId != 0) {
                                        ShopDetailActivity.newInstance(mContext, info.skipId)
                                    } else when (info.skipType) {
                                        1 -> if (!TextUtils.isEmpty(info.skipHtml)) WebViewActivity.newInstance(mContext, info.skipHtml,info.skipName?:"")
                                    }
                                }
                            }
                            )

                    layout_banner.visibility = if (mListBanner.isEmpty()) View.GONE else View.VISIBLE


                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CanyinwaimaiActivity, errorInfo, srl, 1)
                }
            })
    }

    private fun initViewpager() {
        tab_layout.setIndicatorBitmap(BitmapFactory.decodeResource(resources, R.drawable.sy_tj))
        // Cleared first so the tab list never keeps fragments from an earlier call.
        mListFragment.clear()

        val mTitleList = ArrayList<String>()
        mTitleList.add("为您推荐")
        mTitleList.add("满减商家")
        mTitleList.add("离我最近")
        mTitleList.add("销量最高")
        // Tab i gets sort order orderType[i], so the four titles map to orders 0 to 3 in the same
        // sequence.
        val orderType = arrayOf(0,1,2,3)
        for (i in mTitleList.indices) {
            val shopListFragment = ShopListFragment.newInstance(5, i, parentCategoryId,selectLat,selectLon,0,orderType[i])
            mListFragment.add(shopListFragment)
        }
        // A limit equal to the tab count keeps all four fragments alive, so each of them stays in
        // memory when the user switches tabs.
        viewpager.offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(
            supportFragmentManager, mListFragment,
            mTitleList
        )
        viewpager.adapter = mAdapterFragment
        //让tableLayout和viewPager建立关联，如果要实现左右滑动切换item，必须实现这一步
        tab_layout.setupWithViewPager(viewpager)
    }

    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<BaseFragment>()

    /**
     * Built in initView before any request runs, so the safe call in requestKindList only guards
     * against a response that arrives before that.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListKind = ArrayList<KindInfoBean>()

    private fun requestKindList() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().kindList(1,1),
            mContext,
            this,
            object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    // Passes null instead of srl because this request is not tied to
                    // pull-to-refresh.
                    BaseRequestUtil.nextInfoCommon(mContext, this@CanyinwaimaiActivity, null, 1)
                    val data = t.data ?: return
                    // mListKind is the same list the adapter was built with, so changing it in
                    // place and then notifying is enough to redraw the grid.
                    mListKind.clear()
                    mListKind.addAll(data)
                    mAdapterKind?.notifyDataSetChanged()

                    recycler_view_kind.visibility = if (mListKind.isEmpty()) View.GONE else View.VISIBLE
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CanyinwaimaiActivity, errorInfo, null, 1)
                }
            })
    }

    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Each icon is a 54dp square drawn with a 6dp corner radius from margin4, and each cell
        // has 2dp of padding above and below.
        val width: Int = StringUtil.dp2px(54F)
        val margin2: Int = StringUtil.dp2px(2f)
        val margin4: Int = StringUtil.dp2px(6f)
        val adapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.chat_item_kind_type_notify,
                list
            ) {
                override fun initView(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (holder is MainViewHolder) {
                        val layoutInflater = holder.itemView
                        // Reads from the list passed in, which is mListKind, so the position lines
                        // up with the adapter's items.
                        val kindInfoBean = list[position]
                        layoutInflater.findViewById<View>(R.id.kind_root_layout)
                            .setPadding(0, margin2, 0, margin2)
                        viewSetLayoutParamsWh(layoutInflater.findViewById(R.id.kind_img), width, width)
                        layoutInflater.findViewById<ImageView>(R.id.kind_img).setImageURLRound(
                            kindInfoBean.url,
                            margin4
                        )
                        layoutInflater.findViewById<TextViewApp>(R.id.kind_text)
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                        layoutInflater.findViewById<TextViewApp>(R.id.kind_text).text = kindInfoBean.name
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                if (AppUtil.isFastClick()) return
                // Opens the category screen for the clicked item, passing its name and id with the
                // fixed arguments 4 and 0.
                val kindInfoBean = list[position]
                ShopCategoryListActivity.newInstance(mContext,kindInfoBean.name,4,0,kindInfoBean.id)
            }
        })
        // Five columns per row, filled row by row from top to bottom.
        val linearLayoutManager = GridLayoutManager(mContext, 5)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator
        // With a zero change duration, notifyDataSetChanged redraws changed items without the
        // cross-fade animation.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_activity_canyinwaimai
    }
}
