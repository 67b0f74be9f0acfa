/*
 * Drives an order form with two variants, picked by the entryType argument (2 or 3): it collects a
 * purchase or service area, a delivery address, a coupon, an xiaofeiPrice amount, a time and free
 * text. It then turns them into a priced order and a payment. Address, area and coupon pickers
 * report back through EventBus events whose eventType is this fragment's hashCode() string, so
 * only this instance reacts. Every input change calls requestBasePrice, which refreshes the shared
 * price fields (basePrice, juliPrice, kgPrice, yejianPrice, butiLoucengPrice, totalPrice) that the
 * fee dialog, the pay dialog and the order body read later. Confirming leads to openPayDialog,
 * then requestPayOrder, then dealPay, and finally paySuccess, which runs directly or through
 * eventPay.
 */
package minotro.hzy.app.shop

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.common.InputContentDialogFragment
import minotro.hzy.app.common.XieyiActivity
import minotro.hzy.app.common.ZhifuDialogFragment
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.shop.view.ShopYhqItemLayout
import minotro.hzy.app.util.isNoLoginToLogin

import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.PaotuiBasPriceInfo
import hzy.app.networklibrary.bean.PaotuiJsonInfo
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.ClickableImageSpan
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 跑腿代买和代板的合集
 */
class PaotuiDaimaiFragment : BaseFragment() {
    //首次不加载返回后再加载
    private var isFirstResume = true
    //类型（2-代买 3-代办）
    internal var entryType = 0
    //轮播图片宽高
    internal var widthBanner = 0
    /**
     * Both are set in initView: the banner spans the screen width minus 12dp on each side, and the
     * height is that width / 3.3. For example, a 1080px screen with 12dp = 36px gives 1008 x 305.
     */
    internal var heightBanner = 0
    //采购地址经纬度
    private var purchasingAgentLat = 0.0
    /**
     * 0.0 means no area has been picked yet. Only the latitude is tested against 0.0 before prices
     * are requested.
     */
    private var purchasingAgentLon = 0.0
    //采购地址
    private var purchasingAgentArea = ""
    //收货地址经纬度
    private var shouhuoLat = 0.0
    /**
     * Filled only by setAddressInfo; shouhuoLat stays 0.0 until an address is applied.
     */
    private var shouhuoLon = 0.0
    //基础价格-跑腿订单价格无服务地址价格
    private var basePrice = 0.0
    //距离费
    private var juliPrice = 0.0
    //逐层加价
    private var butiLoucengPrice = 0.0
    //小费
    private var xiaofeiPrice = 0.0
    //kg费用
    private var kgPrice = 0.0
    //夜间费
    private var yejianPrice = 0.0
    //总价格
    private var totalPrice = 0.0
    //城市
    private var areaCity = ""
    //优惠券名称
    private var userCouponName = ""
    //收货地址Id
    internal var addressId = 0
        /**
         * Written only by setAddressInfo. 0 means no address, and it is sent as
         * orderReceiveAddrId.
         */
        private set
    //优惠券id
    private var userCouponId = 0
    //优惠券抵扣金额
    internal var couponSum = 0.0
        /**
         * Subtracted from totalPrice for the shown price and the pay amount. It is reset to 0.0
         * when the coupon event carries no info.
         */
        private set
    //支付方式
    private var way = 0
    //广告
    internal val mListBanner = ArrayList<KindInfoBean>()
    //优惠券
    internal val couponList = ArrayList<ShopYhqListInfo>()
    //小费选项
    private val mListXiaofei = ArrayList<KindInfoBean>()

    /**
     * Without arguments entryType stays 0; initViewType then leaves the default layout, because it
     * only changes views for ENTRY_TYPE_DAIBAN.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt(ENTRY_TYPE, 0)
        }
    }

    /**
     * Dereferences mView, so it must only be called after the view is inflated.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment_paotui_daimai
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }


    /**
     * Lazy setup: the root layout is built the first time the fragment becomes visible, and only
     * once views exist (isInitView). That keeps hidden pages in a pager from loading early.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }

        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * Starts the banner, coupon and price requests, then hands RequestAddressShouTask to a
     * background executor.
     */
    override fun initData() {
        requestData()
        requestAddressShou()

    }

