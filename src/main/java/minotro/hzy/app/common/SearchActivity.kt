/*
 * Runs a search screen that shows saved and hot keywords while the box is empty and switches to a
 * pager of result fragments once a search runs. Intent extras are read in onCreate. initView then
 * wires the listeners, asks the server for hot keywords, loads saved keywords from LitePal for
 * this type, and builds the pager. Every search path ends in insertHistory, which saves the
 * keyword, reloads the history, swaps the two panels and hands the keyword to each fragment in
 * mList. Clearing the box brings back the history panel only when every fragment reports its
 * no-data state.
 */
package minotro.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.shop.ShopListFragment

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.common_activity_search.*

import org.litepal.LitePal

class SearchActivity : AppBaseActivity() {

    companion object {
        const val SHOW_TYPE_ALL = 0
        const val SHOW_TYPE_SINGLE_ORDER = 1 //搜索订单
        const val SHOW_TYPE_SINGLE_GOOD = 2 //搜索商品
        const val SHOW_TYPE_SINGLE_SHOP = 3 //搜索商户
        /**
         * Cap on saved keywords per type: insertHistory deletes the oldest row when this many are
         * already stored.
         */
        const val MAX_NUM = 10
        /**
         * Packs every argument as an extra under the same key that onCreate reads back, so a new
         * key must be added in both places.
         */
        fun newInstance(mContext: Context, searchHint: String = "搜索", type: Int = 1,showType:Int = 0,parentCategoryId:Int = 0,
                        lat:Double = 0.0,lon:Double = 0.0,userId: Int=0,categoryId: Int = 0) {
            mContext.startActivity(Intent(mContext, SearchActivity::class.java)
                    .putExtra("searchHint", searchHint)
                    .putExtra("type", type)
                    .putExtra("showType",showType)
                    .putExtra("parentCategoryId",parentCategoryId)
                    .putExtra("categoryId",categoryId)
                    .putExtra("lat",lat)
                    .putExtra("lon",lon)
                    .putExtra("userId",userId))
        }
    }

    private var lat: Double = 0.0
    private var lon:  Double =0.0
    private var userId: Int = 0

    private var parentCategoryId: Int = 0
    private var categoryId: Int = 0
    private var searchHint: String = ""
    /**
     * Splits saved keywords into separate groups in LitePal: every query, delete and new row uses
     * "type=?" with this value.
     */
    var type: Int = 0
    private var showType: Int = 0

    /**
     * Holds saved keywords newest first, refilled by getHistoryData, and is the list the history
     * recycler adapter draws from.
     */
    val mListHistory = ArrayList<HistoryLitePal>()
    private val mListHot = ArrayList<KindInfoBean>()

    private lateinit var mAdapter: FragmentAdapter

    internal var recyclerDataHistory: HistorySearchRecyclerData? = null
    private var recyclerDataHot: HistoryHotSearchRecyclerData? = null

