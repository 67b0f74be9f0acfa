/*
 * Shows the signed-in user's saved delivery addresses as a paged list and lets the user either
 * edit them or pick one for another screen. Each page request goes through requestData, and
 * initViewData merges the reply into mList, which is the same list the adapter renders, so every
 * change to it is followed by a notify call. In select mode, tapping a row posts a
 * SearchAddressEvent tagged with the caller's eventType and closes the screen. When opened from
 * the main screen, a province/city/county picker is shown, and the chosen county is geocoded
 * through Baidu; GeoListener posts the county, and coordinates when found, before closing. The
 * picker's starting position comes from the option1–option3 indices, which a background search
 * fills from the county passed in.
 */
package minotro.hzy.app.shop.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity

import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.baidumaplibrary.OptionData
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLocationDesc
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收货地址列表
 */
class AddressListActivity : AppBaseActivity() {
    /**
     * Entry types decide what a row tap does and whether the location bar is shown.
     */
    companion object {
        const val ENTRY_TYPE_ADDRESS_LIST = 0x00//收货地址列表
        const val ENTRY_TYPE_SELECT_ADDRESS = 0x01//选择地址

        /**
         * Every argument travels as an Intent extra under the key onCreate reads back. An empty
         * county makes initView fall back to the device's current district.
         */
        fun newInstance(
            mContext: Context,
            entryType: Int,
            title: String,
            shopId: Int,
            eventType: String,
            isFromMain: Boolean = false,
            county: String = ""
        ) {
            mContext.startActivity(
                Intent(mContext, AddressListActivity::class.java).putExtra("title", title)
                    .putExtra("entryType", entryType)
                    .putExtra("shopId", shopId)
                    .putExtra("eventType", eventType)
                    .putExtra("isFromMain", isFromMain)
                    .putExtra("county", county)
            )
        }
    }

    /**
     * Carries no data; posting any instance makes eventInfo reload the list from page 1.
     */
    class RefreshAddressList

    /**
     * Defaults here are replaced in onCreate by the extras when present.
     */
    private var entryType = ENTRY_TYPE_ADDRESS_LIST
    private var mAdapter: BaseRecyclerAdapter<AddressListBean>? = null
    private var title = ""
    private var eventType = ""
    private var shopId = 0
    private var county = ""
    /**
     * The adapter is given this same instance, so rows always mirror its contents.
     */
    private val mList = arrayListOf<AddressListBean>()

    override fun getLayoutId() = R.layout.shop_activity_address_list

    override fun getEmptyLayout() = findViewById<SmartRefreshLayout>(R.id.srl)