    /**
     * If the fragment is already visible when its view is created, setup happens here; otherwise
     * setUserVisibleHint does it on first visibility.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    /**
     * The task receives this fragment and runs on a newly obtained executor, off the main thread.
     */
    private fun requestAddressShou() {
        ExecutorObj.newExecutorService().execute(RequestAddressShouTask(this))
    }

    /**
     * The banner keeps running on the very first resume; on later resumes, such as returning from
     * a picker activity, postRunnable restarts what onPause cancelled. The isInitRoot guard avoids
     * touching views that were never built.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        if (!isFirstResume) {
            mView!!.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    /**
     * Stops the banner's scheduled runnable while the fragment is not in front; onResume restarts
     * it.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot) {
            return
        }
    }

    private fun initViewData() {

    }

    /**
     * Shows the address block, stores the delivery coordinates and id, and by default writes the
     * address as JSON to the local database under type "3" for the current user id. Prices are
     * re-requested only once both the area and the delivery latitude are known.
     */
    internal fun setAddressInfo(info: AddressListBean, isUpdateDb: Boolean = true) {
        //地址选中状态
        mView!!.findViewById<LinearLayout>(R.id.address_root_layout).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        mView!!.findViewById<TextViewApp>(R.id.no_address_tip_text_shouhuo).visibility = View.INVISIBLE

        shouhuoLat = info.lat
        shouhuoLon = info.lon
        addressId = info.id
        // The four address parts are joined with no separator.
        mView!!.findViewById<TextViewApp>(R.id.address_area_text).text = "${info.city}${info.county}${info.area}${info.address}"
        mView!!.findViewById<TextViewApp>(R.id.address_name_text).text = info.linkman
        mView!!.findViewById<TextViewApp>(R.id.address_phone_text).text = info.mobile

        if (isUpdateDb) {
            // The database write runs on a background executor, so the UI update above does not
            // wait for it.
            ExecutorObj.newExecutorService().execute {
                //更新数据库
                val jsonInfoLitePal = JsonInfoLitePal()
                jsonInfoLitePal.type = "3"
                jsonInfoLitePal.objectId = getUserId(mContext!!)
                val jsonStr = Gson().toJson(info)
                jsonInfoLitePal.jsonStr = jsonStr
                jsonInfoLitePal.createTimeLongStart = System.currentTimeMillis()
                // Start and end both receive the current time.
                jsonInfoLitePal.createTimeLongEnd = System.currentTimeMillis()
                LogUtil.show("缓存到数据库---" + toYearMonthDayQianbao(jsonInfoLitePal.createTimeLongStart) + "\njsonStr:" + jsonStr, "litepal")
                jsonInfoLitePal.saveOrUpdate()
            }
        }

        //获取基础价格
        if (purchasingAgentLat != 0.0 && shouhuoLat != 0.0) {
            requestBasePrice()
        }
    }

    //接收eventbus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Events can arrive before the lazy layout exists; mView lookups below need it.
        if (!isInitRoot) {
            return
        }

