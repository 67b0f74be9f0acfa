/*
 * Shows one product's detail screen: a photo banner, name, prices, sales count, description and,
 * in select mode, plus and minus buttons that change the chosen quantity. The product comes from
 * one of two places. One is a sticky GoodActDataEvent posted by newInstance, which eventInfo
 * stores in info before initView checks it. The other is the goodInfo request that initData, retry
 * and pull-to-refresh all start through requestData. Every path with product data ends in
 * initViewData, which fills the views and binds the quantity buttons to that same GoodInfoBean.
 * Quantity changes update numGood, goodsSelectSpec and goodsSelectSpecList on the bean in place
 * and then post RefreshGoodKindEvent.
 */
package minotro.hzy.app.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * @function 商品详情页
 *
 */
@Suppress("UNCHECKED_CAST")
class GoodDetailActivity : AppBaseActivity() {

    /**
     * Product id for the goodInfo request, read from the "objectId" extra in onCreate; defaults to
     * 0.
     */
    private var objectId = 0
    /**
     * Screen mode from the "type" extra. Only TYPE_GOOD_FROM_SELECT_GOOD turns on the slide
     * transitions and the quantity controls; any other value behaves as normal.
     */
    private var type = TYPE_GOOD_NORMAL


    /**
     * Values for the type extra. Only TYPE_GOOD_FROM_SELECT_GOOD is ever compared against in this
     * class.
     */
    companion object {
        //正常
        const val TYPE_GOOD_NORMAL = 0
        //选择商品
        const val TYPE_GOOD_FROM_SELECT_GOOD = 1

        /**
         * Opens the screen. A non-null bean is posted as a sticky event before startActivity, so
         * eventInfo can pick it up and the first network load is skipped. Because the bean object
         * itself is posted, quantity changes made on this screen land on the caller's bean until a
         * refresh replaces it.
         */
        fun newInstance(mContext: BaseActivity, type: Int, objectId: Int, info: GoodInfoBean?) {
            if (info != null) {
                val event = GoodActDataEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            // objectId is sent even when a bean is given, so pull-to-refresh can reload the same
            // product.
            mContext.startActivity(
                Intent(mContext, GoodDetailActivity::class.java).putExtra(
                    "objectId",
                    objectId
                ).putExtra("type", type)
            )
            // Select mode slides in from the bottom; finish plays the matching exit.
            if (type== TYPE_GOOD_FROM_SELECT_GOOD)
                mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }
    }

    /**
     * Root view handed to the base class as the layout for its empty and loading handling.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_good_detail
    }

    /**
     * The exit transition is set right after super.finish so it replaces the default one. Only
     * select mode does this, matching newInstance.
     */
    override fun finish() {
        super.finish()
        if (type== TYPE_GOOD_FROM_SELECT_GOOD)
            mContext.overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

    // 商品信息实体
    private var info: GoodInfoBean? = null

    //订阅界面消息的事件，处理界面间的传值
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GoodActDataEvent) {
        // Only stores the bean; initView decides whether to use it. The event must arrive before
        // initView for the network load to be skipped.
        info = event.info
    }


    override fun onStart() {
        super.onStart()
        // Clears every sticky event once the screen starts, so a bean posted for this screen is
        // not delivered again to a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    /**
     * The extras are read before super.onCreate, so type and objectId already hold their values
     * for anything run during the base class's creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", type)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    /**
     * Lets onResume skip the banner restart the first time.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isFirstResume)
            // Later resumes restart the banner because onPause cancelled it.
            findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner's runnable while the screen is not in front.
        findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Sets up the immersive header, pull-to-refresh and banner size. It then shows the bean from
     * the sticky event if there is one, otherwise loads it.
     */
    override fun initView() {
        //顶部padding
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<ImageButton>(R.id.header_layout),
            true,
            false
        )
        ViewUtil.initSrlNestScroll(
            findViewById(R.id.srl),
            findViewById<NestedScrollView>(R.id.nest_scroll_view),
            false,
            false
        )
        // Pull-to-refresh reruns requestData; initViewData or the common error handler then ends
        // the refresh.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }

        })

        //轮播图
        widthBanner = AppUtil.getDisplayW()
        // The banner keeps a width-to-height ratio of 1.3. For example, a 1080-pixel-wide screen
        // gives 1080 / 1.3 = 830.77, truncated to 830.
        heightBanner = (widthBanner / 1.3f).toInt()
        viewSetLayoutParamsWh(
            findViewById<LayoutBanner>(R.id.layout_banner),
            widthBanner,
            heightBanner
        )

        // info is non-null here only if eventInfo ran first. In that case no loading state or
        // request happens at start.
        if (info != null)
            initViewData(info!!)
        else
            initData()
    }

    /**
     * Set once in initView and reused by every initViewData call for the banner.
     */
    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * First load: shows the loading state, then requests; the response or error handler replaces
     * that state.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry from the empty or error state does the same as the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Banner entries, rebuilt from the product's photos on each initViewData. The click handler
     * maps tapped positions back through this same list.
     */
    private val mListBanner = ArrayList<KindInfoBean>()

    @SuppressLint("SetTextI18n")
    private fun initViewData(info: GoodInfoBean) {
        // Runs both for the cached bean and for every successful response, so it also ends any
        // refresh or load-more in progress and switches to the content view.
        showEmptyContentView()
        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        // Keeps the latest bean, so after a refresh the screen works on the new object.
        this.info = info
        //轮播图
        mListBanner.clear()
        // The list is cleared first so repeated refreshes don't stack duplicate photos.
        AppUtil.getPhotoRealList(info.photo).forEach { url ->
            mListBanner.add(KindInfoBean().apply {
                this.url = url
            })
        }
        findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
            mContext,
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                // Opens the full-screen preview at the tapped photo.
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    LogUtil.show("===position:$position====", "viewpager")


                    // 多张图时首尾两项是轮播补位，不参与预览
                    val mViews = ArrayList<hzy.app.networklibrary.view.imagepick.ImageInfo>()
                    var i = 0
                    mListBanner.forEach {
                        // With more than one entry, indexes 0 and size - 1 are left out, so the
                        // preview index is position - 1. Example with 5 entries: mViews gets
                        // entries 1 to 3. Position 2 previews index 1, position 0 wraps to index 2
                        // (the last), and position 4 wraps to index 0. With a single entry nothing
                        // is skipped, and position 0 maps to mViews.size - 1 = 0.
                        if (mListBanner.size > 1 && (i == 0 || i == mListBanner.size - 1)) {
                        } else {
                            mViews.add(
                                getImageInfo(
                                    mContext,
                                    it.url,
                                    view
                                )
                            )
                        }
                        i++
                    }
                    startPreviewImageActivity(
                        mContext,
                        mViews,
                        if (position == 0) mViews.size - 1 else if (position == mListBanner.size - 1) 0 else position - 1
                    )
                }
            },
            false,
            true,
            0
        )
        //详情
        findViewById<TextViewApp>(R.id.good_name_text).text = info.name ?: "商品"


        findViewById<TextViewApp>(R.id.good_price_text).text =
            AppUtil.formatPriceWithRmb(info.price)


        findViewById<TextViewApp>(R.id.good_price_text_cost).text =
            AppUtil.formatPriceWithRmb(
                info.originalPrice
            )
        // Draws the original price with a line through it.
        findViewById<TextViewApp>(R.id.good_price_text_cost).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG
        // The crossed-out original price is hidden when it equals the selling price.
        findViewById<TextViewApp>(R.id.good_price_text_cost).visibility =
            if (info.price == info.originalPrice) View.GONE else View.VISIBLE


        // saleNum is appended as is to the fixed prefix.
        findViewById<TextViewApp>(R.id.yueshou_num_text).text = "已售" + info.saleNum

        //送达时间
        findViewById<TextViewApp>(R.id.songdashijian_text).text = "配送约50分钟"

        // A null or empty description shows the fixed placeholder text instead.
        findViewById<TextViewApp>(R.id.good_detail_text).text =
            if (info.description.isNullOrEmpty()) "无" else (info.description ?: "无")

        // Quantity controls exist only in select mode; otherwise the whole plus/minus row is gone.
        if (type == TYPE_GOOD_FROM_SELECT_GOOD) {
            findViewById<LinearLayout>(R.id.jia_jian_layout).visibility = View.VISIBLE
            //减号与数量，有数量时才显示
            findViewById<LinearLayout>(R.id.jian_num_layout).visibility =
                if (info.numGood > 0) View.VISIBLE else View.INVISIBLE


            //商品数量
            findViewById<TextViewApp>(R.id.num_text_good_waimai).text = info.numGood.toString()
            //动画
            findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).setOnClickListener(
                object : View.OnClickListener {
                    // Adds one unit, in one of three cases. More than one spec or attribute opens
                    // the chooser dialog. Exactly one of each, or an empty list, records a default
                    // choice directly. When isHasAttrSpec is false, only numGood is raised.
                    override fun onClick(v: View?) {
                        if (isHasAttrSpec) //有规格、属性
                        {// 规格大于一或者属性大于一
                            if (info.goodsSpec.size > 1 || info.goodsAttr.size > 1) {
                                // In this branch the count is raised only in onConfirmClick, so
                                // closing the dialog without confirming changes nothing.
                                GoodSelectAttrSpecDialogFragment.newInstance(info.goodsId, info)
                                    .apply {

                                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick(
                                                goodId: Int,
                                                goodsAttrId: String,
                                                goodsAttrName: String,
                                                goodsSpecId: String,
                                                goodsSpecName: String,
                                                goodsSpecPrice: String
                                            ) {
                                                val orderInfoBean = GoodOrderJsonBean().apply {
                                                    this.goodsAttrId = goodsAttrId
                                                    this.goodsAttrName = goodsAttrName
                                                    this.goodsSpecId = goodsSpecId
                                                    this.goodsSpecPrice = goodsSpecPrice
                                                    this.goodsSpecName = goodsSpecName
                                                    this.goodsId = goodId.toString()
                                                }
                                                // The map key joins attribute id, attribute name and
                                                // spec id. Choosing the same combination again
                                                // overwrites one map entry while the list still
                                                // grows. For example, two adds of attr "3", name "",
                                                // spec "7" leave one "37" key but two list items and
                                                // numGood 2.
                                                info.goodsSelectSpec["${orderInfoBean.goodsAttrId}${orderInfoBean.goodsAttrName}${orderInfoBean.goodsSpecId}"] =
                                                    orderInfoBean
                                                info.goodsSelectSpecList.add(orderInfoBean)
                                                // numGood counts units, one per confirmed choice.
                                                info.numGood++

                                                findViewById<TextViewApp>(R.id.num_text_good_waimai).text =
                                                    info.numGood.toString()
                                                // The minus button and count are INVISIBLE only
                                                // while the count was 0, so the fly-in animation
                                                // runs just for the first unit.
                                                if (findViewById<LinearLayout>(R.id.jian_num_layout).visibility == View.INVISIBLE) {
                                                    // Both views start at the plus button's x offset,
                                                    // spin from 0 to -360 degrees and fade in over 300
                                                    // ms, slowing into place. The row is made visible as
                                                    // the animation starts so the motion can be seen.
                                                    ViewAnimator.animate(
                                                        findViewById<ImageButton>(
                                                            R.id.jian_imgbtn_good_waimai
                                                        )
                                                    ).translationX(
                                                        (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                                                findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat(),
                                                        0f
                                                    ).rotation(
                                                        0f, -360f
                                                    ).alpha(
                                                        0f, 1f
                                                    ).duration(300)
                                                        .interpolator(DecelerateInterpolator())
                                                        .andAnimate(
                                                            findViewById<TextViewApp>(R.id.num_text_good_waimai)
                                                        ).translationX(
                                                            (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                                                    findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat(),
                                                            0f
                                                        ).rotation(
                                                            0f, -360f
                                                        ).alpha(
                                                            0f, 1f
                                                        ).duration(300)
                                                        .interpolator(DecelerateInterpolator())
                                                        .onStart {

                                                            findViewById<LinearLayout>(R.id.jian_num_layout).visibility =
                                                                View.VISIBLE

                                                        }.start()
                                                }
                                                // Announces that this product's selection changed.
                                                EventBus.getDefault()
                                                    .post(ShopSelectGoodFragment2.RefreshGoodKindEvent())
                                            }

                                        }
                                    }.show(supportFragmentManager, GoodSelectAttrSpecDialogFragment::class.java.name)
                            }
                            else{
                                val orderInfoBean = GoodOrderJsonBean().apply {
                                    // With at least one spec and one attribute, the first of each
                                    // is used. If either list is empty, both ids become "0" and
                                    // the price falls back to the formatted product price.
                                    if (info.goodsSpec.isNotEmpty()&&info.goodsAttr.isNotEmpty()){
                                        this.goodsAttrId = info.goodsAttr[0].id
                                        this.goodsAttrName = ""
                                        this.goodsSpecId = info.goodsSpec[0].id
                                        this.goodsSpecPrice = info.goodsSpec[0].price
                                    }else{
                                        this.goodsAttrId = "0"
                                        this.goodsAttrName = ""
                                        this.goodsSpecId = "0"
                                        this.goodsSpecPrice = AppUtil.formatPrice(info.price)
                                    }

                                    this.goodsSpecName = ""
                                    this.goodsId = info.goodsId.toString()
                                }
                                // Same key scheme as the dialog path, so repeated default adds
                                // share one key.
                                info.goodsSelectSpec["${orderInfoBean.goodsAttrId}${orderInfoBean.goodsAttrName}${orderInfoBean.goodsSpecId}"] =
                                    orderInfoBean
                                info.goodsSelectSpecList.add(orderInfoBean)
                                info.numGood++

                                findViewById<TextViewApp>(R.id.num_text_good_waimai).text =
                                    info.numGood.toString()
                                // Same first-unit animation as the dialog path.
                                if (findViewById<LinearLayout>(R.id.jian_num_layout).visibility == View.INVISIBLE) {
                                    ViewAnimator.animate(
                                        findViewById<ImageButton>(
                                            R.id.jian_imgbtn_good_waimai
                                        )
                                    ).translationX(
                                        (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                                findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat(),
                                        0f
                                    ).rotation(
                                        0f, -360f
                                    ).alpha(
                                        0f, 1f
                                    ).duration(300)
                                        .interpolator(DecelerateInterpolator())
                                        .andAnimate(
                                            findViewById<TextViewApp>(R.id.num_text_good_waimai)
                                        ).translationX(
                                            (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                                    findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat(),
                                            0f
                                        ).rotation(
                                            0f, -360f
                                        ).alpha(
                                            0f, 1f
                                        ).duration(300)
                                        .interpolator(DecelerateInterpolator())
                                        .onStart {

                                            findViewById<LinearLayout>(R.id.jian_num_layout).visibility =
                                                View.VISIBLE

                                        }.start()
                                }
                                EventBus.getDefault()
                                    .post(ShopSelectGoodFragment2.RefreshGoodKindEvent())

                            }
                        } else {
                            // Count-only branch: the selection map and list are left unchanged.
                            info.numGood++

                            findViewById<TextViewApp>(R.id.num_text_good_waimai).text =
                                info.numGood.toString()
                            // Same first-unit animation as the other branches.
                            if (findViewById<LinearLayout>(R.id.jian_num_layout).visibility == View.INVISIBLE) {
                                ViewAnimator.animate(
                                    findViewById<ImageButton>(
                                        R.id.jian_imgbtn_good_waimai
                                    )
                                ).translationX(
                                    (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                            findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat(),
                                    0f
                                ).rotation(
                                    0f, -360f
                                ).alpha(
                                    0f, 1f
                                ).duration(300)
                                    .interpolator(DecelerateInterpolator())
                                    .andAnimate(
                                        findViewById<TextViewApp>(R.id.num_text_good_waimai)
                                    ).translationX(
                                        (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                                findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat(),
                                        0f
                                    ).rotation(
                                        0f, -360f
                                    ).alpha(
                                        0f, 1f
                                    ).duration(300)
                                    .interpolator(DecelerateInterpolator())
                                    .onStart {

                                        findViewById<LinearLayout>(R.id.jian_num_layout).visibility =
                                            View.VISIBLE

                                    }.start()
                            }
                            EventBus.getDefault()
                                .post(ShopSelectGoodFragment2.RefreshGoodKindEvent())

                        }

                    }
                }
            )
            findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // When goodsSelectSpec holds more than one distinct key, this button shows
                        // a toast and changes nothing. With a single key, repeated adds of that
                        // choice can still be removed here.
                        if (isHasAttrSpec && info.goodsSelectSpec.size > 1) {
                            showToast("多种规格的商品，请到购物车删除")
                            return
                        }
                        // Above 1, the count drops and the newest recorded choice is removed while
                        // the controls stay visible. Going from 1 to 0 also plays the reverse
                        // animation. At 0 nothing happens.
                        if (info.numGood > 1) {
                            info.numGood--
                            removeLastSelectSpec(info)

                            findViewById<TextViewApp>(R.id.num_text_good_waimai).text =
                                info.numGood.toString()
                            EventBusUtil.post(ShopSelectGoodFragment2.RefreshGoodKindEvent())
                        } else if (info.numGood > 0) {
                            info.numGood--
                            removeLastSelectSpec(info)

                            // Reverse of the add animation: both views slide to the plus button's
                            // x, spin to 360 degrees and fade out while speeding up. The row is
                            // set INVISIBLE only when the animation stops, and the add handler
                            // checks that state to decide whether to animate in.
                            ViewAnimator.animate(
                                findViewById<ImageButton>(
                                    R.id.jian_imgbtn_good_waimai
                                )
                            ).translationX(
                                0f,
                                (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                        findViewById<ImageButton>(R.id.jian_imgbtn_good_waimai).left).toFloat()
                            ).rotation(
                                0f, 360f
                            ).alpha(
                                1f, 0f
                            ).duration(300)
                                .interpolator(AccelerateInterpolator())
                                .andAnimate(
                                    findViewById<TextViewApp>(R.id.num_text_good_waimai)
                                ).translationX(
                                    0f,
                                    (findViewById<ImageButton>(R.id.jia_imgbtn_good_waimai).left -
                                            findViewById<TextViewApp>(R.id.num_text_good_waimai).left).toFloat()
                                ).rotation(
                                    0f, 360f
                                ).alpha(
                                    1f, 0f
                                ).duration(300)
                                .interpolator(AccelerateInterpolator())
                                .onStop {

                                    findViewById<LinearLayout>(R.id.jian_num_layout).visibility =
                                        View.INVISIBLE

                                }.start()
                            EventBusUtil.post(ShopSelectGoodFragment2.RefreshGoodKindEvent())
                        }
                    }

                }
            )
        } else {
            findViewById<LinearLayout>(R.id.jia_jian_layout).visibility = View.GONE
        }

    }


    /**
     * Fetches the product by objectId and hands the refresh layout to the common success and error
     * handlers.
     */
    private fun requestData() {
        // 商品详情信息
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.goodInfo(objectId),
            mContext,
            this,
            object : HttpObserver<GoodInfoBean>(mContext) {
                override fun next(t: BaseResponse<GoodInfoBean>) {
                    // The common success handling runs first. initViewData follows only when data
                    // is present, so an empty body leaves the screen as that handler set it.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@GoodDetailActivity,
                        findViewById(R.id.srl)
                    )
                    t.data?.let {
                        this@GoodDetailActivity.initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GoodDetailActivity,
                        errorInfo,
                        findViewById(R.id.srl)
                    )
                }
            }
        )
    }

    /**
     * Carries the bean as a sticky event from newInstance to eventInfo.
     */
    class GoodActDataEvent {
        var info: GoodInfoBean? = null
    }

    /**
     * Picks between the spec-tracking branches and the count-only branch in both button handlers;
     * it starts true.
     */
    private var isHasAttrSpec = true//是否有属性和规格

    /**
     * Removes the newest entry in goodsSelectSpecList. The key map is cleared only once the list
     * is empty, so after 3 adds and 1 removal of one choice the map still holds its key while the
     * list has 2 entries.
     */
    private fun removeLastSelectSpec(info: GoodInfoBean) {
        if (info.goodsSelectSpecList.isNotEmpty())
            info.goodsSelectSpecList.removeAt(info.goodsSelectSpecList.size - 1)
        if (info.goodsSelectSpecList.isEmpty())
            info.goodsSelectSpec.clear()
    }

}
