/*
 * Shows a shop's goods for ordering: a category list beside one flat goods list, a three-column
 * grid of recommended goods, a banner, and a cart kept in mListSelect. initData starts the
 * recommended and banner requests and runs a background task, and initViewData takes category
 * data, rebuilds the category and goods lists, and restores the cart either from a sticky
 * SelectGoodEvent or from a server cart request. Cart counts live on the GoodInfoBean objects
 * themselves: refreshKindSelectCarNum pushes cart rows onto goods, and setKindSelectCarNum pulls
 * totals from goods back into categories, the cart list and ShopDetailActivity. Scrolling the
 * goods list moves a pinned category header and the highlighted category, and tapping a category
 * scrolls the goods list.
 */
package minotro.hzy.app.shop

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopSelectGoodFragment : BaseFragment() {

    private var entryType = 0

    /**
     * Shop whose goods, recommended goods and cart are requested; set from the "shopId" argument
     * in onCreate.
     */
    internal var shopId: Int = 0
    //分类
    private val mListKind: ArrayList<ShopKindGoodInfoBean> = arrayListOf()
    /**
     * Categories in display order. mListGood holds these categories' goodsList entries joined in
     * the same order, and the mapping between category index and goods position depends on that.
     */
    private lateinit var mAdapterKind: BaseRecyclerAdapter<ShopKindGoodInfoBean>
    //商品
    private val mListGood: ArrayList<GoodInfoBean> = arrayListOf()
    /**
     * The adapters are assigned in initView, so touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterGood: BaseRecyclerAdapter<GoodInfoBean>
    //推荐商品
    private val mListGoodTuijian: ArrayList<GoodInfoBean> = arrayListOf()
    private lateinit var mAdapterGoodTuijian: BaseRecyclerAdapter<GoodInfoBean>
    //广告商品
    internal val mListBanner: ArrayList<KindInfoBean> = arrayListOf()
    //购物车
    val mListSelect: ArrayList<GoodInfoBean> = arrayListOf()
    companion object {
        // The values go into the arguments Bundle so they survive fragment recreation and are read
        // back in onCreate.
        fun newInstance(shopId: Int, entryType: Int): ShopSelectGoodFragment {
            val fragment = ShopSelectGoodFragment()
            val bundle = Bundle()
            bundle.putInt("shopId", shopId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a bundle, shopId and entryType stay 0; a missing key also reads as 0 from
        // getInt.
        arguments?.apply {
            shopId = getInt("shopId")
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Returns null until the root layout has been initialized, so callers must handle null before
     * the fragment has been shown.
     */
    fun getAppBarLayout(): AppBarLayout? {
        if (!isInitRoot()) {
            return null
        }
        return mView.findViewById(R.id.appBarLayout)
    }

    /**
     * Lazy setup: the root layout is built the first time the fragment becomes visible after its
     * view exists. Calls before the view is ready are ignored.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_fragment_shop_select_good
    }

    /**
     * Handles a fragment that is already visible when its view is created, because the visibility
     * hint may have arrived before any view existed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    internal var widthBanner: Int = 0
    internal var heightBanner: Int = 0
    private lateinit var titleLayout: LinearLayout
    private lateinit var titleText: TextView
    /**
     * Height of the pinned category header; onScrolled compares the next row's top with it to push
     * the header up.
     */
    internal var titleLayoutHeight: Int = 0
    override fun initView(mView: View) {
        // The banner fills the screen width minus a 12dp margin on each side, at a 3.3:1 ratio.
        // For example, a 1080px screen at 3x density gives 1080 - 2*36 = 1008 wide and 1008 / 3.3
        // = 305 high after truncation.
        widthBanner = AppUtil.getDisplayW() - StringUtil.dp2px(12f) * 2
        heightBanner = (widthBanner / 3.3f).toInt()
        val layoutBanner = mView.findViewById<LayoutBanner>(R.id.layout_banner)
        layoutBanner.viewSetLayoutParamsWh(widthBanner, heightBanner)
        //标题
        titleLayout = mView.findViewById(R.id.title_tip_text_waimai_layout)
        titleText = mView.findViewById(R.id.title_tip_text_waimai)
        // Posting runs initViewRunnable later on the main thread instead of during initView.
        val initViewRunnable = initViewRunnable(mView, this)
        mView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).post(initViewRunnable)
        //分类列表
        val recyclerViewKind = mView.findViewById<RecyclerView>(R.id.recycler_view_kind)
        mAdapterKind = initShopKindRecyclerAdapter(mContext, recyclerViewKind, mListKind)
        //商品列表
        val recyclerViewGood = mView.findViewById<RecyclerView>(R.id.recycler_view_good)
        mAdapterGood = initShopGoodRecyclerAdapter(mContext, recyclerViewGood, mListGood)
        //推荐商品列表
        val recyclerViewTuijian = mView.findViewById<RecyclerView>(R.id.recycler_view_tuijian)
        mAdapterGoodTuijian = initShopGoodTuijianRecyclerAdapter( mContext, recyclerViewTuijian, mListGoodTuijian)
    }

    /**
     * The first load shows the loading state and then requests data; retry takes the same path.
     */
    override fun initData() {
        showEmptyLoading()
        requestLocalData()
    }

    /**
     * The banner is not restarted on the first onResume. Later resumes call postRunnable, matching
     * the cancelRunnable call in onPause.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun retry() {
        showEmptyLoading()
        requestLocalData()
    }

    /**
     * True once goods have been loaded into mListGood.
     */
    val isRefreshShopCar: Boolean
        get() {
            if (mListGood.isNotEmpty()) {
                return true
            }
            return false
        }

    /**
     * Adapter position of the top visible goods row as of the last updateTitleTip call. onScrolled
     * compares against it to detect when the top row changes.
     */
    var mCurrentPosition = 0

    /**
     * Sets the pinned header text to the category of the top visible good.
     * findFirstVisibleItemPosition returns -1 when nothing is laid out, and the guard skips that
     * case as well as a position past the end after the list shrinks.
     */
    private fun updateTitleTip() {
        val recyclerViewGood = mView.findViewById<RecyclerView>(R.id.recycler_view_good)
        mCurrentPosition = (recyclerViewGood.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (mListGood.isEmpty() || mCurrentPosition < 0 || mCurrentPosition > mListGood.size - 1) {
            return
        }
        val goodInfo = mListGood[mCurrentPosition]
        titleText.text = goodInfo.goodsCategoryName
    }

    private fun requestTuijian() {
        // Recommended goods replace the whole list on success. If data is null, the previous list
        // and visibility are kept.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().goodsListTuijian(shopId), mContext, this, object : HttpObserver<BasePageInfoBean<GoodInfoBean>>(mContext) {
            override fun next(baseResponse: BaseResponse<BasePageInfoBean<GoodInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShopSelectGoodFragment, null, 1)
                baseResponse.data?.apply {
                    mListGoodTuijian.clear()
                    mListGoodTuijian.addAll(list)
                    mAdapterGoodTuijian.notifyDataSetChanged()

                    // The hint text and the grid are both hidden when there are no recommended
                    // goods.
                    mView.findViewById<TextViewApp>(R.id.tuijian_tip_text).visibility = if (mListGoodTuijian.isEmpty()) View.GONE else View.VISIBLE
                    mView.findViewById<RecyclerView>(R.id.recycler_view_tuijian).visibility = if (mListGoodTuijian.isEmpty()) View.GONE else View.VISIBLE
                }
            }

            override fun error(code: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShopSelectGoodFragment, code, null, 1)
            }
        })
    }

    /**
     * Rebuilds categories and goods, then restores the cart. Items stored from the sticky
     * SelectGoodEvent take priority, and when there are none the cart is fetched from the server
     * instead. Each cart row is matched to the first good with the same goodsId, and this happens
     * only when isHasAttrSpec is set. refreshKindSelectCarNum then turns the rows into counts.
     */
    internal fun initViewData(data: List<ShopKindGoodInfoBean>, isRefreshKind: Boolean = false) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        initKindGoodData(data, isRefreshKind)

        if (items.isEmpty()) {
            requestShopCarInfo()
        } else {
            mListSelect.addAll(items)
            if (mListSelect.isNotEmpty()) {
                for (select in mListSelect) {
                    if (isHasAttrSpec) {
                        for (good in mListGood) {
                            if (good.goodsId == select.goodsId) {
                                val bean = GoodOrderJsonBean()
                                bean.goodsAttrId = select.goodsAttrId
                                bean.goodsAttrName = select.goodsAttrName
                                bean.goodsSpecId = select.goodsSpecId
                                bean.goodsSpecPrice = select.price.toString()
                                bean.goodsSpecName = select.goodsSpecName
                                bean.goodsId = select.goodsId.toString()
                                // The spec map is keyed by attrId + attrName + specId, so the same
                                // spec added twice keeps one map entry. The list keeps one entry
                                // per unit of the row's count and is used for counting.
                                good.goodsSelectSpec[bean.goodsAttrId.toString() + bean.goodsAttrName + bean.goodsSpecId] = bean
                                repeat(select.numGood) { good.goodsSelectSpecList.add(bean) }
                                break
                            }
                        }
                    }
                }
                refreshKindSelectCarNum()
            }
        }
        // With no goods, the no-data view replaces the content.
        if (mListGood.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * Clears the cart together with both lists, so cart state must be restored afterwards, as
     * initViewData does.
     */
    private fun initKindGoodData(list: List<ShopKindGoodInfoBean>, isRefreshKind: Boolean) {
        mListSelect.clear()
        mListKind.clear()
        mListGood.clear()
        // Goods are flattened in category order. For example, categories with 3 and 5 goods take
        // goods positions 0-2 and 3-7.
        list.forEach {
            mListKind.add(it)
            mListGood.addAll(it.goodsList)
        }
        mAdapterKind.notifyDataSetChanged()
        mAdapterGood.notifyDataSetChanged()
        updateTitleTip()
        //设置分类显示
        if (isRefreshKind) {
            val recyclerViewGood = mView.findViewById<RecyclerView>(R.id.recycler_view_good)
            val findFirstVisibleItemPosition = (recyclerViewGood.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (mListGood.isEmpty() || findFirstVisibleItemPosition == -1 || findFirstVisibleItemPosition >= mListGood.size) {
                return
            }
            val good = mListGood[findFirstVisibleItemPosition]
            val goodsCategoryId = good.goodsCategoryId
            var selectPostion = 0
            for (k in 0 until mListKind.size) {
                val k1 = mListKind[k]
                if (goodsCategoryId == k1.categoryId) {
                    selectPostion = k
                    break
                }
            }
            val kind = mListKind[selectPostion]
            mListKind.forEach { it.isSelect=false }
            kind.isSelect = true
            mAdapterKind.notifyDataSetChanged()
            scrollToPositionKind(selectPostion)
        }
    }

    /**
     * Sticky delivery lets the event reach this subscriber even if it was posted earlier. The
     * items are only stored here; initViewData uses them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopDetailActivity.SelectGoodEvent) {
        items.clear()
        items.addAll(event.items)
    }

    /**
     * When true, each good tracks selections per attribute and spec in goodsSelectSpec and
     * goodsSelectSpecList. When false, a good's count is taken directly from its cart row.
     */
    internal var isHasAttrSpec = true
    private val items=ArrayList<GoodInfoBean>()
    private fun requestShopCarInfo() {
        // Adds the server's cart rows to mListSelect and merges them into goods the same way
        // initViewData does for event items. With null data or an empty cart, counts are left
        // unchanged.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getShopCarInfo(shopId), mContext, this, object : HttpObserver<ShopDetailInfoBean>(mContext) {
            override fun next(baseResponse: BaseResponse<ShopDetailInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShopSelectGoodFragment, null, 1)
                baseResponse.data?.apply {
                    mListSelect.addAll(goodsList)
                    if (mListSelect.isNotEmpty()) {
                        for (select in mListSelect) {
                            if (isHasAttrSpec) {
                                for (good in mListGood) {
                                    if (good.goodsId == select.goodsId) {
                                        val bean = GoodOrderJsonBean()
                                        bean.goodsAttrId = select.goodsAttrId
                                        bean.goodsAttrName = select.goodsAttrName
                                        bean.goodsSpecId = select.goodsSpecId
                                        bean.goodsSpecPrice = select.price.toString()
                                        bean.goodsSpecName = select.goodsSpecName
                                        bean.goodsId = select.goodsId.toString()
                                        good.goodsSelectSpec[bean.goodsAttrId.toString() + bean.goodsAttrName + bean.goodsSpecId] = bean
                                        repeat(select.numGood) { good.goodsSelectSpecList.add(bean) }
                                        break
                                    }
                                }
                            }
                        }
                        refreshKindSelectCarNum()
                    }
                }
            }

            override fun error(code: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShopSelectGoodFragment, code, null, 1)
            }
        })
    }

    private fun requestBanner() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(5), mContext, this, bannerObserver(this, mContext))
    }

    /**
     * Starts the recommended and banner requests and runs localDataTask on a new executor. The !!
     * makes a null executor throw NullPointerException here.
     */
    private fun requestLocalData() {
        requestTuijian()
        requestBanner()
        val handlerThread = ExecutorObj.newExecutorService()
        handlerThread!!.execute(localDataTask(this))
    }

    internal fun requestData(isRefreshKind: Boolean = false) {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpInstanceApi(dataMessage(this)).goodsList(shopId), mContext, this, dataObserver(this, isRefreshKind, mContext))
    }

    private fun error(): String {
        throw (Exception())
    }

    /**
     * The vertical LinearLayoutManager is required: updateTitleTip and initKindGoodData cast this
     * list's layout manager to LinearLayoutManager, which would throw ClassCastException with any
     * other type.
     */
    private fun initShopGoodRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, goodList: ArrayList<GoodInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        val adapter = goodAdapter( this,goodList,baseActivity,R.layout.shop_good_item_shop_select_good,goodList)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    // Header push-up: when the row after mCurrentPosition shows its own category
                    // header and its top has reached the pinned header's height, the pinned header
                    // moves up by the overlap. For example, titleLayoutHeight 120 and nextView.top
                    // 80 give y = -40, and at top 0 the header is fully pushed off.
                    val nextView = it.findViewByPosition(mCurrentPosition + 1)
                    if (nextView != null && nextView.top <= titleLayoutHeight) {
                        val linearLayoutTitle: LinearLayout = nextView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout)
                        if (linearLayoutTitle.visibility == View.VISIBLE) {
                            LogUtil.show("====nextView.top=======" + nextView.getTop() + "========titleLayoutHeight======" + titleLayoutHeight, "manager")
                            titleLayout.y = (-(titleLayoutHeight - nextView.getTop())).toFloat()
                        } else {
                            titleLayout.y = 0f
                        }
                    } else {
                        titleLayout.y = 0f
                    }
                    val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                    // Once the top row changes, the pinned header snaps back to 0 and
                    // updateTitleTip refreshes both its text and mCurrentPosition.
                    if (mCurrentPosition != firstVisibleItemPosition) {
                        titleLayout.y = 0f
                        updateTitleTip()
                    }
                    //设置分类显示
                    if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= goodList.size) {
                        return@let
                    }
                    // The category of the top visible good is highlighted and scrolled into view,
                    // falling back to index 0 when no categoryId matches. This runs on every
                    // scroll event, including the category adapter refresh.
                    val goodInfo = goodList[firstVisibleItemPosition]
                    val goodsCategoryId = goodInfo.goodsCategoryId
                    var selectPostion = 0
                    for (k in 0 until mListKind.size) {
                        val k1 = mListKind[k]
                        if (goodsCategoryId == k1.categoryId) {
                            selectPostion = k
                            break
                        }
                    }
                    val kindInfo = mListKind[selectPostion]
                    mListKind.forEach { t-> t.isSelect=false }
                    kindInfo.isSelect = true
                    mAdapterKind.notifyDataSetChanged()
                    scrollToPositionKind(selectPostion)
                }
            }
        })
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 means item change updates are not cross-faded.
        itemAnimator.changeDuration=0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initShopGoodTuijianRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        // Nested scrolling is off so the grid scrolls with its parent and not on its own. With
        // clipToPadding false, items can draw into the 8dp side padding.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = StringUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val adapter = tuijianAdapter(this, list, baseActivity, R.layout.shop_good_item_shop_tuijian_good, list)
        // Three columns, laid out vertically.
        val layoutManager = GridLayoutManager(baseActivity, 3)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration=0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Puts the recommended grid's object into mListGood in place of the good with the same
     * goodsId. Both lists then hold one instance, so a count changed in the grid shows in the
     * goods list. Only the first match is replaced, and an unmatched id still refreshes the
     * adapter.
     */
    internal fun updateGoodSelectByTuijianSelect(info: GoodInfoBean) {
        for (i in 0 until mListGood.size) {
            val info1 = mListGood[i]
            if (info1.goodsId == info.goodsId) {
                mListGood[i] = info
                break
            }
        }
        mAdapterGood.notifyDataSetChanged()
    }

    /**
     * For each good, the recommended entry with the same goodsId is replaced by the mListGood
     * instance, so after cart changes both lists share the goods list's objects.
     */
    private fun updateTuijianGoodByGoodSelect() {
        for (goodInfo in mListGood) {
            for (i in 0 until mListGoodTuijian.size) {
                val goodInfoTuijian = mListGoodTuijian[i]
                if (goodInfoTuijian.goodsId == goodInfo.goodsId) {
                    mListGoodTuijian[i] = goodInfo
                    break
                }
            }
        }
        mAdapterGoodTuijian.notifyDataSetChanged()
    }


    /**
     * Event that makes this fragment recompute category totals and the cart from the goods'
     * current counts.
     */
    class RefreshGoodKindEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGoodKindEvent) {
        setKindSelectCarNum(true,false)
        mAdapterGood.notifyDataSetChanged()
        updateTuijianGoodByGoodSelect()
    }

    /**
     * Empties the cart: category and goods counts drop to 0, per-spec selections are cleared,
     * ShopDetailActivity is told the total is 0, and the recommended grid is resynced.
     */
    fun clearSelect() {
        mListSelect.clear()
        mListKind.forEach { it.numGood=0 }
        mListGood.forEach {
            it.numGood = 0
            if (isHasAttrSpec) {
                it.goodsSelectSpec.clear()
                it.goodsSelectSpecList.clear()
            }
        }
        mAdapterKind.notifyDataSetChanged()
        mAdapterGood.notifyDataSetChanged()
        if (mContext is ShopDetailActivity) {
            (mContext as ShopDetailActivity).setCarSelectList(0)
        }
        updateTuijianGoodByGoodSelect()
    }

    /**
     * Applies cart rows to goods, then passes totals through setKindSelectCarNum without
     * rebuilding the cart. Without isHasAttrSpec, each matching row overwrites numGood, so the
     * earliest row in mListSelect sets the final value.
     */
    fun refreshKindSelectCarNum() {
        if (isHasAttrSpec) {
            mListGood.forEach { it.numGoodTemp = 0 }
        }
        // Rows are walked from the end so that removeAt on a zero-count row does not shift indexes
        // still to be visited. The removed row is still applied, which clears its spec key and
        // every matching spec list entry.
        for (i in (mListSelect.size - 1) downTo 0) {
            val removePosition = i
            val select = mListSelect[removePosition]
            if (select.numGood == 0) {
                mListSelect.removeAt(removePosition)
            }
            for (good in mListGood) {
                if (good.goodsId == select.goodsId) {
                    if (isHasAttrSpec) {
                        if (select.numGood == 0) {
                            if (good.goodsSelectSpec.containsKey(select.goodsAttrId.toString() + select.goodsAttrName + select.goodsSpecId)) {
                                good.goodsSelectSpec.remove(select.goodsAttrId.toString() + select.goodsAttrName + select.goodsSpecId)
                            }
                            for (k in (good.goodsSelectSpecList.size - 1) downTo 0) {
                                val bean2 = good.goodsSelectSpecList[k]
                                if (bean2.goodsAttrId == select.goodsAttrId && bean2.goodsAttrName == select.goodsAttrName && bean2.goodsSpecId == select.goodsSpecId) {
                                    good.goodsSelectSpecList.removeAt(k)
                                }
                            }
                        }
                        // numGoodTemp adds up all rows of the same good. For example, rows of 2
                        // and 3 for one goodsId leave numGood at 5.
                        good.numGoodTemp = good.numGoodTemp + select.numGood
                        good.numGood = good.numGoodTemp
                    } else {
                        good.numGood = select.numGood
                    }
                }
            }
        }
        setKindSelectCarNum(false,false)
        mAdapterGood.notifyDataSetChanged()
        updateTuijianGoodByGoodSelect()
    }

    /**
     * Derives totals from the goods' numGood: each category's numGood is the sum over its goods,
     * and totalNum over all goods is sent to ShopDetailActivity. isRefreshSelect rebuilds the cart
     * from scratch; isRefreshTuijian resyncs the grid.
     */
    internal fun setKindSelectCarNum(isRefreshSelect: Boolean = true,isRefreshTuijian:Boolean=true) {
        if (isRefreshSelect) {
            mListSelect.clear()
        }
        // With isHasAttrSpec, goods at 0 also lose their stored spec selections.
        mListKind.forEach { it.numGood = 0 }
        var totalNum = 0
        mListGood.forEach { good ->
            if (isHasAttrSpec) {
                if (good.numGood == 0) {
                    good.goodsSelectSpec.clear()
                    good.goodsSelectSpecList.clear()
                }
            }
            totalNum += good.numGood
            //分类数量
            mListKind.forEach { c ->
                if (c.categoryId == good.goodsCategoryId) {
                    c.numGood = c.numGood + good.numGood
                }
            }

            if (isRefreshSelect && good.numGood>0) {
                //购物车列表
                if (isHasAttrSpec && good.goodsSelectSpec.size > 1) {
                    // A good with several specs becomes one cart row per distinct spec, counted
                    // from goodsSelectSpecList. For example, spec A picked twice and B once gives
                    // a map of 2, a list of 3, and rows with numGood 2 and 1. The price is parsed
                    // back from the stored spec price string.
                    good.goodsSelectSpec.entries.forEach {
                        val it = it.value
                        val goodsAttrId = it.goodsAttrId
                        val goodsAttrName = it.goodsAttrName
                        val goodsSpecId = it.goodsSpecId
                        val goodsSpecName = it.goodsSpecName
                        val goodsSpecPrice = it.goodsSpecPrice
                        var goodsSpecNum = 0
                        for (c in good.goodsSelectSpecList) {
                            if (c.goodsAttrId == goodsAttrId && c.goodsAttrName == goodsAttrName && c.goodsSpecId == goodsSpecId) {
                                goodsSpecNum++
                            }
                        }
                        val selectGood = GoodInfoBean()
                        selectGood.goodsId = good.goodsId
                        selectGood.shopId = good.shopId
                        selectGood.goodsCategoryId = good.goodsCategoryId
                        selectGood.name = good.name
                        selectGood.photo = good.photo

                        //购物车显示属性
                        selectGood.price = goodsSpecPrice.toDouble()//规格价格
                        selectGood.numGood = goodsSpecNum//同规格总个数
                        selectGood.goodsAttrId = goodsAttrId
                        selectGood.goodsAttrName = goodsAttrName
                        selectGood.goodsSpecId = goodsSpecId
                        selectGood.goodsSpecName = goodsSpecName
                        mListSelect.add(selectGood)
                    }
                } else {
                    // With at most one spec, the good itself becomes the cart row, after taking
                    // the attribute, spec and price of its single map entry. An empty map leaves
                    // its fields as they are.
                    if (isHasAttrSpec) {
                        good.goodsSelectSpec.entries.forEach {
                            val it = it.value
                            val goodsAttrId = it.goodsAttrId
                            val goodsAttrName = it.goodsAttrName
                            val goodsSpecId = it.goodsSpecId
                            val goodsSpecName = it.goodsSpecName
                            val goodsSpecPrice = it.goodsSpecPrice
                            good.goodsAttrId = goodsAttrId
                            good.goodsAttrName = goodsAttrName
                            good.goodsSpecId = goodsSpecId
                            good.goodsSpecName = goodsSpecName
                            good.price = goodsSpecPrice.toDouble()
                        }
                    }
                    mListSelect.add(good)
                }

            }
        }
        mAdapterKind.notifyDataSetChanged()
        if (mContext is ShopDetailActivity) {
            (mContext as ShopDetailActivity).setCarSelectList(totalNum)
        }
        if (isRefreshTuijian) {
            updateTuijianGoodByGoodSelect()
        }
    }

    /**
     * Removes every sticky event from the default bus once the fragment starts, so a stored
     * SelectGoodEvent is not delivered to a subscriber again.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Brings the category into view and, if its row is on screen, smooth-scrolls so that row sits
     * at the top.
     */
    private fun scrollToPositionKind(position: Int) {
        mView.findViewById<RecyclerView>(R.id.recycler_view_kind).scrollToPosition(position)
        val lm = mView.findViewById<RecyclerView>(R.id.recycler_view_kind).layoutManager
        if (lm is LinearLayoutManager) {
            val firstVisiblePos = lm.findFirstVisibleItemPosition()
            val lastVisiblePos = lm.findLastVisibleItemPosition()
            if (position <= lastVisiblePos) {
                // Adapter position maps to child index by subtracting the first visible position:
                // first 4 and position 6 give child 2. A negative or out-of-range index makes
                // getChildAt return null, and then no scroll is done.
                val view = mView.findViewById<RecyclerView>(R.id.recycler_view_kind).getChildAt(position - firstVisiblePos)
                if (view != null) {
                    LogUtil.show("====firstVisiblePos===" + firstVisiblePos + "=====lastVisiblePos===" + lastVisiblePos + "====position==" + position + "======view.top=" + view.top, "manager")
                    mView.findViewById<RecyclerView>(R.id.recycler_view_kind).smoothScrollBy(0, view.top)
                }
            }
        }
    }

    /**
     * Rapid repeat taps and taps on the category already selected are ignored.
     */
    private fun initShopKindRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<ShopKindGoodInfoBean>): BaseRecyclerAdapter<ShopKindGoodInfoBean> {
        val mAdapter=kindAdapter(list,R.layout.shop_good_item_shop_good_kind,list)
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val selectInfo = list[position]
                if (selectInfo.isSelect) {
                    return
                }
                list.forEach { it.isSelect = false }
                selectInfo.isSelect = true
                mAdapter.notifyDataSetChanged()
                scrollToPositionKind(position)
                //右侧商品recyclerview 滚动到指定位置
                var scrollPositionGood = 0
                for (i in 0 until position) {
                    val kindInfo = list[i]
                    scrollPositionGood += kindInfo.goodsList.size
                }
                //recycler_view_good
                val recyclerViewGood = mView.findViewById<RecyclerView>(R.id.recycler_view_good)
                val layoutManager = recyclerViewGood.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(scrollPositionGood, 0)
                }
            }

        }
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration=0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * Moves a red "1" badge from fromView toward toView along a quadratic curve over 500 ms, using
     * both views' on-screen positions. The cart count changes only when the animation stops.
     */
    internal fun addToShopAnim(mContext: Context, fromView: View, toView: View, mainView: ViewGroup, isRefreshTuijian: Boolean=true) {
        val startLoc = IntArray(2)
        val endLoc = IntArray(2)
        fromView.getLocationOnScreen(startLoc)
        toView.getLocationOnScreen(endLoc)
        val bkView = TextView(mContext)
        bkView.setBackgroundResource(R.drawable.circle_red_f0)
        bkView.text = "1"
        bkView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
        bkView.setTextColor(Color.WHITE)
        bkView.gravity = Gravity.CENTER
        bkView.maxLines = 1
        bkView.ellipsize = TextUtils.TruncateAt.END
        val params = ViewGroup.LayoutParams(StringUtil.dp2px(16f), StringUtil.dp2px(16f))

        mainView.addView(bkView, params)
        val mPath = Path()
        mPath.moveTo(startLoc[0].toFloat(), startLoc[1].toFloat())
        // The control point sits 300px above the start. Its x is 180px left of the start when
        // start x is less than end x + 300, otherwise end x + 300. For example, start (900, 1500)
        // and end (100, 2000) fail 900 < 400, so the control point is (400, 1200).
        mPath.quadTo((if (startLoc[0].toFloat() < endLoc[0].toFloat() + 300f) (startLoc[0] - 180) else endLoc[0] + 300).toFloat(), startLoc[1] - 300f, endLoc[0].toFloat(), endLoc[1].toFloat())
        ViewAnimator
                .animate(bkView)
                .path(mPath)
                .interpolator(AccelerateInterpolator())
                .duration(500)
                .onStop(object : AnimationListener.Stop {
                    // When the animation ends, the cart is rebuilt from the goods' counts and the
                    // badge view is removed from mainView.
                    override fun onStop() {
                        setKindSelectCarNum(true, isRefreshTuijian)
                        mainView.removeView(bkView)
                    }
                })
                .start()
    }
}