        if (event.eventType == hashCode().toString()) {
            val infoCallback = event.addressInfo
            if (infoCallback != null) {
                setAddressInfo(infoCallback)
            }
        } else if (event.eventType == hashCode().toString() + "area") {
            // The chosen place's city replaces the located city, so the next area search opens in
            // that city.
            areaCity = event.addressCity
            purchasingAgentLat = event.latitude
            purchasingAgentLon = event.longitude
            purchasingAgentArea = event.addressName

            mView!!.findViewById<TextViewApp>(R.id.zhidingdizhi_text).text = purchasingAgentArea

            //获取基础价格
            if (purchasingAgentLat != 0.0 && shouhuoLat != 0.0) {
                requestBasePrice()
            }
        }
    }

    /**
     * 按入口类型调整界面
     */
    private fun initViewType() {
        val mView = mView!!
        if (entryType == ENTRY_TYPE_DAIBAN) {
            mView.findViewById<LinearLayout>(R.id.xiaopiao_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.address_shouhuo_parent_layout).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.no_address_tip_text_shouhuo).text = "请选择服务地址"
            mView.findViewById<TextViewApp>(R.id.goumaidizhi_tip_text).text = "服务地址"
            mView.findViewById<TextViewApp>(R.id.zhidingdizhi).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.jiujingoumai).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.zhidingdizhi_text).hint = "请选择服务地址"
            mView.findViewById<EditTextApp>(R.id.zhidingdizhi_edit).hint = "填写服务详细地址"
            mView.findViewById<LinearLayout>(R.id.fuwu_info_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.yugu_price_layout).visibility = View.GONE
            mView.findViewById<View>(R.id.yugu_price_view).visibility = View.GONE
        }
    }

    //优惠券选择
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: YhqListFragment.SelectYhqInfoEvent) {
        if (!isInitRoot) {
            return
        }

        if (event.eventType == hashCode().toString()) {
            val infoCallback = event.info
            if (infoCallback != null) {
                userCouponId = infoCallback.id
                // The label is the amount with a leading minus, e.g. money 5.0 becomes "-"
                // followed by formatPrice(5.0).
                userCouponName = "-" + AppUtil.formatPrice(infoCallback.money)
                couponSum = infoCallback.money

                mView!!.findViewById<LayoutTextWithContent>(R.id.youhuiquan).setContentStr(userCouponName)

                requestBasePrice()
            } else {
                userCouponId = 0
                userCouponName = ""
                couponSum = 0.0
                mView!!.findViewById<LayoutTextWithContent>(R.id.youhuiquan).setContentStr(userCouponName)

                requestBasePrice()
            }
        }
    }

    /**
     * initViewType runs first so labels are set before listeners are attached. areaCity starts
     * from the located city and is replaced once an area is picked.
     */
    override fun initView(mView: View) {
        initViewType()

        areaCity = getCityLocation(mContext!!)

        //选择地址所在地区
        mView.findViewById<TextViewApp>(R.id.zhidingdizhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The "area" suffix routes the result to the area branch of
            // eventInfo(SearchAddressEvent).
            SearchAddressActivity.newInstance(mContext!!, areaCity, hashCode().toString() + "area")
        }

        // Two leading spaces: the first character is later covered by the image span, and the
        // second separates the icon from the hint text.
        val ss = SpannableString("  " + if (entryType == ENTRY_TYPE_DAIBAN) "输入你的服务需求" else "输入想买的商品")
        val drawable = mView.resources.getDrawable(R.drawable.pt_sr)
        // An image span draws nothing sensible without bounds; this sizes the icon to its
        // intrinsic size.
        drawable.setBounds(
            0,
            0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        val imageSpan = ClickableImageSpan(drawable)
        // The span covers index 0 only, replacing the first space with the icon.
        ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mView.findViewById<EditTextApp>(R.id.good_miaoshu_edit).hint = ss
        mView.findViewById<FrameLayout>(R.id.miaoshu_edit_layout).setOnClickListener(
            MiaoshuEditLayoutClickListener(mView,  this)
        )

        mView.findViewById<TextViewApp>(R.id.xuyaoxiaopiao_select).setOnClickListener(
            XuyaoxiaopiaoSelectClickListener(mView)
        )
        mView.findViewById<TextViewApp>(R.id.yuwolianxi_select).setOnClickListener(
            YuwolianxiSelectClickListener(mView)
        )
        mView.findViewById<TextViewApp>(R.id.xiexie_select).setOnClickListener(
            XiexieSelectClickListener(mView)
        )

        // Both fields are limited to 11 characters; the estimated price accepts decimals, the
        // phone field digits only.
        AppUtil.setFloatEdittext(mView.findViewById(R.id.yugujiage), 11)
        AppUtil.setNumberEditNoLimit(
            mView.findViewById<LayoutTextWithContent>(R.id.shoujihaoma).contentEdit,
            11
        )
        // See widthBanner for a worked example.
        widthBanner = AppUtil.getDisplayW() - StringUtil.dp2px(12f) * 2
        heightBanner = (widthBanner / 3.3f).toInt()
        viewSetLayoutParamsWh(mView.findViewById(R.id.layout_banner), widthBanner, heightBanner)
        mView.findViewById<TextViewApp>(R.id.money_tip_text_paotui).text = AppUtil.getRMBTip()

        // The agreement checkbox starts checked.
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = true
        mView.findViewById<LinearLayout>(R.id.xieyi_layout)
            .setOnClickListener(XieyiLayoutClickListener(mView))
        //指定地址
        mView.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected = true
        mView.findViewById<TextViewApp>(R.id.zhidingdizhi).setOnClickListener(
            ZhidingdizhiClickListener(mView,  this)
        )
        mView.findViewById<TextViewApp>(R.id.jiujingoumai).setOnClickListener(
            JiujingoumaiClickListener(mView,  this)
        )
        mView.findViewById<TextViewApp>(R.id.xieyi_text_bangsong).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext!!, 2, "跑腿服务协议")
        }

        //选择地址
        mView.findViewById<FrameLayout>(R.id.address_layout_shuohuo).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The last argument is the event tag checked in eventInfo(SearchAddressEvent); the
            // label follows the entry type.
            AddressListActivity.newInstance(
                mContext!!,
                1,
                if (entryType == ENTRY_TYPE_DAIBAN) "服务地址" else "收货地址",
                0,
                hashCode().toString()
            )
        }
        //服务时间
        mView.findViewById<LayoutTextWithContent>(R.id.fuwushijian).setOnClickListener(
            FuwushijianClickListener(mView,  this)
        )

        //小费
        mView.findViewById<LayoutTextWithContent>(R.id.xiaofei).setOnClickListener(
            XiaofeiClickListener(mView,  this)
        )

        //优惠券
        mView.findViewById<LayoutTextWithContent>(R.id.youhuiquan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Passes the current pre-coupon totalPrice along with the hashCode() tag checked in
            // the coupon event handler.
            YhqListActivity.newInstance(mContext!!, 1, 1, -1, hashCode().toString(), totalPrice)
        }

        //费用明细
        mView.findViewById<TextViewApp>(R.id.feiyongmingxi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            feiyongmingxiDialog()
        }

        //确认
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(
            ConfirmTextClickListener(mView,  this)
        )
    }

    /**
     * The three requests are independent. On the first call the coordinates are usually still 0.0,
     * so requestBasePrice sends nulls for them.
     */
    private fun requestData() {
        requestBanner()
        requestYhqList()
        requestBasePrice()
    }

    /**
     * 请求优惠券列表
     */
    private fun requestYhqList() {
        // On success, couponList is replaced and the chip row rebuilt from it, and the row is
        // hidden when the list is empty. On error, the existing chips stay as they are.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().shopYhqList(1, 1, null, null, 1, 100),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<ShopYhqListInfo>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<ShopYhqListInfo>>) {
                    val data = t.data
                    if (data != null) {
                        couponList.clear()
                        couponList.addAll(data.list)
                        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_yhq)
                            .removeAllViews()
                        for (yhqListInfo in couponList) {
                            addYhqItem(yhqListInfo)
                        }
                        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).visibility =
                            if (couponList.isEmpty()) View.GONE else View.VISIBLE
                    }
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     * 添加优惠券item
     */
    internal fun addYhqItem(info: ShopYhqListInfo) {
        val itemLayout = ShopYhqItemLayout(mContext!!)
        itemLayout.findViewById<TextViewApp>(R.id.money_tip_text).text = AppUtil.getRMBTip()
        itemLayout.findViewById<TextViewApp>(R.id.money_text).text =
            AppUtil.formatPrice(info.money)
        itemLayout.findViewById<TextViewApp>(R.id.tip_text).text =
            "满" + AppUtil.formatPrice(info.useCondition) + "可用"
        itemLayout.findViewById<ImageView>(R.id.text_item).isSelected =
            info.isAlreadyReceive != 0
        itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //是否已经领取
                if (info.isAlreadyReceive == 0) {
                    requestLingquYhq(info.id)
                }
            }
        })
        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_yhq).addView(itemLayout)
    }

    /**
     * 领取优惠券
     */
    private fun requestLingquYhq(couponId: Int) {
        if (!isNoLoginToLogin(mContext!!)) {
            return
        }
        mContext!!.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().lingquYhq(getUserId(mContext!!), couponId),
            mContext,
            this,
            LingquYhqHttpObserver(this, couponId, mContext)
        )
    }

    /**
     * 请求广告信息
     */
    private fun requestBanner() {
        // Requests banner data with category 3; BannerObserver is given this fragment.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().bannerList(3),
            mContext,
            this,
            BannerObserver(this, mContext)
        )
    }

    /**
     * Builds the options once and reuses them. names and nameTitles are parallel arrays read
     * through the same index i, so index 3 yields the currency tip plus "10" with nameTitle "10".
     * Only the first option starts selected; the first and last options both carry "0".
     */
    private fun getXiaofeiList() {
        if (mListXiaofei.isEmpty()) {
            val names = arrayOf(
                "不加了",
                AppUtil.getRMBTip() + "5",
                AppUtil.getRMBTip() + "7",
                AppUtil.getRMBTip() + "10",
                AppUtil.getRMBTip() + "15",
                AppUtil.getRMBTip() + "20",
                "自定义金额"
            )
            val nameTitles = arrayOf("0", "5", "7", "10", "15", "20", "0")
            var i = 0
            for (name in names) {
                val info = KindInfoBean()
                info.isSelectBase = i == 0
                info.name = name
                info.nameTitle = nameTitles[i++]
                mListXiaofei.add(info)
            }
        }
    }

    //小费
    internal fun selectXiaofei(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)
        getXiaofeiList()
        val dialogFragment =
            XiaofeiSelectDialogFragment.newInstance(mListXiaofei)
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is KindInfoBean) {
                    // Parses nameTitle, e.g. "7" becomes 7.0; a null or empty value counts as 0.0.
                    xiaofeiPrice = if (info.nameTitle.isNullOrEmpty()) 0.0 else info.nameTitle!!.toDouble()
                    requestBasePrice()

                    // The first option shows as empty text, leaving the row blank.
                    textView.text = if (info.name == "不加了") "" else info.name
                }
            }

            override fun onConfirmClick() {
                dialogFragment.setClearAlpha(false)
                openInputContentDialog(textView)
            }

        })
        dialogFragment.show(childFragmentManager, XiaofeiSelectDialogFragment::class.java.name)
    }

    /**
     * 输入内容对话款
     *
     * @param textView
     * @param maxLength 最大输入字符
     * @param isInputNumber 是否仅数字
     * @param isInputFloat 是否输入小数
     */
    private fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 11,
        isInputNumber: Boolean = true,
        isInputFloat: Boolean = false
    ) {
        if (AppUtil.isFastClick()) {
            return
        }
        var content = textView.text.toString()
        if (content.isEmpty()) {
            content = ""
        } else if (content.startsWith(AppUtil.getRMBTip())) {
            // Drops one leading character, e.g. the tip followed by "12" prefills "12".
            content = content.substring(1)
        }
        val dialogFragment =
            InputContentDialogFragment.newInstance(
                "自定义金额",
                content,
                maxLength,
                isInputNumber,
                isInputFloat, false, false)
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // An empty entry clears both the label and xiaofeiPrice.
                textView.text = if (content.isEmpty()) "" else AppUtil.getRMBTip() + content
                xiaofeiPrice = if (content.isEmpty()) 0.0 else content.toDouble()
                requestBasePrice()
            }
        })
        dialogFragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    /**
     * 请求基本价格信息
     */
    internal fun requestBasePrice() {
        val decimalFormat = DecimalFormat("#.000000")
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().paotuiBasePrice(
                if (mView!!.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected && purchasingAgentLat != 0.0) decimalFormat.format(purchasingAgentLat) else null,
                if (mView!!.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected && purchasingAgentLon != 0.0) decimalFormat.format(purchasingAgentLon) else null,
                if (mView!!.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected && shouhuoLat != 0.0) decimalFormat.format(shouhuoLat) else null,
                if (mView!!.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected) if (shouhuoLon == 0.0) null else decimalFormat.format(shouhuoLon) else null
            ), mContext, this, object : HttpObserver<PaotuiBasPriceInfo>(mContext) {
                override fun next(t: BaseResponse<PaotuiBasPriceInfo>) {
                    // Hands the fragment to the shared success handling with mode 1 before reading
                    // data.
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaotuiDaimaiFragment, null, 1)
                    val data = t.data
                    if (data != null) {
                        basePrice = data.takeOutBasePrice
                        juliPrice = data.finalTakeOutDistencePrice
                        kgPrice = data.finalTakeOutWeightPrice
                        yejianPrice = data.takeOutNightPrice
                        butiLoucengPrice = data.finalTakeOutFloorPrice
                        // totalPrice excludes the coupon; openPayDialog subtracts couponSum again
                        // when charging.
                        totalPrice = basePrice + juliPrice + xiaofeiPrice + kgPrice + yejianPrice + butiLoucengPrice

                        mView!!.findViewById<TextViewApp>(R.id.total_price_text).text =
                            AppUtil.formatPrice(totalPrice - couponSum)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures go through the shared error handling; the previous prices stay in
                    // place.
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaotuiDaimaiFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 费用明细
     */
    private fun feiyongmingxiDialog() {
        AppUtil.hideInput(mContext as Activity)

        FeiyongmxDialogFragment.newInstance(
            FeiyongmxDialogFragment.ENTRY_TYPE_DAIMAI_BAN,
            basePrice, juliPrice, kgPrice, yejianPrice, xiaofeiPrice
        ).show(childFragmentManager, FeiyongmxDialogFragment::class.java.name)
    }

    /**
     * 修改订单时间
     *
     * @param textView
     */
    internal fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)
        val sendTime = textView.text.toString()
        val selectedDate = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        if (!TextUtils.isEmpty(sendTime)) {
            selectedDate.time = sdf.parse(sendTime)
        }
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 1)
        PickerDialogUtil.initTimePickViewWithHourMinute(
            mContext!!,
            TimePickerListener(sdf, textView),
            selectedDate, startDate, endDate, "选择服务时间"
        ).show()
    }

    /**
     * 支付
     */
    internal fun openPayDialog() {
        val dialogFragment = ZhifuDialogFragment.newInstance(totalPrice - couponSum, 1)
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    way = type

                    requestPayOrder()//支付
                }
            })
        dialogFragment.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    companion object {
        //入口类型
        const val ENTRY_TYPE_DAIMAI = 2
        const val ENTRY_TYPE_DAIBAN = 3

        private const val ENTRY_TYPE = "entryType"

        /**
         * The only way the entry type reaches onCreate; pass ENTRY_TYPE_DAIMAI or
         * ENTRY_TYPE_DAIBAN.
         */
        fun newInstance(entryType: Int): PaotuiDaimaiFragment {

            val args = Bundle()
            args.putInt(ENTRY_TYPE, entryType)
            val fragment = PaotuiDaimaiFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 生成订单
     */
    private fun requestPayOrder() {
        mContext!!.showDialogLoading(true)
        val paotuiJsonInfo = PaotuiJsonInfo()
        paotuiJsonInfo.baseDeliveryPrice = basePrice
        paotuiJsonInfo.distanceSurcharge = juliPrice
        paotuiJsonInfo.goodsCategoryId = 0
        paotuiJsonInfo.goodsInfo =
            mView!!.findViewById<EditTextApp>(R.id.good_miaoshu_edit).text.toString()
        paotuiJsonInfo.goodsWorthId = 0
        paotuiJsonInfo.gratuity = xiaofeiPrice
        paotuiJsonInfo.orderReceiveAddrId = addressId
        paotuiJsonInfo.orderTakeAddrId = 0
        var tiveTime: String
        if (mView!!.findViewById<LayoutTextWithContent>(R.id.fuwushijian).contentTextStr.isEmpty()) {
            tiveTime = "0"
        } else {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val date =
                sdf.parse(mView!!.findViewById<LayoutTextWithContent>(R.id.fuwushijian).contentTextStr)
            tiveTime = date.time.toString()
        }
        paotuiJsonInfo.takeTime = tiveTime
        paotuiJsonInfo.takeTimeType = 1
        paotuiJsonInfo.type = entryType
        paotuiJsonInfo.weight = 0.0
        paotuiJsonInfo.weightSurcharge = kgPrice
        paotuiJsonInfo.name =
            mView!!.findViewById<LayoutTextWithContent>(R.id.xingming).contentTextStr
        paotuiJsonInfo.purchasingAgentArea = purchasingAgentArea
        paotuiJsonInfo.purchasingAgentAddr =
            purchasingAgentArea + mView!!.findViewById<EditTextApp>(R.id.zhidingdizhi_edit).text.toString()
        val decimalFormat = DecimalFormat("#.000000")
        paotuiJsonInfo.purchasingAgentLat = decimalFormat.format(purchasingAgentLat)
        paotuiJsonInfo.purchasingAgentLon = decimalFormat.format(purchasingAgentLon)
        paotuiJsonInfo.purchasingAgentAddrType =
            if (mView!!.findViewById<TextViewApp>(R.id.zhidingdizhi).isSelected) 1 else 0
        paotuiJsonInfo.tel =
            mView!!.findViewById<LayoutTextWithContent>(R.id.shoujihaoma).contentTextStr
        // An empty estimate is sent as 0.0.
        paotuiJsonInfo.predictGoodsPrice = if (mView!!.findViewById<EditTextApp>(R.id.yugujiage).text.isNullOrEmpty()) 0.0 else mView!!.findViewById<EditTextApp>(R.id.yugujiage).text.toString().toDouble()

        val itemOrderJson = Gson().toJson(paotuiJsonInfo)
        LogUtil.show("itemOrderJson:$itemOrderJson", "json")

        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().createOrder(
                null, itemOrderJson, null, way, 2,
                userCouponId
            ), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaotuiDaimaiFragment, null, 1)
                    val data = t.data
                    // An empty response means the order needs no further payment step.
                    if (data.isNullOrEmpty()) {
                        //余额支付成功
                        paySuccess()
                    } else {
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaotuiDaimaiFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * way 1 builds a WeChat PayReq from the JSON fields of the response, and way 0 starts
     * AliPayRunnable; both run on a new thread and first check that the app is installed. Other
     * way values do nothing. extData carries hashCode() so eventPay can match the result back to
     * this instance.
     */
    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        when (way) {
            1 -> {
                val api = WXAPIFactory.createWXAPI(
                    mContext!!.applicationContext,
                    "YOUR_WECHAT_APP_ID",
                    true
                )
                if (api.isWXAppInstalled) {
                    Thread {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        val payInfoJson = JSONObject(data)
                        req.appId = "YOUR_WECHAT_APP_ID"
                        req.partnerId = payInfoJson.getString("partnerid")
                        req.prepayId = payInfoJson.getString("prepayid")
                        req.nonceStr = payInfoJson.getString("noncestr")
                        req.timeStamp = payInfoJson.getString("timestamp")
                        req.packageValue = payInfoJson.getString("package")
                        req.sign = payInfoJson.getString("sign")
                        // Compared with WxPayEvent.extData in eventPay.
                        req.extData = "" + hashCode()
                        LogUtil.show("==req.extData:" + req.extData, "BusEvent")
                        api.sendReq(req)
                    }.start()
                } else {
                    showToast(mContext, "需要安装微信应用")
                }
            }
            // Alipay runs on its own thread with this fragment and the raw response string.
            0 -> if (AppUtilJava.checkAliPayInstalled(mContext!!)) {
                Thread(AliPayRunnable(this@PaotuiDaimaiFragment, data)).start()
            } else {
                showToast(mContext, "需要安装支付宝应用")
            }
        }
    }

    /**
     * Posts OrderPaySuccessEvent, then finishes the hosting activity, so this form closes once the
     * order is placed.
     */
    internal fun paySuccess() {
        showToastCenterText(mContext, "下单成功")
        EventBusUtil.post(OrderSureActivity.OrderPaySuccessEvent())
        mContext!!.finish()
    }

    //eventbus调用支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")
        if (eventBus.extData == "" + hashCode() && eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                showToast(mContext, "取消支付")
            } else {
                showToast(mContext, "支付失败")
            }
        }
    }

}
