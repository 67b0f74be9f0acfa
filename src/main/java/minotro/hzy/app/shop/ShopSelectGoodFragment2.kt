/*
 * Shows a shop's goods menu: a kind list, the goods of the selected kind, a three-column grid of
 * recommended goods and a banner, and keeps each good's selection count in step with the cart.
 * Loading runs the recommended-goods, banner and kind-with-goods requests separately. The kinds
 * response fills mListKind, mListGood and mListGoodShow, and a cart response can then seed
 * mListSelect and each good's goodsSelectSpec map and goodsSelectSpecList. refreshKindSelectCarNum
 * and setKindSelectCarNum turn those spec records into good counts, kind badges, cart rows and a
 * total for ShopDetailActivity.setCarSelectList. Goods objects are shared by reference between the
 * three goods lists, so one count change shows in every adapter once it is notified.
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
import android.widget.ImageView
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
import hzy.app.networklibrary.base.HttpClientInstance
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NumUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewBindRoundImageUrl
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 菜单选择子页面
 */
class ShopSelectGoodFragment2 : BaseFragment() {

    companion object {
        /**
         * Puts shopId and entryType into the arguments bundle under the same keys that onCreate
         * reads back.
         */
        fun newInstance(shopId: Int, entryType: Int): ShopSelectGoodFragment2 {
            val fragment = ShopSelectGoodFragment2()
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

    internal var shopId = 0
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both values stay 0, so the goods, recommended and cart requests are
        // made for shopId 0.
        arguments?.let {
            shopId = it.getInt("shopId")
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Returns null until the root layout exists, so callers must handle a fragment that has not
     * been shown yet.
     */
    fun getAppBarLayout():AppBarLayout?{
        if (!isInitRoot()){
            return null
        }
        return mView.findViewById(R.id.appBarLayout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens before the view exists; afterwards the root layout is built the first
        // time the fragment becomes visible while isInitRoot() is still false.
        if (!isInitView()){
            return
        }
        if (isVisibleToUser&&!isInitRoot()){
            initRootLayout()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created;
        // otherwise setUserVisibleHint builds the root later.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }



    override fun getLayoutId(): Int {
        return R.layout.shop_good_fragment_shop_select_good2
    }

    /**
     * Banner size in pixels, set once in initView.
     */
    internal var widthBanner= 0
    internal var heightBanner=0
    private lateinit var titleText: TextView

    private lateinit var titleLayout: LinearLayout


    /**
     * Filled by requestBanner; each successful response replaces the whole list.
     */
    internal val mListBanner = ArrayList<KindInfoBean>()
    /**
     * Pixel height of the title tip layout, read after its first layout pass and 0 until then.
     */
    internal var titleLayoutHeight=0
    override fun initView(mView: View) {
        // Width is the screen width minus 12dp on each side, and height is width divided by 3.3
        // and truncated. On a 1080px screen where dp2px(12f) gives 36 this yields 1008 by 305.
        widthBanner= AppUtil.getDisplayW()- StringUtil.dp2px(12f) *2
        heightBanner = (widthBanner/3.3f).toInt()

        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner,heightBanner)
        titleLayout =  mView.findViewById(R.id.title_tip_text_waimai_layout)
        titleText=  mView.findViewById<TextViewApp>(R.id.title_tip_text_waimai)

        // The height is only known after layout, so it is read in a posted runnable instead of
        // directly here.
        mView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).post {
            titleLayoutHeight=mView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).height
            LogUtil.show("title_tip_text_waimai_layout===height=="+titleLayoutHeight,"title_tip_text_waimai_layout")
        }
        // The adapters hold the same list objects the fragment later mutates, so these lists are
        // cleared and refilled in place and never reassigned.
        mAdapterKind = initShopKindRecyclerAdapter(getMContext(),mView.findViewById(R.id.recycler_view_kind),mListKind)
        mAdapterGood = initShopGoodRecyclerAdapter(getMContext(),mView.findViewById(R.id.recycler_view_good),mListGoodShow)
        mAdapterGoodTuijian = initShopGoodTuijianRecyclerAdapter(getMContext(),mView.findViewById(R.id.recycler_view_tuijian),mListGoodTuijian)

    }


    override fun initData() {
        // Shows the loading state before the three requests start; retry repeats exactly these
        // steps.
        showEmptyLoading()
        requestLocalData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            return
        }
        // The first resume is skipped, so postRunnable runs only when the fragment resumes again
        // later, pairing with cancelRunnable in onPause.
        if (!isFirstResume) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()

        }
        isFirstResume = false


    }

    override fun onPause() {
        super.onPause()
        // Nothing is cancelled before the root layout has been initialized.
        if (!isInitRoot()){
            return
        }
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun retry() {
        showEmptyLoading()
        requestLocalData()
    }
    

    private fun requestTuijian(){
        // Loads recommended goods for shopId and replaces the list in place.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.goodsListTuijian(shopId),getMContext(),this,object :HttpObserver<BasePageInfoBean<GoodInfoBean>>(getMContext()){
            override fun next(t: BaseResponse<BasePageInfoBean<GoodInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(getMContext(),this@ShopSelectGoodFragment2,null,1)
                // A null data field leaves the previous list and its visibility as they were.
                t.data?.let {
                    mListGoodTuijian.clear()
                    mListGoodTuijian.addAll(it.list)
                    mAdapterGoodTuijian.notifyDataSetChanged()
                    // The tip text and the grid are hidden together when the list comes back empty
                    // and shown together otherwise.
                    if (mListGoodTuijian.isEmpty()){
                        mView.findViewById<TextViewApp>(R.id.tuijian_tip_text).visibility = View.GONE
                    }else{
                        mView.findViewById<TextViewApp>(R.id.tuijian_tip_text).visibility = View.VISIBLE
                    }
                    mView.findViewById<RecyclerView>(R.id.recycler_view_tuijian).visibility = if (mListGoodTuijian.isEmpty()) View.GONE else View.VISIBLE


                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@ShopSelectGoodFragment2,errorInfo,null,1)
            }
        })
    }

