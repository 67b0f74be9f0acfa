/*
 * Shows a paged list of shops with pull-to-refresh and load-more, fetched from the collected-shops
 * endpoint for ENTRY_TYPE_COLLECT and from the general shop-list endpoint otherwise. Arguments
 * from newInstance are read in onCreate. The root layout is built only once the fragment is
 * visible, and requestData does nothing before that. Loads start from initData, retry, the refresh
 * layout, setLatLng, setSort, requestSearchData and the coupon event, and each reply passes
 * through initViewData. initViewData advances pageNum, replaces or extends mList and notifies the
 * adapter, which binds each row straight from that same list.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.shop.view.ActionItemLayout
import minotro.hzy.app.shop.view.ShopYhqItemLayout
import minotro.hzy.app.shop.view.StarLayout

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 店铺列表
 */
class ShopListFragment : BaseFragment() {

    /**
     * Read back from the arguments in onCreate. It picks the endpoint, turns on the coupon filter
     * for YHQ, shows the collect marker on rows, sets up the refresh layout in initView and is
     * passed on to the shop detail screen.
     */
    var entryType: Int = ENTRY_TYPE_MAIN //入口方式
    private var requestType = 0 //请求type
    private var parentCategoryId = 0
    private var categoryId = 0
    /**
     * Passed unchanged as the sort parameter of the shop-list request, with values from the SORT_
     * constants; setSort replaces it and reloads.
     */
    private var sort:Int? = 0 //排序方式
    /**
     * The same instance is handed to the adapter as shops, and rows read shops[position]. Any
     * change to this list must therefore be followed by an adapter notification.
     */
    private val mList: ArrayList<ShopDetailInfoBean> = ArrayList()
    private var mAdapter: BaseRecyclerAdapter<ShopDetailInfoBean>? = null

    /**
     * Only used as request parameters. Row distances are measured from
     * getLatitude/getLongitude(mContext) instead.
     */
    private var lat = 0.0
    private var lon = 0.0

    /**
     * A value of 0 means the userId filter is left out of the shop-list request.
     */
    private var userId = 0
    /**
     * When true, initData skips the first load, so search results only arrive through
     * requestSearchData.
     */
    private var isSearch = false