    /**
     * Result pages shown in the pager; insertHistory pushes the keyword into each one, and
     * afterTextChanged asks each one whether it is showing its empty state.
     */
    private val mList = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int {
        return R.layout.common_activity_search
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The fields are filled before super.onCreate, so any setup run during the base call sees the
     * intent values and not the defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lat = intent.getDoubleExtra("lat",lat)
        lon = intent.getDoubleExtra("lon",lon)
        userId = intent.getIntExtra("userId",userId)
        parentCategoryId = intent.getIntExtra("parentCategoryId",parentCategoryId)
        categoryId = intent.getIntExtra("categoryId",categoryId)
        type = intent.getIntExtra("type", type)
        showType = intent.getIntExtra("showType", showType)
        searchHint = intent.getStringExtra("searchHint")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        //历史记录
        recyclerDataHistory = HistorySearchRecyclerData(object : HistorySearchRecyclerData.HistoryClickListener {
            override fun clickItem(info: HistoryLitePal) {
                // A null keyword becomes an empty string, which insertHistory treats as a search
                // with no saved row.
                val keyword = info.getKeyword() ?: ""
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                AppUtil.hideInput(this@SearchActivity.getMContext())
                insertHistory(keyword)
            }
        })
        recyclerDataHistory?.initData(getMContext(), recycler_view_history, mListHistory)

        //热门搜索
        recyclerDataHot = HistoryHotSearchRecyclerData(object : HistoryHotSearchRecyclerData.HistoryClickListener {
            override fun clickItem(info: KindInfoBean) {
                val keyword = info.getName() ?: ""
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                AppUtil.hideInput(this@SearchActivity.getMContext())
                insertHistory(keyword)
            }
        })
        recyclerDataHot?.initData(getMContext(), recycler_view_hot, mListHot)

        search_edit.hint = searchHint
        // Rejects emoji input and caps the query at 1000 characters.
        search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))

        //搜索
        search_imgbtn.setOnClickListener {
            // Repeated taps within the fast-click window are ignored, so one tap does not save or
            // search twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(this@SearchActivity.getMContext())
            insertHistory(search_edit.text.toString())
        }
        search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(this@SearchActivity.getMContext())
            insertHistory(search_edit.text.toString())
        }

        //点击输入框的取消文字的点击
        search_edit.setOnTouchListener { //点击区域 == 删除区域
            // setRect handles a touch that lands on the delete icon area of the box.
            _, event ->
            setRect(this@SearchActivity, search_edit, event)
            // Returning false leaves the touch unconsumed, so the EditText still gets focus and
            // cursor handling.
            false
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val i = search_edit.text.length
                // An empty box alone does not bring history back: the result state is kept unless
                // all fragments show no data.
                if (i == 0) {
                    var isNoDataTipVisible = true
                    for (i in 0 until mList.size) {
                        // The result is ANDed across fragments. For example, if one fragment has
                        // results, the flag becomes false and the result panel stays visible.
                        isNoDataTipVisible = mList[i].emptyNoDataVisible() && isNoDataTipVisible
                    }
                    if (isNoDataTipVisible) {
                        history_layout.visibility = View.VISIBLE
                        viewpager_layout.visibility = View.INVISIBLE
                    }
                }
                // Runs on every edit so the trailing delete icon matches the current text.
                setDrawable(this@SearchActivity, this@SearchActivity.getMContext(), search_edit, R.drawable.ic_delete_gray)
            }

        })
        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(this@SearchActivity.getMContext())
                insertHistory(search_edit.text.toString())
            }
            // Returning false leaves the action unconsumed even after a search has run.
            false
        }

        //删除历史记录
        delete_history.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragment = AppTipDialogFragment.newInstance("是否删除历史搜索记录?")
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    // Removes only rows of the current type. The reload then finds an empty list
                    // and hides the history tip layout.
                    LitePal.deleteAll(HistoryLitePal::class.java,"type=?",type.toString())
                    getHistoryData()
                }
            }
            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }


        // Both loads are asynchronous and independent, so hot and history chips can appear in
        // either order. The pager is built right away.
        requestHotData()
        getHistoryData()
        // An empty listener makes the history panel take taps on its blank areas.
        history_layout.setOnClickListener { }
        initData()
    }

    private fun initData(){
        initViewpager()
    }

    override fun retry() {
        super.retry()

    }

    internal fun getHistoryData() {
        // Reads this type's rows newest first. The callback replaces mListHistory and redraws both
        // the recycler and the chip row from it.
        LitePal.where("type=?",type.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen {
            list ->
            list?.let {
                mListHistory.clear()
                mListHistory.addAll(list)
                recyclerDataHistory?.notifyDataSetChanged()
                // With no rows, the tip layout is hidden and chip rebuilding is skipped.
                if (mListHistory.isEmpty()) {
                    search_history_tip_layout.visibility = View.GONE
                    return@listen
                } else {
                    search_history_tip_layout.visibility = View.VISIBLE
                }

                // Old chips are removed first so repeated reloads do not stack duplicates.
                auto_layout_history.removeAllViews()
                val size = mListHistory.size
                for (i in 0 until size) {
                    val pal = mListHistory[i]
                    val historyLayout = HistoryLayout(this@SearchActivity.getMContext())
                    historyLayout.isClickable = true
                    val keyword = pal.getKeyword()

                    (historyLayout.findViewById(R.id.text_item) as TextViewApp).text = keyword
                    // Each chip captures its own keyword and searches with it exactly as a typed
                    // query would, which also moves it to the top of history.
                    historyLayout.setOnClickListener {
                        search_edit.setText(keyword)
                        search_edit.setSelection(keyword.length)
                        AppUtil.hideInput(this@SearchActivity.getMContext())
                        insertHistory(keyword)
                    }
                    auto_layout_history.addView(historyLayout)
                }
            }
        }
    }

    /**
     * Mirrors the history path for hot keywords: fills mListHot for the recycler, hides the hot
     * tip layout when empty, and otherwise rebuilds one chip per name.
     */
    private fun initViewDataHotList(data: MutableList<KindInfoBean>) {
        mListHot.clear()
        mListHot.addAll(data)
        recyclerDataHot?.notifyDataSetChanged()
        if (mListHot.isEmpty()) {
            search_history_tip_layout_hot.visibility = View.GONE
            return
        } else {
            search_history_tip_layout_hot.visibility = View.VISIBLE
        }

        auto_layout_history_hot.removeAllViews()
        for (i in mListHot.indices) {
            val pal = mListHot[i]
            val historyLayout = HistoryLayout(this@SearchActivity.getMContext())
            historyLayout.isClickable = true
            val keyword = pal.name

            (historyLayout.findViewById(R.id.text_item) as TextViewApp).text = keyword
            historyLayout.setOnClickListener {
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                AppUtil.hideInput(this@SearchActivity.getMContext())
                insertHistory(keyword)
            }
            auto_layout_history_hot.addView(historyLayout)
        }
    }

    private fun requestHotData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.hotSearchList(), getMContext(), this,
                object : HttpObserver<MutableList<KindInfoBean>?>(getMContext()) {
                    override fun next(t: BaseResponse<MutableList<KindInfoBean>?>) {
                        // The common success handling runs first. A null data field then leaves
                        // the hot list as it was.
                        BaseRequestUtil.nextInfoCommon(this@SearchActivity.getMContext(), this@SearchActivity, null, 1)
                        t.data?.let { initViewDataHotList(it) }
                    }

                    override fun error(errorInfo: String?) {
                        // Failures go to the shared error handler, and the hot list keeps its
                        // current contents.
                        BaseRequestUtil.errorInfoCommon(this@SearchActivity.getMContext(), this@SearchActivity, errorInfo, null, 1, false)
                    }
                })
    }

    /**
     * A non-empty keyword is saved as a new row and then searched. An empty one only triggers a
     * search with the box text and writes nothing.
     */
    internal fun insertHistory(keyword: String) {
        if (keyword.length > 0) {
            val pal = HistoryLitePal()
            pal.setKeyword(keyword)
            pal.setType(type)
            // The timestamp is stored as a string. It is the sort key for "time desc" and the
            // match key when the oldest row is deleted.
            pal.setTime(System.currentTimeMillis().toString() + "")
            LitePal.where("type=?",type.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen {
                list ->
                list?.let {
                    //达到上限时删除最早的一条
                    if (list.size == MAX_NUM) {
                        val delePal = list[MAX_NUM - 1]
                        // The deletion matches on time, so any other row with that same timestamp
                        // string is removed too.
                        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", delePal.time)
                    }
                }
                // Saving and reloading run inside the query callback, so the new row is written
                // only after the cap check.
                pal.saveOrUpdate()
                getHistoryData()
            }
            // The panels switch at once, without waiting for the database callback.
            history_layout.visibility = View.INVISIBLE
            viewpager_layout.visibility = View.VISIBLE

            mList.forEach {
                it.keyWord = keyword
                // The true argument is passed to every fragment so each one runs its own request
                // with the new keyword.
                it.requestSearchData(true)
            }
        } else {
            history_layout.visibility = View.INVISIBLE
            viewpager_layout.visibility = View.VISIBLE

            // Uses the box text as the keyword.
            mList.forEach {
                it.keyWord = search_edit.text.toString()
                it.requestSearchData(true)
            }
        }

    }




    /**
     * Builds a single ShopListFragment in search mode, carrying the category and location extras.
     * The tab strip stays hidden and the title list is empty.
     */
    private fun initViewpager(){
        mList.clear()
        val titleList = mutableListOf<String>()
        tab_layout.visibility = View.GONE
        mList.add(ShopListFragment.newInstance(ShopListFragment.ENTRY_TYPE_SEARCH,0,parentCategoryId,lat,lon,userId,0,categoryId))

        val size = mList.size
        // The limit equals the page count, so no page is destroyed while the user swipes.
        viewpager.offscreenPageLimit = size
        mAdapter = FragmentAdapter(supportFragmentManager, this.mList, titleList)
        viewpager.adapter = mAdapter
        // The tabs are still linked to the pager, although the strip stays gone.
        tab_layout.setupWithViewPager(viewpager)
    }



    override fun onDestroy() {
        super.onDestroy()
    }
}
