/*
 * Builds the "mine" screen from a status-bar spacer, a banner sized to the screen width, a
 * 4-column grid of order categories and a vertical list of account entries, each of which opens
 * another activity when tapped. initView creates both adapters over two fixed lists, then fills
 * those lists locally. initData, pull-to-refresh and four EventBus events all run requestData,
 * which reloads the banner and, when logged in, the user's header, name, balance, coupon count and
 * points. The banner's runnable is cancelled in onPause and posted again on each onResume after
 * the first. Event handlers and lifecycle hooks do nothing until isInitRoot() reports the root
 * layout is built.
 */
package minotro.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.chat.ChatActivity
import minotro.hzy.app.common.WebViewActivity
import minotro.hzy.app.shop.OrderListActivity
import minotro.hzy.app.shop.OrderSureActivity
import minotro.hzy.app.shop.ShopCommentListActivity
import minotro.hzy.app.shop.ShopDetailActivity
import minotro.hzy.app.shop.ShopListActivity
import minotro.hzy.app.shop.YhqListActivity
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.util.isNoLoginToLogin

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginDealEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 我的 */
class MineFragment : BaseFragment() {
    /**
     * Copied from the "entryType" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0
    /**
     * Banner size in pixels, set in initView and passed to LayoutBanner.initViewTop on every
     * banner response, so initView must run before a banner response arrives.
     */
    private var widthBanner = 0
    private var heightBanner = 0
    companion object {
        /**
         * Stores entryType under the key "entryType", which onCreate reads back; the default is 0.
         */
        fun newInstance(entryType: Int = 0): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was not made through newInstance, so entryType keeps
        // its default.
        val bundle = arguments
        if(bundle != null){
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns mView, the view held by the base fragment, after initRootLayout has run on it.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    //控制懒加载
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, the base class only records the hint and nothing is built here.
        if(!isInitView()){
            return
        }
        //可见，并且没有加载过内容
        if(isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }

    /**
     * The order matters here: each adapter wraps the same list object (mListKind, mList) that
     * requestOrderList and requestItemList fill afterwards, so their notifyDataSetChanged calls
     * reach adapters that already exist.
     */
    override fun initView(mView: View) {
        mView.findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        var tempLayoutParas = mView.findViewById<View>(R.id.view_temp)!!
        // The top margin of view_temp is set to the status bar height, so the content below starts
        // under the status bar area.
        viewSetLayoutParamsMarginLinear(tempLayoutParas,0, AppUtil.getStatusHeight(mContext),0, 0)

        // The banner spans the screen width less 12dp on each side, with a width-to-height ratio
        // of 3.3. Example: display 1080px and 12dp = 36px gives widthBanner = 1080 - 72 = 1008 and
        // heightBanner = 1008 / 3.3 = 305.45, which toInt truncates to 305.
        widthBanner = AppUtil.getDisplayW() - StringUtil.dp2px(12f) * 2
        heightBanner = (widthBanner / 3.3f).toInt()
        var layoutBanner = mView.findViewById<LayoutBanner>(R.id.layout_banner)
        viewSetLayoutParamsWh(layoutBanner, widthBanner, heightBanner)

        // Nested scrolling is turned off for both lists, so neither list takes part in nested
        // scrolling with its parent.
        mView.findViewById<RecyclerView>(R.id.recycler_view_order)!!.setNestedScrollingEnabled(false)
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_order)!!, mListKind)

        mView.findViewById<RecyclerView>(R.id.recycler_view_list)!!.setNestedScrollingEnabled(false)
        mAdapter = initMainListRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_list)!!, mList)

        requestOrderList()
        requestItemList()

        //个人信息点击布局
        mView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
            // isFastClick returning true drops the tap, so a quick double tap does not open the
            // same screen twice; the other click handlers use the same guard.
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            UpdateUserInfoActivity.newInstance(mContext)
        }

        //我的钱包
        mView.findViewById<LinearLayout>(R.id.yue_layout).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            QianbaoActivity.newInstance(mContext)
        }

        mView.findViewById<LinearLayout>(R.id.youhuiquan_layout).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            YhqListActivity.newInstance(mContext, 0, -1, -1)
        }

        mView.findViewById<LinearLayout>(R.id.jifen_layout).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            QianbaoAllActivity.newInstance(mContext, 2)
        }
    }

    //修改用户信息成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent){
        // Events that arrive before the root layout is built are ignored, because requestData
        // reads views from mView.
        if(!isInitRoot()){
            return
        }
        // Refreshes only when the event names UpdateUserInfoActivity, compared by full class name.
        if(event.eventType == UpdateUserInfoActivity::class.java.name){
            requestData()
        }
    }

    //领取优惠券成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopDetailActivity.GetYhqInfoEvent){
        if(!isInitRoot()){
            return
        }
        requestData()
    }

    //订单支付成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderSureActivity.OrderPaySuccessEvent){
        if(!isInitRoot()){
            return
        }
        requestData()
    }
    //登录/退出 的 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: LoginDealEvent){
        if(!isInitRoot()){
            return
        }

        requestData()
    }

    override fun initData() {
        requestData()
    }

    /**
     * Always requests the banner first, then user info. Each response, success or error, passes
     * srl to BaseRequestUtil's common handler.
     */
    private fun requestData(){
        requestBanner()

        // When logged out, no user request is sent; the header, name, balance, coupon count and
        // points are reset so a previous user's data is not left on screen.
        if(!mContext.isLoginOnly()){
            mView.findViewById<HeaderWithViewLayout>(R.id.header_layout)!!.setHeadIcon("")
            mView.findViewById<TextViewApp>(R.id.name_text)!!.setText("点击登录")
            mView.findViewById<TextViewApp>(R.id.yue_text)!!.setText("0")
            mView.findViewById<TextViewApp>(R.id.youhuiquan_text)!!.setText("0")
            mView.findViewById<TextViewApp>(R.id.jifen_text)!!.setText("0")
            return
        }

        // Loads the current user's info by getUserId. A response whose data is null leaves the
        // values already shown.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext){
            override fun next(t: BaseResponse<PersonInfoBean>) {

                BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, mView.findViewById(R.id.srl), 1)

                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, mView.findViewById(R.id.srl), 1)
            }
        })
    }

    private fun initViewData(info: PersonInfoBean){
        // Hands the balance to setBanlance before updating the views.
        setBanlance(mContext, info.balance)
        mView.findViewById<HeaderWithViewLayout>(R.id.header_layout)!!.setHeadIcon(info.headIcon)
        mView.findViewById<TextViewApp>(R.id.name_text)!!.setText(info.nickname)
        // Balance, coupon count and points are all shown through AppUtil.formatPrice.
        mView.findViewById<TextViewApp>(R.id.yue_text)!!.setText(AppUtil.formatPrice(info.balance))
        mView.findViewById<TextViewApp>(R.id.youhuiquan_text)!!.setText(AppUtil.formatPrice(info.couponNum))
        mView.findViewById<TextViewApp>(R.id.jifen_text)!!.setText(AppUtil.formatPrice(info.integral))
    }

    /**
     * Keeps the first onResume from calling postRunnable. It is cleared only once isInitRoot() is
     * true, so resumes before the layout is built leave it set.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        if(!isFirstResume) {
            // Restarts the banner runnable that onPause cancelled.
            mView.findViewById<LayoutBanner>(R.id.layout_banner)!!.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
            return
        }
        // Cancels the banner runnable while the fragment is paused. onResume posts it again.
        mView.findViewById<LayoutBanner>(R.id.layout_banner)!!.cancelRunnable()
    }

    /**
     * Reused across refreshes: each banner response clears it and refills it, so repeated
     * refreshes replace the items instead of adding to them.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    private fun requestBanner(){

        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.bannerList(3), mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext){
            override fun next(t: BaseResponse<List<KindInfoBean>>) {

                BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, mView.findViewById(R.id.srl), 1)

                t.data?.let {

                    mListBanner.clear()
                    mListBanner.addAll(it)

                    var layoutBanner = mView.findViewById<LayoutBanner>(R.id.layout_banner)!!
                    // The click listener is rebuilt on each response. skipType 0 with a non-zero
                    // skipId opens the shop detail. skipType 1 with a non-empty skipHtml opens the
                    // web view, with skipName or an empty string. Any other case does nothing.
                    // Example: skipType 0 with skipId 0 matches neither branch.
                    layoutBanner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener{
                        override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                            LogUtil.show("===position:" + position + "====", "viewpager")
                            //跳转 到店铺详情
                            if(info.skipType == 0 && info.skipId!=(0)){
                                ShopDetailActivity.newInstance(mContext, info.skipId)
                                return
                            }
                            //跳转 到 外链地址
                            if(info.skipType == 1){
                                //空内容
                                if(info.skipHtml.isNullOrEmpty()){
                                    return
                                }

                                WebViewActivity.newInstance(mContext, info.skipHtml!!, info.skipName?:"")
                            }
                        }

                    })
                    // An empty banner list hides the banner instead of leaving a blank area of
                    // heightBanner pixels.
                    layoutBanner!!.setVisibility(if (mListBanner.isEmpty()) View.GONE else View.VISIBLE)

                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, mView.findViewById(R.id.srl), 1)
            }
        })
    }

    //订单
    private val mListKind = ArrayList<KindInfoBean>()
    /**
     * Created in initView before requestOrderList runs, so the notify call at the end of
     * requestOrderList reaches it.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Builds the four fixed order categories from parallel arrays indexed together. Example: index
     * 2 gives "跑腿订单" with icon wd_dd_pt and type 2. The first entry uses type -1. resList is sized
     * from nameList, so adding a name without an icon makes the !! below throw.
     */
    private fun requestOrderList(){

        mListKind.clear()

        var nameList = arrayOf("全部订单", "外卖订单", "跑腿订单", "代驾订单")
        var resList: Array<Int?> = arrayOfNulls(nameList.size)
        resList[0] = R.drawable.wd_dd_qb
        resList[1] = R.drawable.wd_dd_wm
        resList[2] = R.drawable.wd_dd_pt
        resList[3] = R.drawable.wd_dd_dj
        var typeList = arrayOf(-1, 0, 2, 3)

        for (index in nameList.indices) {
            val info = KindInfoBean()
            info!!.setName(nameList[index])
            info.imgResources = resList[index]!!
            info.setType(typeList[index])
            mListKind.add(info)
        }
        // Does nothing while the adapter is still null.
        mAdapterKind?.notifyDataSetChanged()
    }

    /**
     * Four columns, so the four categories fill one row. Each bind sets 10dp vertical padding, a
     * 28dp square icon and 12sp text on the shared item layout.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {

        val dp28 = StringUtil.dp2px(28f)
        val dp10 = StringUtil.dp2px(10f)

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_kind_type_notify, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val info = list[position]
                    view.findViewById<LinearLayout>(R.id.kind_root_layout)!!.setPadding(0, dp10, 0, dp10)
                    viewSetLayoutParamsWh(view.findViewById<ImageView>(R.id.kind_img)!!, dp28, dp28)
                    view.findViewById<ImageView>(R.id.kind_img)!!.setBackgroundResource(info.imgResources)
                    view.findViewById<TextViewApp>(R.id.kind_text)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    view.findViewById<TextViewApp>(R.id.kind_text)!!.setText(info.getName())
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(pos: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(pos, holder)
            }

            // Opens the order list with the entry's name and type, only when
            // isNoLoginToLogin(mContext) returns true.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                if(isNoLoginToLogin(mContext)){
                    OrderListActivity.newInstance(mContext, info!!.getName()?:"",
                            info!!.type, getUserId(mContext))
                }

            }
        })
        // The change duration is set to 0, so item changes after a notify are not animated.
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    //列表
    private val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * The codes 0 to 8 match the order of typeList in requestItemList, and the click listener's
     * when dispatches on them.
     */
    private var list_type_shdz = 0 //收货地址
    private val list_type_wdsc = 1 //我的收藏
    private val list_type_wdpj = 2 //我的评价
    private val list_type_yqhy = 3 //邀请好友
    private val list_type_sjhz = 4 //商家合作
    private val list_type_yecz = 5 //余额充值
    private val list_type_yjfk = 6 //意见反馈
    private val list_type_kfzx = 7 //客服中心
    private val list_type_setting = 8 //设置
    /**
     * Builds the nine fixed list entries from parallel arrays, in the same way as
     * requestOrderList. The three arrays must stay the same length and order as the type codes.
     */
    private fun requestItemList(){

        mList.clear()

        var nameList = arrayOf("收货地址", "我的收藏","我的评价",  "邀请好友", "商家合作",  "余额充值", "意见反馈",
                "客服中心", "设置")
        var resList: Array<Int?> = arrayOfNulls(nameList.size)
        resList[0] = R.drawable.wd_shdz
        resList[1] = R.drawable.wd_wdsc
        resList[2] = R.drawable.wd_wdpj
        resList[3] = R.drawable.wd_yqhy
        resList[4] = R.drawable.wd_sjhz
        resList[5] = R.drawable.wd_yecz
        resList[6] = R.drawable.wd_yjfk
        resList[7] = R.drawable.wd_kfzx
        resList[8] = R.drawable.wd_sz

        var typeList: Array<Int> = arrayOf(list_type_shdz, list_type_wdsc, list_type_wdpj, list_type_yqhy,
                list_type_sjhz, list_type_yecz, list_type_yjfk, list_type_kfzx, list_type_setting)
        for (index in nameList.indices) {
            val info = KindInfoBean()
            info!!.setName(nameList[index])
            info.imgResources = resList[index]!!
            info.setType(typeList[index])
            mList.add(info)
        }
        // Does nothing while the adapter is still null.
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Each row shows the entry's name with its icon on the left and wd_xyb on the right. Rows are
     * separated by a divider without a line after the last row.
     */
    private fun initMainListRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_recycler_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val info = list[position]
                    view.findViewById<TextViewApp>(R.id.item_text)!!.
                            setText(info.getName())

                    // The arguments are left, top, right and bottom drawables; 0 means no drawable
                    // on that side.
                    view.findViewById<TextViewApp>(R.id.item_text)!!.setCompoundDrawablesWithIntrinsicBounds(info.imgResources, 0, R.drawable.wd_xyb, 0)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(pos: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(pos, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]

                // The first seven types open their screen only when isNoLoginToLogin(mContext)
                // returns true. 客服中心 and 设置 open without that check.
                when (info!!.type) {
                    list_type_shdz -> {//收货地址
                        if(isNoLoginToLogin(mContext)){
                            // Passes this fragment's hashCode as a string along with the title and
                            // two zero arguments.
                            AddressListActivity.newInstance(mContext, 0,
                                    "收货地址", 0, this@MineFragment.hashCode().toString())
                        }
                    }
                    list_type_wdsc -> {//我的收藏
                        if(isNoLoginToLogin(mContext)){
                            ShopListActivity.newInstance(mContext, "我的收藏", 1, 0)
                        }
                    }
                    list_type_wdpj -> {//我的评价
                        if(isNoLoginToLogin(mContext)){
                            ShopCommentListActivity.newInstance(mContext, "我的评价", 0, 0)
                        }
                    }
                    list_type_yqhy -> {//邀请好友
                        if(isNoLoginToLogin(mContext)){
                            YaoqingHyActivity.newInstance(mContext)
                        }
                    }
                    list_type_sjhz -> {//商家合作
                        if(isNoLoginToLogin(mContext)){
                            ShangjiaHezuoActivity.newInstance(mContext)
                        }
                    }
                    list_type_yecz -> {//余额充值
                        if(isNoLoginToLogin(mContext)){
                            ChongzhiActivity.newInstance(mContext)
                        }
                    }
                    list_type_yjfk -> {//意见反馈
                        if(isNoLoginToLogin(mContext)){
                            YijianfankuiActivity.newInstance(mContext)
                        }
                    }
                    list_type_kfzx -> {//客服中心
                        ChatActivity.newInstance(mContext, "客服中心", "-666")
                    }
                    list_type_setting -> {//设置
                        SettingActivity.newInstance(mContext)
                    }
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // The divider is R.dimen.dp_05 thick, inset by dp_12 on the left and right, and drawn in
        // gray_e1.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        val animator = recyclerView.itemAnimator
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