    companion object {

        const val ENTRY_TYPE_MAIN = 0// 首页店铺列表
        const val ENTRY_TYPE_COLLECT = 1// 收藏列表
        const val ENTRY_TYPE_YHQ = 2// 优惠券的店铺列表
        const val ENTRY_TYPE_SEARCH = 3// 搜索列表
        const val ENTRY_TYPE_SHOP_CATEGORY = 4// 根据分类查询店铺列表
        const val ENTRY_TYPE_CANYINWAIMAI = 5// 餐饮外卖 fragment
        const val ENTRY_TYPE_HOTEL = 6// 酒店预定 fragment
        const val ENTRY_TYPE_XICHEMEIFA = 7// 洗车美发 fragment

        const val SORT_TUIJIAN = 0// 排序，推荐
        const val SORT_MANJIAN = 1// 排序，满减
        const val SORT_JULI = 2// 排序，距离
        const val SORT_XIAOLIANG = 3// 排序，销量
        const val SORT_JIAGE = 4// 排序，价格

        /**
         * Keys written here must match the getInt/getDouble keys in onCreate. Ids left at 0
         * (parentCategoryId, userId, categoryId) are later sent as null, so a defaulted id means
         * no filter.
         */
        fun newInstance(entryType: Int,
            requestType :Int,
            parentCategoryId:Int = 0,
                        lat: Double = 0.0,
                        lon: Double = 0.0,
                        userId: Int = 0,
                        sort:Int = 0,
                        categoryId:Int = 0): ShopListFragment {
            val fragment = ShopListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putDouble("lat", lat)
            args.putDouble("lon", lon)
            args.putInt("userId", userId)
            args.putInt("sort", sort)// [0推荐 1满减 2距离 3销量 4价格]
            args.putInt("requestType",requestType)
            args.putInt("parentCategoryId",parentCategoryId)// 店铺分类编号(一级分类的ID)
            args.putInt("categoryId",categoryId)// 店铺分类编号(二级分类的ID)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 空布局
     */
    override fun getEmptyLayout(): View {
        // Found inside mView, so this only works once the view has been inflated.
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no arguments, every field keeps its default: the main entry type,
        // sort 0, zero coordinates and no filters.
        arguments?.run {
            userId = getInt("userId")
            entryType = getInt("entryType")
            requestType = getInt("requestType")
            parentCategoryId = getInt("parentCategoryId")
            categoryId = getInt("categoryId")
            sort = getInt("sort")
            lat = getDouble("lat")
            lon = getDouble("lon")
            isSearch = entryType == ENTRY_TYPE_SEARCH
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment created while hidden returns the bare view here, and setUserVisibleHint
        // builds the root later when it is shown.
        if (isUserVisible()) { //显示的时候初始化
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView. In that case this returns, and onCreateView
        // does the building once it runs.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * The third argument to initSrlRecycler is false for MAIN, YHQ, CANYINWAIMAI and SHOP_CATEGORY
     * and true for every other entry type. Refresh reloads page 1, and load-more asks for the page
     * pageNum currently points at.
     */
    override fun initView(mView: View) {
        //初始化刷新layout
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
            entryType != ENTRY_TYPE_MAIN && entryType != ENTRY_TYPE_YHQ && entryType != ENTRY_TYPE_CANYINWAIMAI && entryType != ENTRY_TYPE_SHOP_CATEGORY)
        // 下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }

        })
        // 加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                requestData(false)
            }
        })
        // 初始化Adapter
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return  //如果没有初始化过就结束
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return  //如果没有初始化过就结束
    }

    /**
     * The root is built first so that requestData's isInitRoot guard lets the request through even
     * if the fragment has never been shown. The isFirst argument is not read, so this always
     * reloads from page 1.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            initRootLayout()
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(true)
    }

    /**
     * 初始化请求数据
     */
    override fun initData() {
        //如果是搜索列表，就不初始化
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }

    }

    /**
     * 点击重试
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 更新经纬度并刷新列表
     */
    fun setLatLng(lat: Double, lon: Double) {
        // The coordinates are stored before the guard, so a fragment that is not yet built still
        // sends them on its first load.
        this.lat = lat
        this.lon = lon
        if (!isInitRoot()) return  //如果没有初始化过就结束
        // The loading placeholder is shown only when nothing is listed. Otherwise the old rows
        // stay on screen until the reply replaces them.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(true)

    }


    /**
     * Follows the same pattern as setLatLng: the value is stored even before the root exists, and
     * a page-1 reload happens only after it does.
     */
    fun setSort(sort:Int){
        this.sort = sort
        if (!isInitRoot()) return  //如果没有初始化过就结束
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(true)
    }

    /**
     * 订阅收到优惠券的通知(刷新页面)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopDetailActivity.GetYhqInfoEvent) {
        if (!isInitRoot()) return //如果没有初始化过就结束
        // Reloads page 1 with a size of (pageNum - 1) * 10 so every row already shown is fetched again
        // in one request. pageNum has already moved one past the last loaded page, so after two
        // pages (pageNum 3) this asks for 20 rows; the list stays at its length while coupon
        // received states update.
        requestData(true, ((pageNum - 1).coerceAtLeast(1) * 10))
    }

    /**
     * 请求网络数据
     */
    fun requestData(isFirst: Boolean, size: Int = 10) {
        if (!isInitRoot()) return //如果没有初始化过就结束
        // A reload resets pageNum to 1. A load-more keeps the value initViewData already advanced
        // to the next page.
        if (isFirst) {
            pageNum = 1
        }
        // The collect endpoint receives only page and limit. Location, sort, category, keyword and
        // coupon filters are not sent in this branch.
        if (entryType == ENTRY_TYPE_COLLECT) {//是否是收藏店铺列表进来的
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.collectShopList(
                page = pageNum,
                limit = size
            ), mContext, this, object : HttpObserver<BasePageInfoBean<ShopDetailInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<ShopDetailInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShopListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    val data = t.data
                    // When the reply has no data, neither the list nor pageNum changes.
                    data?.run {
                        initViewData(this)
                    }
                }

                // On error pageNum is left alone, so the next load-more requests the same page
                // again.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShopListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            })
        } else {
            // The pattern forces six decimal places, so 39.9 is sent as 39.900000.
            val format = DecimalFormat("#.000000")
            // Zero ids and an empty keyWord are sent as null, and isCoupon is 1 only for the YHQ
            // list. Example: categoryId 0 with keyWord "" sends neither filter.
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.shopList(
                page = pageNum,
                lat = format.format(lat),
                lon = format.format(lon),
                parentCategoryId = parentCategoryId.let { if(it==0) null else it },
                sort = sort,
                userId = userId.let { if(it==0) null else it },
                content = keyWord.let { if(it.isEmpty()) null else it },
                categoryId = categoryId.let { if(it==0) null else it },
                isCoupon = if (entryType == ENTRY_TYPE_YHQ) {1} else {null},
                limit = size
            ), mContext, this, object : HttpObserver<BasePageInfoBean<ShopDetailInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<ShopDetailInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShopListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    val data = t.data
                    data?.run {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShopListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            })
        }

    }

    /**
     * 请求回数据之后初始化界面
     */
    private fun initViewData(data: BasePageInfoBean<ShopDetailInfoBean>) {
        // Whether a reply is a first page comes from the reply's own pageNum, not from the isFirst
        // flag given to requestData. Example: a page-1 reply with 20 rows sets pageNum to 3. With
        // 7 rows, 7/10 is 0, raised to 1, giving 2. A page-2 reply moves pageNum from 2 to 3.
        val isFirst = data.pageNum == 1
        // pageNum always points at the next page to request: a reload from page 1 (the coupon event
        // asks for every row shown) sets it from the rows it returned, and any other reply bumps it.
        pageNum = if (isFirst) maxOf(data.list.size / 10, 1) + 1 else pageNum + 1
        //是否最后一页
        isLastPage = data.isIsLastPage
        //是否可以加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // The size is captured before addAll so the insert notification starts at the first new
        // row. Example: 10 shown plus 10 new gives an insert at position 10 with a count of 10.
        val over = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(over, data.list.size)
        }
        // Only a list that ends up empty shows the no-data view. An empty later page leaves the
        // existing rows in place.
        if (mList.isEmpty()) {//如果是空
            showEmptyNoDataView()
        }
    }

    /**
     * 初始化MainList列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, shops: ArrayList<ShopDetailInfoBean>): BaseRecyclerAdapter<ShopDetailInfoBean> {
        // Converted to pixels once and shared by every row's rounded image.
        val rixs = StringUtil.dp2px(6f)//圆角
        val adapter = object : BaseRecyclerAdapter<ShopDetailInfoBean>(R.layout.shop_item_shop_list, shops) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Rows whose holder is not a MainViewHolder are left unbound.
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = shops[position]
                    // The marker appears only in the collected-shops list and is hidden in every
                    // other entry type.
                    itemView.findViewById<ImageView>(R.id.jindian_tip_img).visibility = if(entryType == ENTRY_TYPE_COLLECT){ View.VISIBLE }  else { View.GONE }
                    // Only the first photo from the logo is shown. With no photo, the default
                    // drawable is used so a reused row does not keep another shop's image.
                    val images = AppUtil.getPhotoRealList(bean.logo)//获取图片的集合
                    if (images.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.img_shop_waimai).setImageURLRound(images[0], rixs)
                    } else {
                        itemView.findViewById<ImageView>(R.id.img_shop_waimai).setImageURLRound(R.drawable.default_add_img, rixs)
                    }
                    itemView.findViewById<TextViewApp>(R.id.xiuxi_tip_text_waimai).apply {
                        // Status 0 shows the resting tag, and any other status hides it.
                        visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                        text = "休息中"
                    }
                    itemView.findViewById<TextViewApp>(R.id.shop_name_text).text = bean.name    //店家名字
                    itemView.findViewById<StarLayout>(R.id.star_layout).showScore(bean.score)   // score：平均评分
                    itemView.findViewById<TextViewApp>(R.id.yueshou_num_text).text = "已售" + bean.saleNum + "单"  //销售量
                    // DistanceUtil returns metres, so dividing by 1000 gives kilometres. Example:
                    // 1530 m becomes 1.53 before formatPrice.
                    val juli = DistanceUtil.getDistance(LatLng(getLatitude(mContext), getLongitude(mContext)), LatLng(bean.lat, bean.lon))
                    itemView.findViewById<TextViewApp>(R.id.juli_text).text = "${AppUtil.formatPrice(juli / 1000f)}km"  //距离
                    itemView.findViewById<TextViewApp>(R.id.qisong_price_text).text = "${AppUtil.formatPriceWithRmb(bean.startPrice)}起送"   //startPrice：起送费用
                    // Only a fee of exactly 0.0 shows the free-delivery text.
                    itemView.findViewById<TextViewApp>(R.id.peisongfei_text).text = if (bean.money == 0.0) "免配送费" else "配送费${AppUtil.formatPriceWithRmb(bean.money)}"//配送费
                    itemView.findViewById<TextViewApp>(R.id.songdashijian_text).text = "${AppUtil.formatPrice(bean.duration)}分钟"    //送达时间

                    //isBetweenRange ：是否在送餐范围内 0:不在 1：在
                    itemView.findViewById<TextViewApp>(R.id.chaochufanwei_text).let {//超出范围
                        // isBetweenRange 0 hides the delivery time and shows the out-of-range
                        // label. Any other value does the reverse.
                        if (bean.isBetweenRange == 0) {
                            itemView.findViewById<TextViewApp>(R.id.songdashijian_text).visibility = View.GONE
                            it.visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.songdashijian_text).visibility = View.VISIBLE
                            it.visibility = View.GONE
                        }

                    }
                    //优惠信息
                    itemView.findViewById<AutoLineLayout>(R.id.action_auto_layout).removeAllViews()
                    // The removal just above is required because holders are reused, and a
                    // recycled row would otherwise keep the previous shop's tags. Each discount
                    // becomes one tag reading 满{useCondition}减{reducePrice}.
                    bean.discountList.forEach {
                        val actionItem = ActionItemLayout(mContext)
                        actionItem.findViewById<TextViewApp>(R.id.action_tip_text).text = "满${
                        AppUtil.formatPrice(it.useCondition)
                        }减${AppUtil.formatPrice(it.reducePrice)}"
                        itemView.findViewById<AutoLineLayout>(R.id.action_auto_layout).addView(actionItem)
                    }
                    // When there are no discounts the container is collapsed, so no empty space is
                    // left in the row.
                    if (bean.discountList.isEmpty()) {
                        itemView.findViewById<AutoLineLayout>(R.id.action_auto_layout).visibility = View.GONE
                    } else {
                        itemView.findViewById<AutoLineLayout>(R.id.action_auto_layout).visibility = View.VISIBLE
                    }
                    // 优惠券信息
                    //只需要前两条数据
                    itemView.findViewById<AutoLineLayout>(R.id.yhq_auto_layout).removeAllViews()
                    // Every coupon is iterated, but only indices 0 and 1 are added. Example: a
                    // shop with three coupons shows two.
                    bean.couponList.forEachIndexed { index, it ->
                        if (index <= 1) {
                            val yhqItem = ShopYhqItemLayout(mContext)
                            yhqItem.findViewById<TextViewApp>(R.id.money_tip_text).text = AppUtil.RMBTip
                            yhqItem.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPrice(it.money)
                            yhqItem.findViewById<TextViewApp>(R.id.tip_text).text = "满${AppUtil.formatPrice(it.useCondition)}可用"
                            // Marked selected when isAlreadyReceive is nonzero. The reload in
                            // eventInfo refreshes this state after a coupon is received.
                            yhqItem.findViewById<ImageView>(R.id.text_item).isSelected = it.isAlreadyReceive != 0

                            itemView.findViewById<AutoLineLayout>(R.id.yhq_auto_layout).addView(yhqItem)
                        }
                    }
                    // Visibility depends on whether any coupon exists, not on how many were added.
                    if (bean.couponList.isEmpty()) {
                        itemView.findViewById<AutoLineLayout>(R.id.yhq_auto_layout).visibility = View.GONE
                    } else {
                        itemView.findViewById<AutoLineLayout>(R.id.yhq_auto_layout).visibility = View.VISIBLE
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped before the detail screen opens.
                if (AppUtil.isFastClick()) {
                    return
                }
                val shopInfo = shops[position]
                // Opens the detail screen with the shop id and this list's entryType.
                ShopDetailActivity.newInstance(mContext, shopInfo.id, entryType)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // Draws a thin gray divider inset 12dp on both sides, with no line after the last row.
        val itemDecoration = LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false)
            .setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(itemDecoration)
        // Setting the change duration to 0 makes item-change animations instant, so rebinding rows
        // on a reload does not animate.
        val itemAnimator = recyclerView.itemAnimator//关闭item变更动画
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The ids looked up in this class (srl, recycler_view, root_layout) must exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

}