    private fun requestBanner(){
        // Loads the banner entries; only mListBanner is updated here.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.bannerList(5),getMContext(),this,object :HttpObserver<List<KindInfoBean>>(getMContext()){
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(getMContext(),this@ShopSelectGoodFragment2,null,1)
                t.data?.let {
                    mListBanner.clear()
                    mListBanner.addAll(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@ShopSelectGoodFragment2,errorInfo,null,1)
            }
        })
    }

    /**
     * Rebuilds kinds and goods from a fresh response while keeping the previously selected kind
     * index. If index 3 was selected and the new list has 5 kinds, kind 3 is selected again and
     * its goods are shown. If the new list has only 2 kinds, the else branch selects kind 0.
     * mListSelect is cleared here, so the cart rows must be rebuilt afterwards.
     */
    private fun initKindGoodData(list:List<ShopKindGoodInfoBean>, isRefreshKind:Boolean){

        //保持当前选中状态 防止刷新显示的数据列表位置有变化（刷新选中商品数量数据引起）
        var lastSelectKindPosition = 0
        // Reads the old selection before the lists are cleared; with no selected kind the index
        // stays 0.
        for ((index,info) in mListKind.withIndex()){
            if (info.isSelect){
                lastSelectKindPosition = index
                break
            }
        }

        mListSelect.clear()
        mListKind.clear()
        mListGood.clear()
        mListGoodShow.clear()
        // mListGood gathers every good of every kind in response order; it is the list that the
        // count methods walk.
        for (i in list){
            mListKind.add(i)
            mListGood.addAll(i.goodsList)
        }
        if (!mListKind.isEmpty()){
            //列表中保持上次的选中状态
            when (lastSelectKindPosition) {
                in 0..(mListKind.size-1) -> {
                    mListKind[lastSelectKindPosition].isSelect=true
                    mListGoodShow.addAll(mListKind[lastSelectKindPosition].goodsList)
                }
                else -> {
                    mListKind[0].isSelect=true
                    mListGoodShow.addAll(mListKind[0].goodsList)
                    lastSelectKindPosition = 0
                }
            }

        }


        // When isRefreshKind is true the adapters are not notified here. initViewData then
        // requests the cart, and that request's success path notifies the kind and goods adapters.
        if (!isRefreshKind){
            mAdapterKind.notifyDataSetChanged()
            mAdapterGood.notifyDataSetChanged()
        }
        updateTitleTip()

        if (!mListKind.isEmpty()){
            // Scrolls the kind list so that the kept selection is in view.
            scrollToPositionKind(lastSelectKindPosition)
        }

    }

    private fun updateTitleTip(){
        // Posted so that it runs after the pending layout, when findFirstVisibleItemPosition
        // reflects the new list. That call gives -1 for an empty list, which the range check
        // rejects. Otherwise the title shows the category name of the first visible good.
        titleText.post {
            mCurrentPosition = (mView.findViewById<RecyclerView>(R.id.recycler_view_good).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (!mListGoodShow.isEmpty()&&mCurrentPosition in 0..(mListGoodShow.size-1)){
                titleText.text = mListGoodShow[mCurrentPosition].goodsCategoryName
            }
        }

    }


    /**
     * Index of the first visible good, last set by updateTitleTip.
     */
    var mCurrentPosition =0

    /**
     * All goods of all kinds; the count and cart logic reads and writes these objects.
     */
    private val mListGood = ArrayList<GoodInfoBean>()
    /**
     * Goods of the selected kind, backing the goods adapter.
     */
    private val mListGoodShow = ArrayList<GoodInfoBean>()
    /**
     * Recommended goods; entries are replaced by the matching mListGood object so that they show
     * its counts.
     */
    private val mListGoodTuijian= ArrayList<GoodInfoBean>()
    /**
     * Cart rows. These are either the goods themselves, per-spec copies built in
     * setKindSelectCarNum, or rows appended from the cart response.
     */
    val mListSelect = ArrayList<GoodInfoBean>()
    /**
     * Kinds; isSelect marks the one shown and numGood holds its badge count.
     */
    private val mListKind = ArrayList<ShopKindGoodInfoBean>()

    /**
     * 刷新购物车中本店铺已经选择的商品的数量 只要有刷新列表的动作就要重新赋值list里边的数量为零 防止重复加减（先置零再叠加）
     */
    fun refreshKindSelectCarNum() {
        // Nothing in this class sets isHasAttrSpec to false, so the spec branches are the ones
        // that run. numGoodTemp is zeroed first so the loop below can sum several cart rows of one
        // good without adding onto an earlier refresh.
        if (isHasAttrSpec){
            mListGood.forEach {
                it.numGoodTemp=0
            }
            mListGoodShow.forEach {
                it.numGoodTemp=0
            }

        }
        // Walks backwards so that removeAt does not shift rows not yet visited. A zero-count row
        // is removed from the cart but still handled in this pass, which drops its spec key and
        // its entries in goodsSelectSpecList.
        for (i in mListSelect.size-1 downTo 0){
            val info = mListSelect[i]
            //选择列表中如果数量为零表示被重选，选择列表中不保留。
            if (info.numGood==0){
                mListSelect.removeAt(i)
            }
            mListGood.forEach { goodInfoBean ->
                if (goodInfoBean.goodsId==info.goodsId){
                    if (isHasAttrSpec){
                        //选择列表中数量
                        if (info.numGood==0){
                            if (goodInfoBean.goodsSelectSpec.containsKey(info.goodsAttrId+info.goodsAttrName+info.goodsSpecId)){
                                goodInfoBean.goodsSelectSpec.remove(info.goodsAttrId+info.goodsAttrName+info.goodsSpecId)
                            }

                            //记录已经加入购物车的规格(json保存)
                            goodInfoBean.goodsSelectSpecList.let {
                                // Also walks backwards, so every matching entry is removed, not
                                // just the first.
                                for (index in it.size-1 downTo 0){
                                    val jsonItem = it[index]
                                    if (jsonItem.goodsAttrId==info.goodsAttrId&&jsonItem.goodsAttrName==info.goodsAttrName&&jsonItem.goodsSpecId==info.goodsSpecId){
                                        it.removeAt(index)
                                    }

                                }
                            }
                        }
                        // Sums all cart rows of this good. Rows for spec A with 2 and spec B with
                        // 1 give numGood 3.
                        goodInfoBean.numGoodTemp+=info.numGood


                        goodInfoBean.numGood=goodInfoBean.numGoodTemp
                    }else{
                        // Without specs the last matching row's count simply overwrites numGood.
                        goodInfoBean.numGood=info.numGood

                    }
                }

                // Points each shown-list slot at the mListGood object, so both lists hold the same
                // instance with the updated count.
                mListGoodShow.forEachIndexed{index,it->
                    if (it.goodsId==goodInfoBean.goodsId){
                        mListGoodShow[index]=goodInfoBean
                    }
                }
            }
        }

        // Recounts kind badges and the cart total without rebuilding mListSelect. The recommended
        // list is left to the call two lines below.
        setKindSelectCarNum(false,false)
        mAdapterGood.notifyDataSetChanged()
        updateTuijianGoodByGoodSelect()

    }


    /**
     * True once the goods have loaded, so a cart refresh has goods to match against.
     */
    fun isRefreshShopCar():Boolean{
        return !mListGood.isEmpty()
    }

    /**
     * Empty marker event. On receipt the cart rows are rebuilt from the current good counts on the
     * main thread, then the goods and recommended lists are refreshed.
     */
    class RefreshGoodKindEvent
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGoodKindEvent) {
        setKindSelectCarNum(true,false)
        mAdapterGood.notifyDataSetChanged()
        updateTuijianGoodByGoodSelect()
    }

    /**
     * 选择的规格是否允许多选
     */
    private var isHasAttrSpec = true

    /**
     * Copy of the items of the latest SelectGoodEvent. The sticky subscription lets an event
     * posted before subscription still arrive.
     */
    private val items=ArrayList<GoodInfoBean>()
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopDetailActivity.SelectGoodEvent) {
        items.clear()
        items.addAll(event.items)
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the default bus, not only SelectGoodEvent, each time the
        // fragment starts.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * 刷新已经选中的分类商品数量
     */
    private fun updateGoodSelectByTuijianSelect(info: GoodInfoBean){
        // Stops at the first match, unlike the recount loops that replace every match.
        for (index in 0 until mListGoodShow.size){
            if (mListGoodShow[index].goodsId==info.goodsId){
                mListGoodShow[index]=info
                break
            }
        }
        mAdapterGood.notifyDataSetChanged()
    }

    /**
     * 刷新推荐的商品数据（选中状态）
     */
    private fun updateTuijianGoodByGoodSelect(){
        // For each loaded good, the first recommended entry with the same goodsId is replaced by
        // that object. A count changed through the goods list is then the one the recommended grid
        // binds.
        mListGood.forEach {selected->
            for (index in 0 until mListGoodTuijian.size){
                if (mListGoodTuijian[index].goodsId==selected.goodsId){
                    mListGoodTuijian[index]=selected
                    break
                }
            }
        }
        mAdapterGoodTuijian.notifyDataSetChanged()

    }

    /**
     * 清空选择
     */
    fun clearSelect(){
        // Zeroes the counts on kinds and goods, drops every recorded spec when specs are on, and
        // reports 0 to the activity. No request is made here.
        mListSelect.clear()
        mListKind.forEach {
            it.numGood=0
        }
        mListGood.forEach {
            it.numGood=0
            if (isHasAttrSpec){
                it.goodsSelectSpec.clear()
                it.goodsSelectSpecList.clear()
            }

        }
        mListGoodShow.forEach {
            it.numGood=0
            if (isHasAttrSpec){
                it.goodsSelectSpec.clear()
                it.goodsSelectSpecList.clear()
            }

        }
        mAdapterKind.notifyDataSetChanged()
        mAdapterGood.notifyDataSetChanged()
        if (getMContext() is ShopDetailActivity){
            (getMContext() as ShopDetailActivity).setCarSelectList(0)
        }
        updateTuijianGoodByGoodSelect()
    }

    /**
     * 刷新分类及购物车中已选商品的数量
     */
    private fun setKindSelectCarNum(isRefreshSelect:Boolean=true,isRefreshTuijian:Boolean=true) {
        // With isRefreshSelect true, mListSelect is rebuilt from the goods' counts. With false,
        // the rows already there are kept, as after refreshKindSelectCarNum.
        if (isRefreshSelect){
            mListSelect.clear()
        }

        //购物车计数
        var carPrice = 0
        // carPrice sums numGood over all goods, so it is a unit count: goods with 2, 1 and 3 units
        // give 6 for setCarSelectList. Kind badges are zeroed and then summed by categoryId, so 2
        // and 1 in one kind give a badge of 3.
        mListKind.forEach {
            it.numGood=0
        }
        mListGood.forEach {
            //数量不为0时不清空（有规格且数量为零时才清空）
            if (isHasAttrSpec&&it.numGood==0){
                it.goodsSelectSpec.clear()
                it.goodsSelectSpecList.clear()
            }

            carPrice+=it.numGood

            //每次遍历清零数量 如有其他操作监听对加减操作请用广播（清零-加减操作同步）（防止更新同时操作导致列表混乱）
            mListKind.forEach{kind->
                if (kind.categoryId==it.goodsCategoryId){
                    kind.numGood+=it.numGood
                }
            }
            if (isRefreshSelect){
                if (it.numGood>0){
                    if (isHasAttrSpec){

                        // With several spec entries there is one new cart row per distinct spec,
                        // priced at that spec. A list of S1, S1, S2 gives rows with counts 2 and
                        // 1.
                        if (it.goodsSelectSpec.size>1){
                            //多条规格参数选择
                            val entries: MutableSet<MutableMap.MutableEntry<String, GoodOrderJsonBean>> = it.goodsSelectSpec.entries
                            for (entry in entries) {
                                val goodsAttrId= entry.value.goodsAttrId
                                val goodsAttrName= entry.value.goodsAttrName
                                val goodsSpecId= entry.value.goodsSpecId
                                val goodsSpecName= entry.value.goodsSpecName
                                val goodsSpecPrice= entry.value.goodsSpecPrice
                                var goodsSpecNum = 0
                                // The row's count is the number of copies of that spec in
                                // goodsSelectSpecList, which requestShopCarInfo fills with one
                                // entry per unit.
                                it.goodsSelectSpecList.forEach {exitItem->
                                    if (exitItem.goodsAttrId==goodsAttrId&& exitItem.goodsAttrName==goodsAttrName&& exitItem.goodsSpecId==goodsSpecId){
                                        goodsSpecNum++
                                    }
                                }


                                val goodInfoBean = GoodInfoBean()
                                goodInfoBean.goodsId=it.goodsId
                                goodInfoBean.shopId=it.shopId
                                goodInfoBean.goodsCategoryId=it.goodsCategoryId
                                goodInfoBean.name=it.name

                                goodInfoBean.photo=it.photo
                                goodInfoBean.packagePrice=it.packagePrice
                                goodInfoBean.price=goodsSpecPrice.toDouble()
                                goodInfoBean.numGood=goodsSpecNum
                                goodInfoBean.goodsAttrId=goodsAttrId
                                goodInfoBean.goodsAttrName=goodsAttrName
                                goodInfoBean.goodsSpecId=goodsSpecId
                                goodInfoBean.goodsSpecName=goodsSpecName

                                mListSelect.add(goodInfoBean)
                            }

                        }else{
                            //只有一条规格参数选择
                            val entries: MutableSet<MutableMap.MutableEntry<String, GoodOrderJsonBean>> = it.goodsSelectSpec.entries
                            // With at most one spec entry, its ids, names and price are copied
                            // onto the good itself, which goes into the cart as one row with its
                            // own count. With an empty map the good is added unchanged.
                            for (entry in entries) {
                                val goodsAttrId= entry.value.goodsAttrId
                                val goodsAttrName= entry.value.goodsAttrName
                                val goodsSpecId= entry.value.goodsSpecId
                                val goodsSpecName= entry.value.goodsSpecName
                                val goodsSpecPrice= entry.value.goodsSpecPrice

                                it.goodsAttrId=goodsAttrId
                                // Names are blanked when the good has at most one spec and one
                                // attribute, under the same condition requestShopCarInfo uses when
                                // it builds its spec records.
                                it.goodsAttrName= if (it.goodsSpec.size<=1&&it.goodsAttr.size<=1) "" else goodsAttrName
                                it.goodsSpecId=goodsSpecId
                                it.goodsSpecName= if (it.goodsSpec.size<=1&&it.goodsAttr.size<=1) "" else goodsSpecName
                                it.price=goodsSpecPrice.toDouble()

                            }
                            mListSelect.add(it)
                        }
                    }else{
                        //无规格
                        mListSelect.add(it)

                    }
                }

            }

            //每次遍历获取列表中符合的条件来状态改变梳理 大大减少遍历次数
            mListGoodShow.forEachIndexed{index,itShow->
                if (itShow.goodsId==it.goodsId){
                    mListGoodShow[index]=it
                }
            }


        }

        mAdapterKind.notifyDataSetChanged()

        // The total is only reported when the host is ShopDetailActivity.
        if (getMContext() is ShopDetailActivity){
            (getMContext() as ShopDetailActivity).setCarSelectList(carPrice)
        }

        if (isRefreshTuijian){
            updateTuijianGoodByGoodSelect()
        }

    }


    private lateinit var mAdapterKind:BaseRecyclerAdapter<ShopKindGoodInfoBean>
    private lateinit var mAdapterGood:BaseRecyclerAdapter<GoodInfoBean>
    private lateinit var mAdapterGoodTuijian:BaseRecyclerAdapter<GoodInfoBean>

    /**
     * Takes a kinds response. It fills the lists, fetches the cart only when isRefreshKind is
     * true, and switches to the no-data view when no goods came back.
     */
    internal fun initViewData(data: List<ShopKindGoodInfoBean>,isRefreshKind:Boolean=false){
        BaseRequestUtil.nextInfoCommon(getMContext(),this,null)

        initKindGoodData(data,isRefreshKind)

        if (isRefreshKind){
            requestShopCarInfo()
        }

        // The check uses all goods, so a response whose kinds all have no goods also shows the
        // no-data view.
        if (mListGood.isEmpty()){
            showEmptyNoDataView()
        }

    }

    private fun error(): String {
        throw Exception()
    }

    private fun requestLocalData(){
        // Starts three independent requests; the goods request is dispatched through an executor,
        // and no order between the three responses is set up here.
        requestTuijian()
        requestBanner()
        ExecutorObj.newExecutorService().execute {
            requestData()
        }
    }
    private fun requestData(isRefreshKind:Boolean=false){
        // Uses an HTTP instance whose log callback discards every message. A response with null
        // data leaves the lists untouched.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpInstanceApi(object : HttpClientInstance.IHttpMessage {
            override fun log(message: String) {
            }
        }).goodsList(shopId),getMContext(),this,object : HttpObserver<List<ShopKindGoodInfoBean>>(getMContext()){
            override fun next(t: BaseResponse<List<ShopKindGoodInfoBean>>) {
                t.data?.let { list->
                    initViewData(list,isRefreshKind)

                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@ShopSelectGoodFragment2,errorInfo,null)
            }
        })

    }

    private fun requestShopCarInfo(){
        // Appends the server's cart rows to mListSelect. With specs on, it rebuilds each matching
        // good's spec map and list before refreshKindSelectCarNum turns them into counts.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getShopCarInfo(shopId),getMContext(),this,object :HttpObserver<ShopDetailInfoBean>(getMContext()){
            override fun next(t: BaseResponse<ShopDetailInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(),this@ShopSelectGoodFragment2,null,1)
                t.data?.let {info->
                    mListSelect.addAll(info.goodsList)
                    if (!mListSelect.isEmpty()){
                        mListSelect.forEach {
                            if (isHasAttrSpec){
                                // Only the first good with the row's goodsId receives the spec
                                // record.
                                for (exit in mListGood) {
                                    if (exit.goodsId==it.goodsId){
                                        val jsonBean = GoodOrderJsonBean()
                                        jsonBean.goodsAttrId= it.goodsAttrId
                                        jsonBean.goodsAttrName= if (exit.goodsSpec.size<=1&&exit.goodsAttr.size<=1) "" else it.goodsAttrName
                                        jsonBean.goodsSpecId= it.goodsSpecId
                                        jsonBean.goodsSpecPrice=it.price.toString()
                                        jsonBean.goodsSpecName= if (exit.goodsSpec.size<=1&&exit.goodsAttr.size<=1) "" else it.goodsSpecName
                                        jsonBean.goodsId=it.goodsId.toString()
                                        // Same key format as in refreshKindSelectCarNum; a
                                        // duplicate key replaces the map entry, but the list still
                                        // gets one entry per unit of the row's count.
                                        exit.goodsSelectSpec["${jsonBean.goodsAttrId}${jsonBean.goodsAttrName}${jsonBean.goodsSpecId}"]=jsonBean
                                        repeat(it.numGood) { exit.goodsSelectSpecList.add(jsonBean) }

                                        break
                                    }
                                }
                            }

                        }
                    }
                    refreshKindSelectCarNum()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@ShopSelectGoodFragment2,errorInfo,null,1)
            }

        })
    }

    /**
     * 加入动画
     */
    private fun addToShopAnim(mContext:Context, fromView: View, toView: View, mainView:ViewGroup, isRefreshTuijian:Boolean=true) {

        // Both positions are screen coordinates of the two views.
        val fromLoc = IntArray(2)
        val toLoc = IntArray(2)
        fromView.getLocationOnScreen(fromLoc)//获取屏幕位置用于动画的起始位置
        toView.getLocationOnScreen(toLoc)//获取屏幕位置用于动画的结束位置

        // A 16dp red badge reading 1 is added to mainView as the moving marker.
        val textView = TextView(mContext)
        textView.setBackgroundResource(R.drawable.circle_red_f0)
        textView.text = "1"
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
        textView.setTextColor(Color.WHITE)
        textView.gravity= Gravity.CENTER
        textView.maxLines=1
        textView.ellipsize=TextUtils.TruncateAt.END
        val para= ViewGroup.LayoutParams(StringUtil.dp2px(16f),StringUtil.dp2px(16f))
        mainView.addView(textView, para)

        val path = Path()
        path.moveTo(fromLoc[0].toFloat(), fromLoc[1].toFloat())
        // Quadratic curve from fromView to toView. The control point sits 300px above the start,
        // and its x is start x minus 180 when start x is below target x plus 300, otherwise target
        // x plus 300. From x 200 to x 100 this gives a control x of 20; from x 900 to x 100 it
        // gives 400.
        path.quadTo(if (fromLoc[0].toFloat()<toLoc[0]+300f) fromLoc[0] -180f else toLoc[0]+300f, fromLoc[1].toFloat() - 300f, toLoc[0].toFloat(), toLoc[1].toFloat())
        ViewAnimator.animate(textView)
                .path(path)
                .interpolator(AccelerateInterpolator())
                .duration(500)
                .onStop(AnimationListener.Stop {
                    // When the 500ms run ends, the counts and cart rows are rebuilt and the badge
                    // is removed, so the cart total changes only after the marker lands.
                    setKindSelectCarNum(true,isRefreshTuijian)
                    mainView.removeView(textView)
                })
                .start()
    }


    private fun initShopGoodRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>):BaseRecyclerAdapter<GoodInfoBean>{
        val mAdapter = object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_item_shop_select_good, list) {
            override fun onRecyclerBindViewHolder(holder: RecyclerView.ViewHolder, list: ArrayList<GoodInfoBean>, position: Int) {
                val info=list[position]
                holder.itemView.findViewById<TextView>(R.id.delete_view).setOnClickListener {
                    // The delete button forwards the bound good to the row's
                    // GoodNumCalculationLayout.
                    holder.itemView.findViewById<GoodNumCalculationLayout>(R.id.mGoodNumCalculationLayout).delete(info, isRefreshCarIcon = true, isFastClick = true)
                }
                // The count layout receives the same good object that mListGoodShow and mListGood
                // hold.
                holder.itemView.findViewById<GoodNumCalculationLayout>(R.id.mGoodNumCalculationLayout).itemInit(info,baseActivity)
                holder.itemView.findViewById<GoodNumCalculationLayout>(R.id.mGoodNumCalculationLayout).setInfo(info)
                holder.itemView.setBackgroundResource(if (position==list.size) R.drawable.and_app_white_bottom_round_10dp else R.drawable.corners_white_0dp)

				holder.itemView.findViewById<ImageView>(R.id.goodPhoto).viewBindRoundImageUrl(baseActivity,info.photo,R.dimen.x4)

                holder.itemView.findViewById<TextViewApp>(R.id.sold_text).text = AppUtil.formatLargeNumText(info.monthSales)

                val retailPrice = NumUtil.moneyFormatText(info.price)
                val marketPrice = NumUtil.moneyFormatText(info.marketPrice)
                // A market price that formats to 0.00 hides the market price view and passes true
                // to formatText.
                holder.itemView.findViewById<TextViewApp>(R.id.retail_price_text).text =ShopDetailActivity.formatText(retailPrice,marketPrice.equals("0.00"))
                if (marketPrice.equals("0.00")){
                    holder.itemView.findViewById<TextViewApp>(R.id.market_price_text).visibility=View.GONE
                }else{
                    holder.itemView.findViewById<TextViewApp>(R.id.market_price_text).text =marketPrice
                    holder.itemView.findViewById<TextViewApp>(R.id.market_price_text).visibility=View.VISIBLE

                }
                holder.itemView.findViewById<TextViewApp>(R.id.market_price_text).maintenanceLine=true
                holder.itemView.findViewById<TextViewApp>(R.id.good_title_text).text=info.name

            }

        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        val manager=LinearLayoutManager(baseActivity)
        manager.orientation= LinearLayoutManager.VERTICAL

        // Change animations are set to zero duration, as in the other two lists.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter =mAdapter
        return mAdapter


    }


    private fun initShopGoodTuijianRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>):BaseRecyclerAdapter<GoodInfoBean>{
        //禁用滑动 否则左右滑动会上下跳
        recyclerView.isNestedScrollingEnabled=false
        // With clipToPadding false, items scroll through the 8dp side padding instead of being cut
        // off at it.
        recyclerView.clipToPadding=false
        recyclerView.setPadding(StringUtil.dp2px(8f),0,StringUtil.dp2px(8f),0)

        val mAdapter = object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_item_shop_tuijian_good, list) {
            override fun onRecyclerBindViewHolder(holder: RecyclerView.ViewHolder, list: ArrayList<GoodInfoBean>, position: Int) {
                val info=list[position]
				holder.itemView.findViewById<TextViewApp>(R.id.good_title_text).text=info.name
				holder.itemView.findViewById<ImageView>(R.id.goodPhoto).viewBindRoundImageUrl(baseActivity,info.photo,R.dimen.x4)
                // If the recommended good's kind is the one the activity reports as selected, the
                // kind list scrolls to it and the title updates. Otherwise the activity is asked
                // to switch kinds. The unchecked cast requires a ShopDetailActivity host.
                holder.itemView.setOnClickListener {
                    (activity as ShopDetailActivity).let {
                        if (info.goodsCategoryId==it.getSelectKindId()){
                            scrollToPositionKind(info.getKindPosition(mListKind,info.goodsCategoryId))
                            updateTitleTip()
                        }else{
                            it.clickToKind(info.goodsCategoryId)
                        }
                    }
                }

            }

        }





        // Three columns, filled row by row.
        val manager=GridLayoutManager(baseActivity,3)
        manager.orientation=LinearLayoutManager.VERTICAL

        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter =mAdapter
        return mAdapter


    }





    /** categoryId of the kind now shown, "" before the kinds have loaded. */
    internal fun selectKindId(): String = mListKind.firstOrNull { it.isSelect }?.categoryId ?: ""

    /** Shows the kind with this categoryId, as a click on it in the kind list does. */
    internal fun clickToKind(categoryId: String) {
        val position = mListKind.indexOfFirst { it.categoryId == categoryId }
        if (position < 0) return
        // Same steps as a tap in the kind list, including the scroll, but without the fast-click
        // and already-selected checks.
        mListKind.forEach { it.isSelect = false }
        val info = mListKind[position]
        info.isSelect = true
        mAdapterKind.notifyDataSetChanged()
        scrollToPositionKind(position)
        mListGoodShow.clear()
        mListGoodShow.addAll(info.goodsList)
        mAdapterGood.notifyDataSetChanged()
        updateTitleTip()
    }

    private fun scrollToPositionKind(position:Int){

        // First makes the row visible. If the row then lies within the visible range, the list
        // smooth-scrolls by the row's top so it moves to the top. With rows 2 to 8 visible and
        // position 5, child 3 is read; a top of 240 scrolls by 240px.
        mView.findViewById<RecyclerView>(R.id.recycler_view_kind).scrollToPosition(position)
        val manager = mView.findViewById<RecyclerView>(R.id.recycler_view_kind).layoutManager
        if (manager is LinearLayoutManager){
            val firstVisiblePos = manager.findFirstVisibleItemPosition()
            val lastVisiblePos = manager.findLastVisibleItemPosition()

            if (position <= lastVisiblePos) {
                // getChildAt takes an index among the laid-out children, hence the offset by
                // firstVisiblePos; a missing child ends the method.
                val childAt = mView.findViewById<RecyclerView>(R.id.recycler_view_kind).getChildAt(position - firstVisiblePos) ?: return
                //Top就是上次滑动划出部分
                LogUtil.show("====firstVisiblePos==="+firstVisiblePos+"=====lastVisiblePos==="+lastVisiblePos+"====position=="+position+"======view.top="+childAt.top,"manager")
                mView.findViewById<RecyclerView>(R.id.recycler_view_kind).smoothScrollBy(0,childAt.top)
            }
        }


    }


    private fun initShopKindRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<ShopKindGoodInfoBean>):BaseRecyclerAdapter<ShopKindGoodInfoBean>{
        // Declared lateinit so the click listener below can notify the same adapter.
        lateinit var mAdapter:BaseRecyclerAdapter<ShopKindGoodInfoBean>
        mAdapter = object : BaseRecyclerAdapter<ShopKindGoodInfoBean>(R.layout.shop_good_item_shop_good_kind,list) {
            override fun onRecyclerBindViewHolder(holder: RecyclerView.ViewHolder, list: ArrayList<ShopKindGoodInfoBean>, position: Int) {
                val info =list[position]
                // The letter is the first character of categoryName, upper-cased.
                holder.itemView.findViewById<TextViewApp>(R.id.goodKindLetter).text=info.categoryName.substring(0,1).toUpperCase()
                holder.itemView.findViewById<TextViewApp>(R.id.loggleText).text=info.categoryName
                holder.itemView.findViewById<TextViewApp>(R.id.loggleText).isSelected=info.isSelect

                holder.itemView.findViewById<TextViewApp>(R.id.goodKindNum).text=info.numGood.toString()
                // The count badge is hidden when the kind has zero or fewer selected units.
                holder.itemView.findViewById<TextViewApp>(R.id.goodKindNum).visibility=if (info.numGood<=0) View.GONE else View.VISIBLE



            }


        }
        mAdapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps in quick succession are ignored, and a tap on the kind already shown does
                // nothing.
                if (AppUtil.isFastClick()){
                    return
                }

                //要点击才能携带已经选中的数量
                val info = list[position]
                if (info.isSelect){
                    return
                }
                list.forEachIndexed { index, temp ->
                    temp.isSelect=false
                }
                info.isSelect=true
                mAdapter.notifyDataSetChanged()
                scrollToPositionKind(position)
                //切换商品种类
                mListGoodShow.clear()
                mListGoodShow.addAll(info.goodsList)
                mAdapterGood.notifyDataSetChanged()
                updateTitleTip()

                // INVISIBLE rather than GONE keeps the tip's space in the layout when goods exist.
                when {
                    mListGoodShow.isEmpty() -> mView.findViewById<TextViewApp>(R.id.no_good_tip_text).visibility = View.VISIBLE
                    else -> mView.findViewById<TextViewApp>(R.id.no_good_tip_text).visibility = View.INVISIBLE
                }
            }

        })
        val manager=LinearLayoutManager(baseActivity)
        manager.orientation=LinearLayoutManager.VERTICAL

        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter =mAdapter
        return mAdapter


    }


}
