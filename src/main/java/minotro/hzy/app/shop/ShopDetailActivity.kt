/*
 * Shows one shop's page: it reads the shop id and entry type from the Intent, loads the shop info,
 * and fills the header, coupon chips, discount summary and rest or out-of-range state from it. A
 * three-tab ViewPager holds the goods, comments and intro fragments. The goods fragment's
 * mListSelect is the selection list shared by the bottom cart bar, the slide-up selected-goods
 * panel, checkout and the cart upload in onPause. setCarSelectList updates the cart badge and
 * calls refreshPriceTip, which recomputes totals and the discount and, when asked, requests the
 * delivery fee; that reply recomputes once more without a new request. info and mFragmentGood are
 * the state most methods read, so initViewpager must run before any selection or price refresh.
 */
package minotro.hzy.app.shop

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.qrcode.QRCodeActivity
import minotro.hzy.app.shop.view.ShopYhqItemLayout
import minotro.hzy.app.util.isNoLoginToLogin

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiPageList
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.DeliverPirceBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class ShopDetailActivity : AppBaseActivity() {

    private var objectId: Int = 0 //店铺id
    /**
     * Also handed to the goods fragment and to OrderSureActivity; with 6 the checkout button opens
     * JiudianOrderSureActivity instead of building a cart list.
     */
    private var entryType: Int = 0 //入口类型，6、7 不显示配送信息
    /**
     * Starts true (expanded) and is flipped only when the app bar crosses the fully-collapsed
     * point, so each state change is handled once rather than on every offset callback.
     */
    private var isExpand = true

    /**
     * Set by the sticky ShopDetailEvent or by initViewData. While it is null, refreshPriceTip
     * skips all price work and shopIsDisAllowPeisong reads false.
     */
    internal var info: ShopDetailInfoBean? = null                 //店铺详情


    /**
     * Carries shop info that newInstance posts sticky, so the new page can receive it after it
     * starts.
     */
    class ShopDetailEvent {
        var info: ShopDetailInfoBean? = null
    }
    class GetYhqInfoEvent {}
    /**
     * Copies the event's info into the field; an event posted with a null info sets the field back
     * to null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopDetailEvent) {
        this.info = event.info
    }



    /**
     * Sticky events stay on the bus until removed, so removeAllSticky is called on every start.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun finish() {
        super.finish()
    }

    /** categoryId of the goods kind the goods page shows. */
    fun getSelectKindId(): String = mFragmentGood.selectKindId()

    /** Switches the goods page to the kind with this categoryId. */
    fun clickToKind(goodsCategoryId: String) = mFragmentGood.clickToKind(goodsCategoryId)

    companion object {

        /**
         * Retail price text of a goods row: the price with the currency sign; without a market
         * price beside it the price stands alone in bold.
         */
        fun formatText(retailPrice: String, noMarketPrice: Boolean): CharSequence {
            // Example: retailPrice "12.5" gives AppUtil.RMBTip followed by "12.5"; with
            // noMarketPrice true a bold span covers the whole string.
            val text = AppUtil.RMBTip + retailPrice
            // When a market price is shown, a plain String is returned, so only the stand-alone
            // price is bold.
            if (!noMarketPrice) return text
            return android.text.SpannableString(text).apply {
                setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, text.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        /**
         * 开启当前页面
         */
        fun newInstance(mContext: BaseActivity,
                        objectId: Int,
                        entryType: Int = 0,
                        info: ShopDetailInfoBean? = null,
                        items: ArrayList<GoodInfoBean>? = null
        ) {
            // Each bean goes through the bus only when given; the Intent carries only the two
            // ints.
            if (info != null) EventBusUtil.postSticky(ShopDetailEvent().apply { this.info = info })
            // The items are added into the event's own list, so the event does not hold the
            // caller's list object.
            if (items != null) EventBus.getDefault().postSticky(SelectGoodEvent().apply {
                this.items.addAll(items)
            })
            mContext.startActivity(Intent(mContext, ShopDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_shop_detail
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so both fields are set before any setup the base
        // class runs; a missing extra keeps the default 0.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    /**
     * True only once info is loaded and either status is 0 (shown as resting) or isBetweenRange is
     * 0 (out of range). With info null it is false, so the cart stays usable until data arrives.
     */
    val shopIsDisAllowPeisong: Boolean
        get() = info != null && (info?.status == 0 || info?.isBetweenRange == 0)

    override fun initView() {
        //沉浸式状态栏
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LinearLayout>(R.id.header_layout), true, false)
        // Pushes the refresh layout down by the 48dp header plus the status bar height, so the
        // content starts below the immersive header.
        viewSetLayoutParamsMarginFrame(findViewById<SmartRefreshLayout>(R.id.srl), 0, AppUtil.dp2px(48F) + AppUtil.getStatusHeight(mContext), 0, 0)
        // The selected-goods panel gets two thirds of the display height, e.g. 1920px gives
        // 1280px. hideGoodSelectLayout restores this same height after each close.
        viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.good_select_layout), -1, AppUtil.getDisplayH() * 2 / 3)
        findViewById<FrameLayout>(R.id.car_layout_shop_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps are ignored while the shop cannot deliver, and repeated fast taps are also
                // ignored.
                if (shopIsDisAllowPeisong) return
                if (AppUtil.isFastClick()) return
                // The badge is VISIBLE only when setCarSelectList got a count above zero, so an
                // empty cart shows a toast instead of the panel.
                if (findViewById<TextViewApp>(R.id.shop_car_num_shop_detail).visibility == View.VISIBLE) {
                    if (findViewById<LinearLayout>(R.id.good_select_layout).visibility == View.VISIBLE) {
                        hideGoodSelectLayout()
                    } else {
                        showGoodSelectLayout()
                    }
                } else {
                    showToast(mContext, "请先添加商品")
                }
            }
        })
        findViewById<TextViewApp>(R.id.quanbu_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // Clears the fragment's selection first, then slides the panel away.
                mFragmentGood.clearSelect()
                hideGoodSelectLayout()
            }
        })
        // view_temp is shown and hidden together with the panel. Any touch-down on it closes the
        // panel, and returning true consumes every touch so nothing below reacts while it is
        // shown.
        findViewById<View>(R.id.view_temp).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    hideGoodSelectLayout()
                }
                return true
            }
        })
        // 拦截点击，不传给下层
        findViewById<LinearLayout>(R.id.root_layout_good_select).setOnClickListener { }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // alpha is only logged. The collapse test below uses the remaining scroll range:
                // with range 300, offset -300 leaves 0 (collapsed) and offset -120 leaves 180
                // (expanded).
                val alpha = Math.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange
                LogUtil.show("Math.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange:${alpha}====verticalOffset:$verticalOffset",  "offset")
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset)<=0){
                    if (!isExpand) return
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                }else{
                    if (isExpand) return
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }
            }
        })

        if (info != null) {

        }

        ViewUtil.initCoordinatorRecycler(findViewById(R.id.srl), findViewById(R.id.appBarLayout),positiveOverlap = false,negativeOverlap = false)
        // Pull-to-refresh re-requests the shop info without showing the empty loading view first.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        // initViewpager creates the lateinit mFragmentGood and mAdapterSelect that refreshPriceTip
        // and setCarSelectList read, so neither may run before it.
        initData()
        initViewpager()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same path as the first load: show the loading state, then request the shop info again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 获取店铺信息
     */
    private fun requestData() {
        requestApiEntity(getHttpApi().shopInfo(objectId), mContext, this, object : HttpObserver<ShopDetailInfoBean>(mContext) {
            override fun next(t: BaseResponse<ShopDetailInfoBean>) {
                nextInfoCommon(mContext, this@ShopDetailActivity, findViewById(R.id.srl))
                // A response without data leaves the screen unchanged; otherwise initViewData
                // fills every section from it.
                t.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@ShopDetailActivity, errorInfo, findViewById(R.id.srl))
            }
        })
    }
    /**
     * 获取优惠券列表
     */
    private fun requestYhqList() {
        requestApiPageList(getHttpApi().shopYhqList(1, 0, objectId, null, 1, 100), mContext, this, object : HttpObserver<BasePageInfoBean<ShopYhqListInfo>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<ShopYhqListInfo>>) {
                t.data?.apply {
                    info?.apply {
                        findViewById<AutoLineLayout>(R.id.auto_layout_shop).removeAllViews()
                        couponList.clear()
                        couponList.addAll(list)
                        couponList.forEach {
                            addYhqItem(it)
                        }
                        findViewById<AutoLineLayout>(R.id.auto_layout_shop).visibility = if (couponList.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * Builds one coupon chip showing the amount and a "满X可用" threshold. The image is marked
     * selected when isAlreadyReceive is non-zero, and a tap requests a claim only when
     * isAlreadyReceive is 0. The chip is appended without clearing, so callers empty
     * auto_layout_shop first.
     */
    internal fun addYhqItem( yhqInfo: ShopYhqListInfo) {
        val yhqItem = ShopYhqItemLayout(mContext)
        yhqItem.findViewById<TextViewApp>(R.id.money_tip_text).text = AppUtil.getRMBTip()
        yhqItem.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPrice(yhqInfo.money)
        yhqItem.findViewById<TextViewApp>(R.id.tip_text).text ="满${AppUtil.formatPrice(yhqInfo.useCondition)}可用"
        yhqItem.findViewById<ImageView>(R.id.text_item).isSelected = yhqInfo.isAlreadyReceive != 0
        yhqItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                if (yhqInfo.isAlreadyReceive == 0){
                    requestLingquYhq(yhqInfo.id)
                }
            }
        })
        findViewById<AutoLineLayout>(R.id.auto_layout_shop).addView(yhqItem)
    }

    private fun requestLingquYhq(couponId: Int) {
        // Stops here when isNoLoginToLogin returns false; otherwise a loading dialog is shown and
        // LingquYhqObserver receives the coupon id with the response.
        if (!isNoLoginToLogin(mContext)) return
        mContext.showDialogLoading(true)
        requestApiEntity(getHttpApi().lingquYhq(getUserId(mContext),couponId), mContext, this, LingquYhqObserver(this,couponId, mContext))
    }

    private fun initViewData(info: ShopDetailInfoBean) {
        findViewById<FrameLayout>(R.id.car_layout_shop_detail).visibility = View.VISIBLE
        // Stored before the later sections because shopIsDisAllowPeisong, used further down, reads
        // this field and not the parameter.
        this.info = info
        // Cleared first so a pull-to-refresh does not add the chips a second time.
        findViewById<AutoLineLayout>(R.id.auto_layout_shop).removeAllViews()
        info.couponList.forEach {
            addYhqItem(it)
        }
        findViewById<AutoLineLayout>(R.id.auto_layout_shop).visibility = if (info.couponList.isEmpty()) View.GONE else View.VISIBLE
        // For entry types 6 and 7 the delivery block is hidden; nothing here shows it again.
        if (entryType == 6 || entryType == 7) {
            findViewById<LinearLayout>(R.id.peisong_info_layout).visibility = View.GONE
        }
        // The first logo photo feeds both the background and the rounded logo; with no photo both
        // fall back to the placeholder drawable.
        val photoList = AppUtil.getPhotoRealList(info.logo)
        if (photoList.isNotEmpty()) {
            findViewById<ImageView>(R.id.shop_bg_img).setImageURLGs(photoList[0], R.drawable.default_placeholder, 24)
            findViewById<ImageView>(R.id.shop_logo_img).setImageURLRound(photoList[0], StringUtil.dp2px(6F))
        } else {
            findViewById<ImageView>(R.id.shop_bg_img).setImageURLGs(R.drawable.default_placeholder, R.drawable.default_placeholder, 24)
            findViewById<ImageView>(R.id.shop_logo_img).setImageURLRound(R.drawable.default_placeholder, StringUtil.dp2px(6F))
        }
        findViewById<TextViewApp>(R.id.shop_name_text).text = info.name
        findViewById<TextViewApp>(R.id.yingyeshijian_text).text = "营业时间 ${info.startTime} - ${info.endTime}"
        findViewById<TextViewApp>(R.id.qisong_price_text).text = "${AppUtil.formatPriceWithRmb(info.startPrice)}起送"
        findViewById<TextViewApp>(R.id.songdashijian_text).text = "${AppUtil.formatPrice(info.duration)}分钟送达"
        findViewById<TextViewApp>(R.id.peisongfanwei).text = "配送范围(${AppUtil.formatPrice(info.maxDeliveryDistance)}公里内)"
        findViewById<TextViewApp>(R.id.gonggao_text).text = info.notice ?: ""
        // A null notice makes the safe call yield null, which is not false, so the notice is
        // hidden for both null and empty text.
        if (info.notice?.isNullOrEmpty() != false) {
            findViewById<TextViewApp>(R.id.gonggao_text).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.gonggao_text).visibility = View.VISIBLE
        }
        // Joins one 满…减… pair per discount entry with commas, in list order; entries with
        // thresholds 30 and 60 and reductions 5 and 12 give "满30减5,满60减12" when formatPrice prints
        // them as plain numbers.
        var text = ""
        for (couponInfo in info.discountList) {
            text = if ((text.isEmpty())) {
                """满${AppUtil.formatPrice(couponInfo.useCondition)}减${AppUtil.formatPrice(couponInfo.reducePrice)}"""
            } else {
                """$text,满${AppUtil.formatPrice(couponInfo.useCondition)}减${AppUtil.formatPrice(couponInfo.reducePrice)}"""
            }
        }
        findViewById<TextViewApp>(R.id.manjian_text).text = text
        findViewById<TextViewApp>(R.id.manjian_text).visibility = if (info.discountList.isEmpty()) View.GONE else View.VISIBLE

        if (shopIsDisAllowPeisong) {
            findViewById<TextViewApp>(R.id.shop_xiuxi_tip_text).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.car_layout_shop_detail_inner).visibility = View.GONE
            // status is checked first, so a resting shop that is also out of range shows the
            // resting text.
            findViewById<TextViewApp>(R.id.shop_xiuxi_tip_text).text = if (info.status == 0) "店铺休息中" else "超出配送范围"
        } else {
            findViewById<TextViewApp>(R.id.shop_xiuxi_tip_text).visibility = View.GONE
            findViewById<FrameLayout>(R.id.car_layout_shop_detail_inner).visibility = View.VISIBLE
        }

        // The cart price starts at zero here, and refreshPriceTip recomputes it from any goods
        // already selected.
        findViewById<TextViewApp>(R.id.car_price_text).text = AppUtil.formatPriceWithRmb(0.0)
        findViewById<TextViewApp>(R.id.qujiesuan_text).text = "${AppUtil.formatPriceWithRmb(info.startPrice)}起送"
        // Starts from the fee in the shop info; refreshPeisongPrice later replaces both this text
        // and info.money with the fee for the current selection.
        findViewById<TextViewApp>(R.id.manjian_tip_text).text = "另需配送费${AppUtil.formatPriceWithRmb(info.money)}"
        // false computes totals from any goods already selected but sends no package or
        // delivery-fee request on load or refresh.
        refreshPriceTip(false)


        // The collect button reflects isCollect; a tap sends the collect request with this info,
        // and CollectShopObserver handles the reply.
        findViewById<ImageButton>(R.id.collect_img).isSelected = info.isCollect != 0
        findViewById<ImageButton>(R.id.collect_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestCollectShop(info)
        }
        findViewById<ImageButton>(R.id.ewm_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The QR page gets the shop id, the name and the first logo photo, or an empty string
            // when there is none.
            QRCodeActivity.newInstance(mContext, objectId, info.name, if (photoList.isNotEmpty()) { photoList[0] } else { "" })
        }
    }

    private fun requestCollectShop(info: ShopDetailInfoBean) {
        mContext.showDialogLoading(true)
        requestApiString(getHttpApi().collectShop(info.id), mContext, this, CollectShopObserver(this, info, mContext))
    }


    /**
     * Tab 1 is the comments tab in initViewpager's order. A positive count is shown as its badge,
     * and zero or less hides the badge; the call does nothing if the tab is missing.
     */
    fun setCommentNum(commentNum: Int) {
        val tab = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)
        if (tab != null) {
            if (commentNum > 0) {
                tab.customView?.findViewById<TextViewApp>(R.id.tab_num_text)?.visibility = View.VISIBLE
                tab.customView?.findViewById<TextViewApp>(R.id.tab_num_text)?.text = "$commentNum"
            } else {
                tab.customView?.findViewById<TextViewApp>(R.id.tab_num_text)?.visibility = View.GONE
            }
        }
    }

    /**
     * Its mListSelect is the one selection list: the panel adapter displays that same instance,
     * refreshPriceTip sums it, and requestAddCar and checkout send it.
     */
    internal lateinit var mFragmentGood: ShopSelectGoodFragment2
    /**
     * Rebuilt from zero on every refreshPriceTip call; it includes the package price but not the
     * delivery fee.
     */
    private var totalPrice = 0.0

    private lateinit var mAdapterSelect: BaseRecyclerAdapter<GoodInfoBean>

    /**
     * The largest reduction among the discount entries whose threshold totalPrice reaches; 0.0
     * when none is reached.
     */
    internal var youhuiPrice = 0.0
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        mList.clear()
        val tips = ArrayList<String>()
        tips.add("商品")
        tips.add("评价")
        tips.add("商家")
        mFragmentGood = ShopSelectGoodFragment2.newInstance(objectId, entryType)
        // The adapter wraps the fragment's mListSelect directly, so notifyDataSetChanged shows
        // selection changes without any copying.
        mAdapterSelect = initShopGoodRecyclerAdapter(mContext, findViewById<RecyclerView>(R.id.recycler_view), mFragmentGood.mListSelect)
        mList.add(mFragmentGood)
        mList.add(ShopCommentFragment.newInstance(objectId))
        mList.add(ShopIntroFragment.newInstance(objectId))
        // With the limit equal to the page count, all three fragments stay created while the user
        // switches tabs.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.viewpager))
        //显示数据
        for (i in mList.indices) {
            // If a tab cannot be found, the rest of the tab setup is skipped.
            val tab = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i) ?: return
            tab.customView = LayoutInflater.from(mContext).inflate(R.layout.shop_good_item_tab_text_tip_shop, null)
            //添加文字
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).text = tips[i]
            // Only the comments tab starts with its number view shown; setCommentNum hides it
            // later when the count is not positive.
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_num_text).visibility = if (i == 1) View.VISIBLE else View.GONE
            // Marks the first tab's custom view selected to match the page the ViewPager opens on.
            tab.customView!!.isSelected = i == 0
        }

        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The cart bar belongs to the goods page only and is hidden on the comments and
                // intro pages.
                findViewById<FrameLayout>(R.id.car_layout_shop_detail).visibility = if (position == 0) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Holds preselected goods that newInstance posts sticky.
     */
    class SelectGoodEvent {
        val items = ArrayList<GoodInfoBean>()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun requestAddCar() {
        // Returns early without a request whenever the goods fragment reports that the cart should
        // not be refreshed.
        if (!mFragmentGood.isRefreshShopCar()) {
            LogUtil.show("=======不能添加购物车====", "refresh")
            return
        }
        // Each selected good becomes one GoodOrderJsonBean with its id and quantity as strings,
        // plus its attribute and spec fields, so the JSON is an array with one object per good.
        val orderItem = ArrayList<GoodOrderJsonBean>()
        for (goodInfo in mFragmentGood.mListSelect) {
            orderItem.add(GoodOrderJsonBean().apply {
                this.goodsId = goodInfo.goodsId.toString()
                this.goodsAttrId = goodInfo.goodsAttrId
                this.goodsAttrName = goodInfo.goodsAttrName
                this.goodsSpecId = goodInfo.goodsSpecId
                this.num = goodInfo.numGood.toString()
            })
        }
        val orderItemStr = Gson().toJson(orderItem)
        LogUtil.show("===orderItem===========$orderItemStr", "order")
        // The cart is posted for this shop, and the response is observed on the main thread.
        getHttpApi().addCarGood(objectId,orderItemStr).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext) {
                    override fun error(errorInfo: String?) {
                    }

                    override fun next(t: BaseResponse<String>) {
                    }
                })
    }

    private fun refreshPackagePrice(updateGoodList: ArrayList<GoodInfoBean>) {

    }
    /**
     * Sends the current selection in the same JSON form as requestAddCar and asks for this shop's
     * delivery fee; goodsIds is built only for the log.
     */
    private fun refreshPeisongPrice(updateGoodList: ArrayList<GoodInfoBean>) {
        var goodsIds = ""
        val orderItem = ArrayList<GoodOrderJsonBean>()
        for (goodInfo in updateGoodList) {
            goodsIds = if (goodsIds.isEmpty()) goodInfo.goodsId.toString() else "$goodsIds,${goodInfo.goodsId}"
            orderItem.add(GoodOrderJsonBean().apply {
                this.goodsId = goodInfo.goodsId.toString()
                this.goodsAttrId = goodInfo.goodsAttrId
                this.goodsAttrName = goodInfo.goodsAttrName
                this.goodsSpecId = goodInfo.goodsSpecId
                this.num = goodInfo.numGood.toString()
            })
        }
        val orderItemStr = Gson().toJson(orderItem)
        LogUtil.show("===orderItem===========$orderItemStr", "配送费")
        LogUtil.show("goodsId：$goodsIds", "配送费")
        requestApiEntity(getHttpApi().getDeliverPrice(objectId, 0, orderItemStr), mContext, this, object : HttpObserver<DeliverPirceBean>(mContext) {
            override fun next(t: BaseResponse<DeliverPirceBean>) {
                nextInfoCommon(mContext, this@ShopDetailActivity,null,1)
                val data = t.data
                if (data != null) {
                    // The fee is written into info so the CarInfoBean built at checkout carries
                    // it, and the fee text is updated.
                    info?.money = data.money
                    findViewById<TextViewApp>(R.id.manjian_tip_text).text = "另需配送费${AppUtil.formatPriceWithRmb(data.money)}"
                    // false is required here: the default would call refreshPeisongPrice again and
                    // start a new fee request after every reply.
                    refreshPriceTip(false)
                    mAdapterSelect.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@ShopDetailActivity, errorInfo,null,1)
            }
        })
    }

    /**
     * The same badge view that refreshPriceTip parses as the package count and that the cart click
     * checks for visibility.
     */
    val carNumTip: TextView
        get() = findViewById<TextViewApp>(R.id.shop_car_num_shop_detail)

    val rootLayout: ViewGroup
        get() = findViewById<FrameLayout>(R.id.root_layout)

    private fun initShopGoodRecyclerAdapter(activity: BaseActivity, recyclerView: RecyclerView, datas2: ArrayList<GoodInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        // The selected list is passed twice; the layout manager is vertical.
        val adapter = ShopGoodAdapter(this, datas2, activity, R.layout.shop_good_item_selected_good, datas2)
        val mListReceive = LinearLayoutManager(activity)
        mListReceive.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.getItemAnimator()
        // 取消item改变动画正确样式
        itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = mListReceive
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onBackPressed() {
        // Back closes an open selected-goods panel first and leaves the page only when the panel
        // is not visible.
        if (findViewById<LinearLayout>(R.id.good_select_layout).visibility == View.VISIBLE) {
            hideGoodSelectLayout()
            return
        }
        super.onBackPressed()
    }

    private fun hideGoodSelectLayout() {
        if (findViewById<LinearLayout>(R.id.good_select_layout).visibility == View.VISIBLE) {
            // The panel slides down by its own height over 200ms. Only at the end does it become
            // INVISIBLE, which keeps it laid out, and its height is reset to two thirds of the
            // display.
            val height = findViewById<LinearLayout>(R.id.good_select_layout)!!.height
            ViewAnimator.animate(findViewById<LinearLayout>(R.id.good_select_layout))
                    .translationY(0f, height.toFloat())
                    .interpolator(AccelerateDecelerateInterpolator())
                    .duration(200)
                    .onStop {
                        findViewById<LinearLayout>(R.id.good_select_layout).visibility = View.INVISIBLE
                        findViewById<View>(R.id.view_temp).visibility = View.INVISIBLE
                        viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.good_select_layout), -1, AppUtil.getDisplayH() * 2 / 3)
                    }
                    .start()
        }

    }

    fun showGoodSelectLayout() {
        // Refused while the shop cannot deliver. Otherwise the panel starts one panel-height down
        // and slides to 0, and it is made visible in onStart so the slide can be seen.
        if (shopIsDisAllowPeisong) return
        if (findViewById<LinearLayout>(R.id.good_select_layout).visibility != View.VISIBLE) {
            val height = findViewById<LinearLayout>(R.id.good_select_layout)!!.height
            ViewAnimator.animate(findViewById<LinearLayout>(R.id.good_select_layout))
                    .translationY(height.toFloat(), 0f)
                    .interpolator(AccelerateDecelerateInterpolator())
                    .duration(200)
                    .onStart {
                        findViewById<LinearLayout>(R.id.good_select_layout).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_temp).visibility = View.VISIBLE
                    }
                    .start()
        }

    }

    /**
     * After an order is paid, the selection is cleared and the panel is closed; this subscription
     * is not sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderSureActivity.OrderPaySuccessEvent) {
        mFragmentGood.clearSelect()
        hideGoodSelectLayout()
    }

    fun setCarSelectList(num:Int) {
        // A count of zero closes the panel, and the badge turns INVISIBLE, which makes the cart
        // click show its toast.
        if (num==0)hideGoodSelectLayout()
        findViewById<TextViewApp>(R.id.shop_car_num_shop_detail).visibility = if (num > 0) View.VISIBLE else View.INVISIBLE
        findViewById<TextViewApp>(R.id.shop_car_num_shop_detail).text = "$num"
        // Uses the default true, so every count change also requests the package and delivery
        // prices before the panel list is redrawn.
        refreshPriceTip()
        mAdapterSelect.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // The current selection is posted to the server every time the page is paused.
        requestAddCar()
    }

    /**
     * 刷新右下角数据
     */
    private fun refreshPriceTip(isRefreshPackagePrice: Boolean =  true) {
        val info = info
        if (info != null) {
            totalPrice = 0.0
            youhuiPrice = 0.0
            for (goodInfo in mFragmentGood.mListSelect) {
                // A numGood of 0 still counts as one unit of that good.
                totalPrice += goodInfo.price * (if (goodInfo.numGood== 0) 1 else goodInfo.numGood).toDouble()
            }
            // The badge holds whatever number setCarSelectList last wrote. If that text does not
            // parse, the exception is caught and the package price is left out of the total.
            if (!findViewById<TextViewApp>(R.id.shop_car_num_shop_detail).text.isNullOrEmpty()) {
                try {
                    val packageNum = Integer.parseInt(findViewById<TextViewApp>(R.id.shop_car_num_shop_detail).text.toString())
                    totalPrice += info.packagePrice * packageNum
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            findViewById<TextViewApp>(R.id.qujiesuan_text).isSelected = totalPrice >= info.startPrice
            for (couponInfo in info.discountList) {
                if (totalPrice >= couponInfo.useCondition) {
                    // Keeps the largest reduction among the reached thresholds, whatever the list
                    // order; a reached entry also replaces youhuiPrice while it is still 0.0.
                    if (couponInfo.reducePrice > youhuiPrice || youhuiPrice == 0.0) {
                        youhuiPrice = couponInfo.reducePrice
                    }
                }
            }
            if (findViewById<TextViewApp>(R.id.qujiesuan_text).isSelected) {
                findViewById<TextViewApp>(R.id.qujiesuan_text).text = "去结算"
                // A new listener replaces the old one on every refresh; it reads info from this
                // call and the selection as it is when clicked.
                findViewById<TextViewApp>(R.id.qujiesuan_text).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) return
                        if (shopIsDisAllowPeisong) return
                        if (findViewById<LinearLayout>(R.id.good_select_layout).visibility == View.VISIBLE) hideGoodSelectLayout()
                        if (entryType == 6) {
                            JiudianOrderSureActivity.newInstance(mContext, 0, null)
                            return
                        }
                        val carList = ArrayList<CarInfoBean>()
                        // Checkout sends one CarInfoBean built from the shop info with the current
                        // delivery fee, the best discount and every selected good.
                        carList.add(CarInfoBean().apply {
                            this.id = objectId
                            this.name = info.name
                            this.logo = info.logo
                            this.isBetweenRange = info.isBetweenRange
                            this.status = info.status
                            this.duration = info.duration
                            this.packagePrice = info.packagePrice
                            this.money = info.money
                            this.distance = info.distance
                            this.discountPrice = youhuiPrice
                            this.goodsList.addAll(mFragmentGood.mListSelect)
                        })
                        OrderSureActivity.newInstance(mContext, entryType, carList)
                    }
                })
            } else {
                // Below the start price the label shows the shortfall: startPrice 20 and total 12
                // give "还差", then formatPriceWithRmb(8), then "起送". A zero total drops "还差" and
                // shows the full start price, and a tap toasts this same text.
                findViewById<TextViewApp>(R.id.qujiesuan_text).text = "${if (totalPrice == 0.0) "" else "还差"}${AppUtil.formatPriceWithRmb(info.startPrice - totalPrice)}起送"
                findViewById<TextViewApp>(R.id.qujiesuan_text).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) return
                        showToast(mContext, findViewById<TextViewApp>(R.id.qujiesuan_text).text.toString())
                    }
                })
            }
            // The cart price is the goods-plus-package total minus the discount; the delivery fee
            // is shown separately.
            findViewById<TextViewApp>(R.id.car_price_text).text = AppUtil.formatPriceWithRmb(totalPrice - youhuiPrice)
        }
        // Runs even while info is null; the fee reply calls back with false, so each fee request
        // happens only once.
        if (isRefreshPackagePrice){
            refreshPackagePrice(mFragmentGood.mListSelect)
            refreshPeisongPrice(mFragmentGood.mListSelect)
        }
    }
}
