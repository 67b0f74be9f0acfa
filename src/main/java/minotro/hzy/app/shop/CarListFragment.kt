/*
 * Shows the shopping cart as a paged list of shop entries, each holding its goods, and lets the
 * user select goods to check out or delete. Pages come from carList through requestData, and
 * initViewData appends them to mList, building fee and discount rows for each entry's priceList.
 * Selected goods are kept in mListId, which the select-all, buy and delete handlers share. After
 * each change, isAllSelect and calcPrice refresh the bottom bar from that list. The root layout is
 * built lazily once the fragment is visible, so most view methods return early until isInitRoot()
 * is true, and the cart is reloaded from page one after checkout, a delete or an
 * OrderSureActivity.OrderPaySuccessEvent.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarListFragment : BaseFragment() {
    /**
     * onCreate fills objectId, entryType and isSearch from the arguments that newInstance stores.
     */
    private var objectId = 0
    private var entryType = 0
    private var isSearch = false
    /**
     * Set when the buy button opens checkout; onResume clears it and reloads the cart.
     */
    internal var isCheckoutStarted = false

    /**
     * Shop entries in load order; this is also the outer adapter's backing list, so every change
     * to it needs a matching notify call.
     */
    val mList = ArrayList<CarInfoBean>()
    /**
     * Goods currently selected across all shops. The select-all handler removes a good before
     * adding it, so each good appears once; isAllSelect depends on that when it compares this size
     * with the total goods count.
     */
    val mListId = ArrayList<GoodInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.shop_good_fragment_car_list
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.srl)
    }

    companion object {
        /**
         * Each value goes under the key that onCreate reads back; a fragment created without
         * arguments keeps 0, 0 and false.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch: Boolean): CarListFragment {
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)
            val fragment = CarListFragment()
            fragment.arguments = args
            return fragment
        }

        const val ENTRY_TYPE_MAIN = 0
        const val ENTRY_TYPE_NORMAL = 1
        const val ENTRY_TYPE_SEARCH = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            entryType = arguments!!.getInt("entryType")
            isSearch = arguments!!.getBoolean("isSearch")
        }

    }

    /**
     * Scrolls to the top and starts a refresh at once. The header's maximum drag rate is lowered
     * to 1 for that refresh and then set back to 2.5. Nothing happens before the root layout
     * exists.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    internal lateinit var mAdapter: BaseRecyclerAdapter<CarInfoBean>

    /**
     * Builds the root layout the first time the fragment becomes visible after its view exists;
     * onCreateView covers the case where it is already visible when the view is made.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Label last passed to changeTextStatus; a successful delete resets its text.
     */
    private var bianjiText: TextView? = null

    /**
     * A visible delete bar means the cart is in edit mode, so the label offered is the one that
     * ends it; before the root layout exists, the default label is returned.
     */
    fun returnSubTitle(): String {
        if (isInitRoot()) {
            if (mView!!.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE) {
                return "完成"
            }
        }
        return "管理"

    }

    /**
     * Toggles between the price bar and the delete bar and writes the matching label into
     * textview. The view is kept in bianjiText even when the cart is empty, so a later successful
     * delete can still reset its label.
     */
    fun changeTextStatus(textview: TextView) {
        if (!isInitRoot()) return
        bianjiText = textview
        if (mList.isEmpty()) return
        if (mView!!.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE) {
            textview.text = "管理"
            mView!!.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
            mView!!.findViewById<LinearLayout>(R.id.price_layout_parent).visibility = View.VISIBLE
        } else {
            textview.text = "完成"
            mView!!.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
            mView!!.findViewById<LinearLayout>(R.id.price_layout_parent).visibility = View.GONE
        }

    }

    override fun initView(mView: View) {

        mView.findViewById<TextViewApp>(R.id.buy_text).setOnClickListener {
            // With an empty cart the button does nothing; with goods but no selection, it only
            // shows a toast.
            if (mList.isEmpty()) return@setOnClickListener
            if (mListId.isEmpty()) {
                mContext!!.showToast("请至少选择一个")
            } else {
                // selected goods grouped by shop; each shop keeps only its selected goods
                val list = mListId
                    .groupBy { it.shopId }
                    .map { map ->
                        map.key to map.value
                    }
                    .toMap()
                val orderList = ArrayList<CarInfoBean>()
                for (map in list) {
                    if (map.value.isNotEmpty()) {
                        val key = map.key
                        // Each matching entry has its goodsList replaced by the selected goods, so
                        // mList itself now holds only those. For example, shop 3 with goods a, b
                        // and c, where only b is selected, leaves entry 3 holding just b.
                        for (i in mList.size - 1 downTo 0) {
                            val info = mList[i]
                            if (info.id == key) {
                                info.goodsList.clear()
                                info.goodsList.addAll(map.value)
                                orderList.add(info)
                            }
                        }
                    }


                }

                // Set before checkout opens so that onResume knows, on return, that the entries
                // were narrowed.
                isCheckoutStarted = true
                OrderSureActivity.newInstance(
                    mContext!!,
                    0,
                    orderList
                )
            }

        }
        mView.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener {
            // The confirmation and the delete request happen only when something is selected.
            if (!mListId.isEmpty()) {
                showYesOrNo("订单", "确定删除所选宝贝？") {
                    requestDeleteComment()
                }
            }

        }
        mView.findViewById<TextViewApp>(R.id.quanxuan_text).setOnClickListener {
            // The button does nothing while the cart is empty.
            if (mList.size > 0) {
                // A selected select-all button means every good is already chosen, so a tap clears
                // every selection instead.
                if (mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected) {
                    for (mInfo in mList) {
                        mInfo.isSelectBase = false
                        for (info in mInfo.goodsList) {
                            info.isSelectBase = false
                            mListId.remove(info)
                        }
                    }

                } else {

                    for (i in mList.size - 1 downTo 0) {
                        val info = mList[i]
                        info.isSelectBase = true
                        for (j in info.goodsList.size - 1 downTo 0) {
                            val good = info.goodsList[j]
                            // Removing before adding keeps a good that was already selected from
                            // being listed twice.
                            mListId.remove(good)
                            good.isSelectBase = true
                            mListId.add(good)
                        }

                    }


                }
                // The adapter is refreshed first; then the select-all state, the delete state and
                // the total are derived from the new mListId.
                mAdapter.notifyDataSetChanged()
                isAllSelect()
                calcPrice()
            }
        }
        mView.findViewById<TextViewApp>(R.id.total_price_text).text =
            AppUtil.formatPriceWithRmb(0.0)
        val mContext = mContext!!
        // mAdapter is first assigned here, so reset, initViewData and the select-all handler must
        // not run before initView.
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById(R.id.recycler_view), mList)

        // Pull-to-refresh reloads from page one; load-more asks for the next page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Sends the cart ids of every selected good in one delete request, with a loading dialog
     * shown.
     */
    fun requestDeleteComment() {
        mContext!!.showDialogLoading(true)
        // comma-separated cart ids of the selected goods
        var list: String = ""
        for (bean in mListId) {
            // A comma goes only before the second and later ids, so ids 7 and 9 give "7,9".
            list = if (TextUtils.isEmpty(list)) {
                "$list${bean.shoppingCartId}"
            } else {
                "$list,${bean.shoppingCartId}"
            }
        }
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteCarList(list),
            mContext,
            this,
            object : HttpObserver<String>(mContext!!) {
                // On success, the price bar replaces the delete bar, and the select controls and
                // the changeTextStatus label are reset before the selection is dropped.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext!!, (this@CarListFragment), null, 1)
                    mView!!.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                    mView!!.findViewById<LinearLayout>(R.id.price_layout_parent).visibility = View.VISIBLE
                    mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
                    mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
                    mView!!.findViewById<TextViewApp>(R.id.delete_text).isSelected = false

                    bianjiText?.text = "管理"

                    mListId.clear()
                    // The shops' packing, 满减 and the total follow the lines left only as the server
                    // counts them: the cart is reloaded as on its first load.
                    showEmptyLoading()
                    requestData(true)
                }


                // On failure, the selection and the bars stay as they were, so the delete can be
                // tried again.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, (this@CarListFragment), errorInfo, null, 1)
                }

            }
        )
    }

    /**
     * The first load shows the loading view and asks for page one; retry does the same.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // The cart entries were narrowed to the selected goods for checkout, so the full cart is
        // loaded again on return.
        if (isCheckoutStarted) {
            isCheckoutStarted = false
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Takes one page of cart entries: when isFirst is true the page replaces the list, otherwise
     * it is appended. pageNum rises after each page, so requestData(true) sets it to 1, this makes
     * it 2, and a later requestData(false) asks for page 2.
     */
    fun initViewData(
        isFirst: Boolean,
        data: BasePageInfoBean<CarInfoBean>
    ) {
        pageNum = pageNum + 1
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server marks the page as the last one.
        this@CarListFragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) {
            // reset clears the selection and the edit state, and calcPrice then shows a zero total
            // because nothing is selected. Both run on the old entries before mList is emptied.
            reset()
            calcPrice()
            mList.clear()
        }

        val size = mList.size
        data.list.forEach {
            // priceList is rebuilt from the entry's own fields. Rows named 包装费 (from packagePrice)
            // and 配送费 (from money) are always added, and a discount row marked isManjian = 1 is
            // added only when discountPrice is above 0. For example, packagePrice 2, money 5 and
            // discountPrice 0 give two rows.
            it.priceList.clear()

            val nameArray = arrayOf("包装费", "配送费")
            val priceArray = arrayOf(it.packagePrice, it.money)
            for ((index1, item) in nameArray.withIndex()) {
                val priceInfo = GoodInfoBean()
                priceInfo.name = item
                priceInfo.price = priceArray[index1]
                it.priceList.add(priceInfo)
            }
            if (it.discountPrice > 0) {
                val priceInfo = GoodInfoBean()
                priceInfo.name = "满减优惠"
                priceInfo.price = it.discountPrice
                priceInfo.isManjian = 1
                it.priceList.add(priceInfo)
            }
        }
        mList.addAll(data.list)
        // A first page redraws every row; a later page only inserts its rows after the old size.
        if (isFirst) {
            mAdapter.notifyDataSetChanged()
        } else {
            if (data.list != null) {
                mAdapter.notifyItemRangeInserted(size, data.list!!.size)
            }
        }
        // If the cart is still empty after the merge, the no-data view is shown.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        bianjiVisibility()
    }

    /**
     * Leaves edit mode and drops every selection, clearing the edit and selection flags on each
     * shop entry.
     */
    private fun reset() {
        if (!isInitRoot()) return
        mView!!.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.price_layout_parent).visibility = View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
        mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
        mView!!.findViewById<TextViewApp>(R.id.delete_text).isSelected = false

        mListId.clear()
        for (info in mList) {
            info.isShowBianjiBase = false
            info.isSelectBase = false
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * On this event the cart is reloaded from page one without the loading view, but only once the
     * root layout exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderSureActivity.OrderPaySuccessEvent) {
        if (!isInitRoot()) return
        requestData(true)
    }

    /**
     * When isFirst is true, paging restarts at page 1; otherwise the current pageNum is requested.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().carList(pageNum),
            mContext,
            this,
            PageListObserver(this, isFirst, mContext)
        )
    }

    /**
     * Only a CarListActivity host gets its edit button shown; other hosts are left alone.
     */
    private fun bianjiVisibility() {
        if (activity != null) {
            val mContext = mContext
            if (mContext is CarListActivity) {
                mContext.setBianjiVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Sets the bottom bar from mListId. The delete button is selected whenever anything is chosen,
     * and select-all switches to 清空 only when the selection count equals the goods count over all
     * shops. For example, shops with 2 and 3 goods and 5 selected give 清空, while 4 selected give
     * 全选.
     */
    fun isAllSelect() {
        if (!isInitRoot()) return
        if (mListId.size > 0) {
            mView!!.findViewById<TextViewApp>(R.id.delete_text).isSelected = true
            var size: Int = 0
            for (info in mList) {
                size += info.goodsList.size
            }
            if (mListId.size == size) {
                mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = true
                mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).text = "清空"
            } else {
                mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
                mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
            }
        } else {
            mView!!.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
            mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
            mView!!.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
        }
    }

    /**
     * The total is each selected good's price times its quantity, with a quantity of 0 counted as
     * 1, plus the fees of each shop that has a selection. For example, a good at 10 with numGood 2
     * and one at 5 with numGood 0 give 25 before fees.
     */
    fun calcPrice() {
        if (!isInitRoot()) return
        var price: Double = 0.0
        for (bean in mListId) {
            price += bean.price * (if (bean.numGood == 0) 1 else bean.numGood)
        }
        // the shop's fees minus its discount are added once for each shop with a selected good
        for (data in mList) {
            if (mListId.any { it.shopId == data.id }) {
                // With packagePrice 2, money 5 and discountPrice 3, the shop adds 4, however many
                // of its goods are selected.
                price += data.packagePrice + data.money - data.discountPrice
            }

        }
        mView!!.findViewById<TextViewApp>(R.id.total_price_text).text =
            AppUtil.formatPriceWithRmb(price)

    }


    /**
     * Sets up the outer cart list with 12 dp top padding, a 6 dp spacing passed to
     * CarListMainAdapter and a vertical layout. A change duration of 0 makes rebinding after
     * selection changes finish at once. Tapping an entry opens its shop by info.id, unless
     * AppUtil.isFastClick() is true.
     */
    private fun initMainRecyclerAdapter(
        mContext: BaseActivity,
        mRecyclerView: RecyclerView,
        list: ArrayList<CarInfoBean>
    ): BaseRecyclerAdapter<CarInfoBean> {
        var mAdapter1: BaseRecyclerAdapter<CarInfoBean>? = null
        mRecyclerView.setPadding(0, StringUtil.dp2px(12f),0,0)
        val space = StringUtil.dp2px(6f)
        mAdapter1 = CarListMainAdapter(
            this,
            list,
            mContext,
            mAdapter1,
            space,
            R.layout.shop_good_item_car_list,
            list
        )
        mAdapter1.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                ShopDetailActivity.newInstance(this@CarListFragment.mContext!!, info.id)

            }

        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.itemAnimator!!.changeDuration = 0
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter1
        return mAdapter1
    }

    /**
     * Builds the list of one shop's goods inside its entry and passes outInfo and outAdapter on to
     * ItemRecyclerAdapter along with this fragment. Nested scrolling is off, so the inner list
     * scrolls with the outer one. Tapping a good opens it by goodsId.
     */
    fun initMainItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: CarInfoBean,
        outList: ArrayList<CarInfoBean>,
        outAdapter:  BaseRecyclerAdapter<CarInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val space = StringUtil.dp2px(6f)
        var mAdapter: BaseRecyclerAdapter<GoodInfoBean>? = null
        mAdapter = ItemRecyclerAdapter(
            this,
            list,
            outInfo,
            mAdapter,
            outAdapter,
            space, R.layout.shop_good_item_car_item, list
        )
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                GoodDetailActivity.newInstance(this@CarListFragment.mContext!!, 0, bean.goodsId, null)

            }

        })
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Uses the same setup for a list of price rows; a tap on any row opens the entry's shop by
     * outInfo.id.
     */
    fun initMainPriceItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: CarInfoBean,
        outList: ArrayList<CarInfoBean>,
        outAdapter:  BaseRecyclerAdapter<CarInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        var mAdapter: BaseRecyclerAdapter<GoodInfoBean>? = null
        mAdapter = CarMainPriceItemAdapter(

            list, R.layout.shop_good_item_price_list, list
        )
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                ShopDetailActivity.newInstance(this@CarListFragment.mContext!!, outInfo.id)
            }

        })
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