    /**
     * Extras are copied into fields before super.onCreate so they already hold the caller's values
     * when the base onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        eventType = intent.getStringExtra("eventType")
        county = intent.getStringExtra("county")
        shopId = intent.getIntExtra("shopId", shopId)
        entryType = intent.getIntExtra("entryType", entryType)
        // isFromMain is declared further down with initializer false; property initializers run at
        // construction, so the default is in place before this read.
        isFromMain = intent.getBooleanExtra("isFromMain", isFromMain)
        super.onCreate(savedInstanceState)
    }

    /**
     * Province, city and county indices into the OptionData lists, used as the picker's initial
     * selection; the Id fields hold the matching area ids.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    /**
     * 根据传入的值，去初始化对应的地址
     */
    private fun initAddressOption(county: String) {
        // Outside the main-screen entry the indices stay 0, so the picker opens on the first
        // entries.
        if (!isFromMain) return
        // Loading and searching the area tree runs on a background executor; the fields are
        // written from that thread and read later when the picker opens.
        ExecutorObj.newExecutorService().execute {
            OptionData.getAreaList(mContext)
            if (county.isNotEmpty()) {
                // k turns 1 on a match, and the outer loops check it to stop. Example: if the
                // county is the third district of the second city of the first province, the
                // indices become 0, 1 and 2.
                var k = 0//是否已找到
                for (option1Int in 0 until OptionData.getAreaList1().size) {//省级
                    if (k != 0) break
                    val option1 = OptionData.getAreaList1()[option1Int]
                    val option11 = option1.child.size
                    for (option2Int in 0 until option11) {//市级
                        if (k != 0) break
                        val option2 = option1.child[option2Int]
                        val option22 = option2.child.size
                        // The first match in province-then-city order wins, so a county name
                        // repeated in another province is never chosen.
                        for (option3Int in 0 until option22) {//区县级
                            val option3 = option2.child[option3Int]
                            if (option3.name == county) {
                                this@AddressListActivity.option1 = option1Int
                                option1Id = option1.id
                                this@AddressListActivity.option2 = option2Int
                                option2Id = option2.id
                                this@AddressListActivity.option3 = option3Int
                                option3Id = option3.id
                                k = 1
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        // The city selector appears only when opened from the main screen.
        findViewById<TextViewApp>(R.id.select_city_text).visibility =
            if (isFromMain) View.VISIBLE else View.GONE
        // The resolved county is both shown on the selector and used to preset the picker.
        if (county.isEmpty())
            county = getDistrictLocation(this)
        initAddressOption(county)
        findViewById<TextViewApp>(R.id.select_city_text).text = county
        findViewById<TextViewApp>(R.id.select_city_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            showChoose(findViewById(R.id.select_city_text))
        }

        // The location bar is hidden in list mode and shown in select mode.
        if (entryType == ENTRY_TYPE_ADDRESS_LIST) {
            //展示地址
            findViewById<LinearLayout>(R.id.dingwei_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.dingwei_layout).visibility = View.VISIBLE
        }


        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "新建地址"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Id 0 with no bean opens the editor for a new address.
            AddressUpdateActivity.newInstance(mContext, 0, null)
        }
        mAdapter = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mList)

        findViewById<TextViewApp>(R.id.address_area_text_top).text = getLocationDesc(mContext)
        findViewById<TextViewApp>(R.id.chongxindingwei_address_top).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The "定位中..." placeholder also marks a locate in progress, so taps while it shows
            // post no further RefreshLocation; the RefreshLocation subscriber below replaces the
            // text.
            if (findViewById<TextViewApp>(R.id.address_area_text_top).text.toString() != "定位中...") {
                findViewById<TextViewApp>(R.id.address_area_text_top).text = "定位中..."
                EventBus.getDefault()
                    .post(BaiduUtil.RefreshLocation().apply { clickRetryLocation = true })
            }
        }


        // Pull-to-refresh restarts at page 1; load-more asks for the pageNum that initViewData has
        // already advanced.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
        initData()
    }


    private fun initData() {
        showEmptyLoading()
        requestData(true)
    }


    /**
     * Called from the empty/error view and repeats the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AddressListActivity.RefreshAddressList) {
        // With rows already shown, the list stays visible while the reload runs instead of
        // switching to the loading view.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(true)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation) {
        findViewById<TextViewApp>(R.id.address_area_text_top).text = getLocationDesc(mContext)
    }

    /**
     * 获取地址列表
     */
    private fun requestData(isFirst: Boolean) {
        // pageNum is inherited; it is reset only for a first-page request, and otherwise the value
        // advanced by the last reply is sent.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().addressList(getUserId(mContext), pageNum), mContext,
            this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                    // The shared success handling on the refresh layout runs before the data
                    // check, so it runs even when data is null.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@AddressListActivity,
                        findViewById(R.id.srl)
                    )
                    val data = t.data
                    // A reply with null data leaves the list, pageNum and load-more state
                    // unchanged.
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@AddressListActivity,
                        errorInfo,
                        findViewById(R.id.srl)
                    )
                }
            })
    }


    /**
     * Example: page 1 with 10 items clears the list, adds 10, calls notifyDataSetChanged and sets
     * pageNum to 2; page 2 with 10 items inserts at positions 10–19 via
     * notifyItemRangeInserted(10, 10) and sets pageNum to 3.
     */
    private fun initViewData(data: BasePageInfoBean<AddressListBean>) {
        //Head
        val isHead = data.pageNum == 1
        //Page
        pageNum++
        //isLastPage
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server reports the last page and back on when a later
        // reply says otherwise.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!(isLastPage))
        //添加数据
        if (isHead) mList.clear()
        val startPosition = mList.size
        mList.addAll(data.list)
        if (isHead)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(startPosition, data.list.size)
        // The empty view appears only when the whole list is empty after merging, not when a later
        // page adds nothing.
        if (mList.isEmpty())
            showEmptyNoDataView()
    }

    /**
     * Holds the activity through a WeakReference so a pending geocode callback does not keep it
     * alive; if it has been collected, the result is dropped and nothing is posted.
     */
    private class GeoListener(
        val county: String,
        val eventType: String,
        activity: AddressListActivity
    ) : OnGetGeoCoderResultListener {
        val weakReference = WeakReference(activity)

        /**
         * Only forward geocoding is requested, so reverse results are ignored.
         */
        override fun onGetReverseGeoCodeResult(p0: ReverseGeoCodeResult?) {
        }

        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            val activity = weakReference.get()
            if (activity != null) {
                // A null result and a null location are handled alike: the event carries only the
                // county, with no coordinates, and the screen still closes.
                if (result == null) {
                    //没有定位成功
                    SearchAddressEvent().run {
                        val address = AddressListBean()
                        address.county = county
                        setAddressInfo(address)
                        setEventType(this@GeoListener.eventType)
                        EventBus.getDefault().post(this)
                    }
                    activity.finish()
                    return
                }
                LogUtil.show("result:" + result.location, "map")
                if (result.location == null) {
                    //没有定位成功
                    SearchAddressEvent().run {
                        val address = AddressListBean()
                        address.county = county
                        setAddressInfo(address)
                        setEventType(this@GeoListener.eventType)
                        EventBus.getDefault().post(this)
                    }
                    activity.finish()
                    return
                }
                // On success the event carries the county with the geocoded latitude and
                // longitude.
                SearchAddressEvent().run {
                    val address = AddressListBean()
                    address.county = county
                    address.lat = result.location.latitude
                    address.lon = result.location.longitude
                    setAddressInfo(address)
                    setEventType(this@GeoListener.eventType)
                    EventBus.getDefault().post(this)
                }
                activity.finish()
            }
        }

    }

    /**
     * Created on the first picker selection and released in onDestroy.
     */
    private var geocoder: GeoCoder? = null
    private var isFromMain = false
    /**
     * 初始化地址列表
     */
    private fun initMainRecyclerAdapter(
        rv: RecyclerView,
        list: ArrayList<AddressListBean>
    ): BaseRecyclerAdapter<AddressListBean> {
        // Rows bind from the same list that requestData fills, looked up by adapter position.
        val adapter = object :
            BaseRecyclerAdapter<AddressListBean>(R.layout.shop_item_address_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]

                    // The tag label is hidden first so a recycled row never keeps a label from an
                    // earlier item.
                    holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility =
                        View.GONE
                    // Tag 0 shows 家, 1 shows 公司, 2 shows 学校; any other value leaves the label
                    // hidden.
                    when (bean.tag) {
                        0 -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).text = "家"
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility =
                                View.VISIBLE
                        }
                        1 -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).text = "公司"
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility =
                                View.VISIBLE
                        }
                        2 -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).text = "学校"
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility =
                                View.VISIBLE
                        }

                        else -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility =
                                View.GONE
                        }
                    }

                    // The edit icon opens the editor with the row's id and bean in both entry
                    // modes.
                    holder.itemView.findViewById<ImageView>(R.id.address_bianji).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        AddressUpdateActivity.newInstance(mContext, bean.id, bean)
                    }


                    // Province, city, county, area and street are joined with no separator, and
                    // any part matching getKeyWord() is highlighted in main_color.
                    holder.itemView.findViewById<TextViewApp>(R.id.address_area_text).text =
                        AppUtil.putStrSearch(
                            mContext,
                            getKeyWord(),
                            bean.province + bean.city + bean.county + bean.area + bean.address,
                            R.color.main_color
                        )
                    holder.itemView.findViewById<TextViewApp>(R.id.address_name_text).text =
                        AppUtil.putStrSearch(
                            mContext,
                            getKeyWord(),
                            bean.linkman,
                            R.color.main_color
                        )
                    holder.itemView.findViewById<TextViewApp>(R.id.address_phone_text).text =
                        AppUtil.putStrSearch(
                            mContext,
                            getKeyWord(),
                            bean.mobile,
                            R.color.main_color
                        )
                }
            }
        }
        adapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // In select mode the chosen bean goes back through SearchAddressEvent tagged with
                // this screen's eventType and the screen closes; in list mode the tap opens the
                // editor.
                if (entryType == ENTRY_TYPE_SELECT_ADDRESS) {//点击返回选中的地址
                    SearchAddressEvent().run {
                        setAddressInfo(bean)
                        setEventType(this@AddressListActivity.eventType)
                        EventBus.getDefault().post(this)
                    }
                    finish()
                } else {
                    AddressUpdateActivity.newInstance(mContext, bean.id, bean)
                }

            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setShowLastLine(true).setSpan(R.dimen.dp_05)
                .setRightPadding(R.dimen.dp_12).setLeftPadding(R.dimen.dp_12)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // The non-null assertion requires the RecyclerView to have an item animator; it throws if
        // the animator has been removed.
        val itemAnimator = rv.itemAnimator!!
        itemAnimator.changeDuration = 0//防止刷新闪烁

        rv.layoutManager = linearLayoutManager
        rv.adapter = adapter
        return adapter

    }


    /**
     * Hides the keyboard and makes sure the area lists are loaded before opening the picker at the
     * saved option1–option3 position.
     */
    private fun showChoose(tv: TextView) {
        AppUtil.hideInput(this)
        OptionData.getAreaList(mContext)
        // 条件选择器
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3, OptionData.getAreaList1(),
            OptionData.getAreaList2(), OptionData.getAreaList3(),
            OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, _, v ->
                //返回的分别是三个级别的选中位置
                val str =
                    OptionData.getAreaList1()[options1].name + OptionData.getAreaList2()[options1][options2].name +
                            OptionData.getAreaList3()[options1][options2][options3].name
                // Ids and indices are stored so the next opening of the picker starts from this
                // choice.
                option1Id = OptionData.getAreaList1()[options1].id
                option2Id = OptionData.getAreaList2()[options1][options2].id
                option3Id = OptionData.getAreaList3()[options1][options2][options3].id
                tv.text = OptionData.getAreaList3()[options1][options2][options3].name
                val tx = OptionData.getAreaList3()[options1][options2][options3].name
                this@AddressListActivity.option1 = options1
                this@AddressListActivity.option2 = options2
                this@AddressListActivity.option3 = options3
                // The listener is attached only once, when the geocoder is first created, and it
                // keeps the county name and eventType it was built with.
                if (geocoder == null) {
                    geocoder = GeoCoder.newInstance()
                    geocoder?.setOnGetGeoCodeResultListener(
                        GeoListener(
                            tx,
                            eventType,
                            this
                        )
                    )
                }
                // The chosen city name and county name form the geocode query; its answer arrives
                // in GeoListener.onGetGeoCodeResult, which posts the event and finishes the
                // activity.
                geocoder?.geocode(
                    GeoCodeOption()
                        .city(OptionData.getAreaList2()[options1][options2].name).address(tx)
                )
            }).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The geocoder is released after the base teardown, and the reference is kept.
        geocoder?.destroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
