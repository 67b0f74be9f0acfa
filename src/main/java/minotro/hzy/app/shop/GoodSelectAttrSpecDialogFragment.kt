/*
 * Lets the user pick one spec and one attribute of a goods item, showing the matching price and a
 * struck-through cost price, and reports the pick when confirmed. newInstance puts goodId and
 * isCancel into the arguments and posts the goods data as a sticky EventBus event, which eventInfo
 * stores in info. initView wires the close and confirm buttons and builds both chip rows through
 * initViewData, but only if info is already set by then. The selection lives in shared fields
 * (price, specId, specName, attrId, attrName), written first by the preselection in initViewData
 * and then by chip clicks. On confirm, getSpecId re-resolves the spec id under the chosen
 * attribute before onConfirmClick receives everything.
 */
package minotro.hzy.app.shop

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import minotro.hzy.app.R
import minotro.hzy.app.shop.view.AttrSpecSelectItemLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodSpecAttrBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.mycardview.CardView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find

class GoodSelectAttrSpecDialogFragment : BaseDialogFragment() {
    private var goodId = 0
    /**
     * Read from the arguments in onCreate; it decides both whether an outside touch and whether
     * the back key can close the dialog.
     */
    private var isCancel = true

    var priceDouble: Double = 0.0
    var costPriceDouble: Double = 0.0

    private var info: GoodInfoBean? = null

    private val mListSpec = ArrayList<GoodSpecAttrBean>()
    private val mListAttr = ArrayList<GoodSpecAttrBean>()

    /**
     * "0" in specId and attrId means nothing is chosen yet; initViewData preselects the first chip
     * of a row only while its id is still "0".
     */
    var price:String = "0"
    var specName:String = ""
    var attrName:String = ""
    var specId:String = "0"
    var attrId:String = "0"

    /**
     * In the shown code these lists hold at most one entry, because they are cleared before each
     * add; they are joined with commas into the label text.
     */
    var mListAttrId:ArrayList<String> = ArrayList()
    var mListAttrName:ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            goodId = arguments.getInt("goodId")
            isCancel = arguments.getBoolean("isCancel")
        }
    }

    /**
     * Builds the root and data when the fragment becomes visible, but only after the view exists
     * and the root has not been built yet; both flags come from the base class.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView)
            return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.find(R.id.root_layout)
    }

    override fun onDestroy() {
        super.onDestroy()
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {

        dialog.setCanceledOnTouchOutside(isCancel)

        // Returning true consumes the key, so with isCancel false the back key no longer closes
        // the dialog; every other key falls through to false and keeps its default handling.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK ->
                    return@setOnKeyListener !isCancel
            }
            false
        }

        mView.find<ImageButton>(R.id.close_img_btn).setOnClickListener {
            dismiss()
        }

        mView.find<TextViewApp>(R.id.confirm_text).setOnClickListener {
            LogUtil.show("嵌套之前specId:"+specId+"====attrId："+attrId,"spec")
            // The spec id sent on confirm is looked up again under the selected attribute by spec
            // name, because the spec lists can differ per attribute; the id stored from the click
            // is replaced only when that attribute has a spec of this name.
            val attrSpecId = getSpecId(attrId, specName)
            // getSpecId returns "0" when nothing matches, so the id chosen by the click is kept in
            // that case.
            if (attrSpecId != "0") specId = attrSpecId
            LogUtil.show("获取嵌套之后specId:"+specId+"====attrId："+attrId,"spec")

            mOnDismissListener?.onConfirmClick(goodId, attrId, attrName, specId, specName, price)
            dismiss()
        }

        // info is null when no GoodInfoEvent was delivered before this point; the rows are then
        // not filled.
        if(info != null){
            initViewData(info!!)
        }

    }


    override fun onStart() {
        super.onStart()

        // Clears every sticky event, not just GoodInfoEvent, so the goods data posted by
        // newInstance is not handed again to a later subscriber.
        EventBus.getDefault().removeAllStickyEvents()

        // Measuring with UNSPECIFIED gives the content's natural height, which is then passed to
        // setDialogHeight with centered gravity, full width and the platform dialog animation.
        mView!!.find<CardView>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        mView!!.find<CardView>(R.id.root_layout).apply {
            setDialogHeight(measuredHeight,
                    Gravity.CENTER,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    android.R.style.Animation_Dialog)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot) {
            
        }
    }


    /**
     * Fills price and name first, then the spec row, then the attribute row. On the first build
     * attrName is still empty while the spec label is set, so the attribute part later rewrites
     * the label to include both names.
     */
    private fun initViewData(info:GoodInfoBean){

        val view = mView

         //设置价格
            if(view != null){

                price = info.price.toString()
                priceDouble = info.price.toDouble()
                costPriceDouble = info.cost.toDouble()

                view.find<TextViewApp>(R.id.price_text).text = AppUtil.RMBTip+price

                view.find<TextViewApp>(R.id.price_text_cost).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG   // 中划线
                view.find<TextViewApp>(R.id.price_text_cost).text = AppUtil.formatPriceWithRmb(costPriceDouble)

                // The cost price is shown only when it differs from the selling price; for
                // example, price 9.9 and cost 9.9 hide it, while cost 12 shows it struck through.
                view.find<TextViewApp>(R.id.price_text_cost).visibility = if(costPriceDouble == priceDouble) View.GONE else View.VISIBLE

                //设置商品名称
                view.find<TextViewApp>(R.id.good_name_text).text = info.name  ?: "商品名称"

                //设置规格，属性列表


                //如果规格为空，就使用第一个属性下的规格列表
                if(info.goodsSpec.isEmpty() && info.goodsAttr.isNotEmpty()){
                    // This changes the bean's own list, so getSpecId and any later rebuild see the
                    // first attribute's specs as the goods' specs.
                    info.goodsSpec.clear()
                    info.goodsSpec.addAll(info.goodsAttr[0].goodsSpecList)
                }

                //如果规格只有一个，就不显示整个布局
                if(info.goodsSpec.size <= 1){
                    view.find<LinearLayout>(R.id.guige_layout).visibility = View.GONE

                    //赋值规格
                    if(info.goodsSpec.isNotEmpty()){
                        price = info.goodsSpec[0].price
                        priceDouble = info.goodsSpec[0].price.toDouble()
                        costPriceDouble = info.goodsSpec[0].cost.toDouble()
                        specId = info.goodsSpec[0].id
                        specName = info.goodsSpec[0].name ?: ""

                        //规格赋值之后改变价格显示
                        view.find<TextViewApp>(R.id.price_text).text = AppUtil.RMBTip+price

                        view.find<TextViewApp>(R.id.price_text_cost).text = AppUtil.formatPriceWithRmb(costPriceDouble)

                        view.find<TextViewApp>(R.id.price_text_cost).visibility = if(costPriceDouble == priceDouble) View.GONE else View.VISIBLE
                    }

                }else{

                    mListSpec.clear()
                    mListSpec.addAll(info.goodsSpec)

                    view.find<AutoLineLayout>(R.id.auto_layout_guige).removeAllViews()

                    for(i in mListSpec.indices){
                        val bean = mListSpec[i]
                        val item = AttrSpecSelectItemLayout(mContext)
                        item.find<TextViewApp>(R.id.text_item).text = bean.name
                        item.isSelected = (i == 0 && specId == "0")

                        //赋值规格
                        if(i == 0 && specId == "0"){
                            price = bean.price
                            priceDouble = bean.price.toDouble()
                            costPriceDouble = bean.cost.toDouble()
                            specId = bean.id
                            specName = bean.name

                            //规格赋值之后改变价格显示
                            view.find<TextViewApp>(R.id.price_text).text = AppUtil.RMBTip+price
                            view.find<TextViewApp>(R.id.price_text_cost).text = AppUtil.formatPriceWithRmb(costPriceDouble)
                            view.find<TextViewApp>(R.id.price_text_cost).visibility = if(costPriceDouble == priceDouble) View.GONE else View.VISIBLE

                            //改变规格和属性的显示
                            view.find<TextViewApp>(R.id.spec_attr_text).text = "("+specName+(if(attrName.isEmpty()) "" else ","+attrName)+")"
                        }

                        item.setOnClickListener {

                            // Tapping the chip that is already selected does nothing. Otherwise
                            // all chips in the row are deselected, this one included, and this
                            // chip is selected again at the end.
                            if(!item.isSelected){
                                for(j in 0 until view.find<AutoLineLayout>(R.id.auto_layout_guige).childCount){
                                    view.find<AutoLineLayout>(R.id.auto_layout_guige).getChildAt(j).isSelected = false
                                }

                                //改变价格显示
                                price = bean.price
                                priceDouble = bean.price.toDouble()
                                costPriceDouble = bean.cost.toDouble()
                                specId = bean.id
                                specName = bean.name

                                view.find<TextViewApp>(R.id.price_text).text = AppUtil.RMBTip+price
                                view.find<TextViewApp>(R.id.price_text_cost).text = AppUtil.formatPriceWithRmb(costPriceDouble)
                                // Same visibility rule as at initial display, written with the
                                // comparison reversed.
                                view.find<TextViewApp>(R.id.price_text_cost).visibility = if(costPriceDouble != priceDouble) View.VISIBLE else View.GONE

                                //改变规格和属性的显示
                                view.find<TextViewApp>(R.id.spec_attr_text).text = "("+specName+(if(attrName.isEmpty()) "" else ","+attrName)+")"

                                item.isSelected = true

                            }

                        }

                        view.find<AutoLineLayout>(R.id.auto_layout_guige).addView(item)

                    }

                }

                //----------------------------属性 设置------------------------------

                mListAttrId.clear()
                mListAttrName.clear()

                // Mirrors the spec row: with at most one attribute the row is hidden and the
                // single attribute is chosen without a tap.
                if(info.goodsAttr.size <= 1){
                    view.find<LinearLayout>(R.id.shuxing_layout).visibility = View.GONE

                    if(info.goodsAttr.isNotEmpty()){

                        attrId = info.goodsAttr[0].id
                        attrName = info.goodsAttr[0].name ?: ""

                        mListAttrId.add(attrId)
                        mListAttrName.add(attrName)
                    }

                }else{

                    mListAttr.clear()
                    mListAttr.addAll(info.goodsAttr)

                    view.find<AutoLineLayout>(R.id.auto_layout_shuxing).removeAllViews()

                    for(i in mListAttr.indices){
                        val bean = mListAttr[i]
                        val item = AttrSpecSelectItemLayout(mContext)
                        item.find<TextViewApp>(R.id.text_item).text = bean.name
                        // Preselects chip 0 only while attrId is still "0"; if an attribute was
                        // already chosen, nothing is added to the lists here.
                        item.isSelected = (i == 0 && attrId == "0")

                        //赋值属性
                        if(i == 0 && attrId == "0"){

                            attrId = bean.id
                            attrName = bean.name

                            mListAttrId.add(attrId)
                            mListAttrName.add(attrName)

                            // Joins the names with commas; with the single entry ["L"] it gives
                            // "L", so the label becomes "(Red,L)", or "(L)" when specName is
                            // empty.
                            var tempName = ""
                            for(k in mListAttrName){
                               if(tempName.isEmpty()){
                                   tempName = k
                               }else{
                                   tempName += ","+k
                               }
                            }

                            //改变规格和属性的显示
                            view.find<TextViewApp>(R.id.spec_attr_text).text = "("+(if(specName.isEmpty()) "" else specName+",")+""+tempName+")"
                        }

                        item.setOnClickListener {

                            if(!item.isSelected){
                                for(j in 0 until view.find<AutoLineLayout>(R.id.auto_layout_shuxing).childCount){
                                    view.find<AutoLineLayout>(R.id.auto_layout_shuxing).getChildAt(j).isSelected = false
                                }

                                //设置属性listid有关的内容
                                mListAttrId.clear()
                                mListAttrName.clear()
                                item.isSelected = true
                                attrId = bean.id
                                attrName = bean.name

                                mListAttrId.add(attrId)
                                mListAttrName.add(attrName)

                                var tempName = ""
                                for(k in mListAttrName){
                                    if(tempName.isEmpty()){
                                        tempName = k
                                    }else{
                                        tempName += ","+k
                                    }
                                }

                                //改变规格和属性的显示
                                view.find<TextViewApp>(R.id.spec_attr_text).text = "("+(if(specName.isEmpty()) "" else specName+",")+""+tempName+")"

                            }

                        }

                        view.find<AutoLineLayout>(R.id.auto_layout_shuxing).addView(item)

                    }


                }

            }

    }



    override fun getLayoutId(): Int {
        return R.layout.shop_good_fragment_dialog_select_guige_shuxing
    }




    private fun initData() {
    }

    /**
     * Sticky delivery hands over the last posted GoodInfoEvent even if it was posted before
     * subscription, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GoodInfoEvent) {
        info = event.info
    }

    /**
     * Finds the id of the spec named specName inside the attribute whose id is attrID. Both loops
     * run from last to first and each match overwrites the result, so the lowest-index match wins:
     * specs "Red" (id 5) then "Red" (id 7) give "5". It returns "0" when info is null, the
     * attribute is missing, or no spec has that name.
     */
    private fun getSpecId(attrID:String, specName:String):String{

        var specId = "0"


        if(info != null){

            // For an empty list, size-1 is -1 and "-1 downTo 0" is an empty range, so the loop
            // body does not run.
            for(i in (info!!.goodsAttr.size-1) downTo 0){
                val attrBean = info!!.goodsAttr[i]

                if(attrBean.id == attrID){
                    for(j in (attrBean.goodsSpecList.size-1) downTo 0){
                        val specBean = attrBean.goodsSpecList[j]

                        if(specBean.name == specName){
                            specId = specBean.id
                        }
                    }
                }

            }

        }

        return specId
    }

    /**
     * Carries the goods data from newInstance to eventInfo through the sticky EventBus channel.
     */
    class GoodInfoEvent {
        var info:GoodInfoBean? = null
    }


    companion object {


        /**
         * The sticky post happens before the fragment exists, so the data waits in EventBus until
         * the subscriber receives it; when info is null nothing is posted. EventBus keeps only the
         * latest sticky event per type, so a second call replaces the first call's data.
         */
        fun newInstance(goodId: Int, info: GoodInfoBean? = null, isCancel: Boolean = true): GoodSelectAttrSpecDialogFragment {

            if(info != null){
                val event = GoodInfoEvent()
                event.info = info
                EventBus.getDefault().postSticky(event)
            }

            val fragment = GoodSelectAttrSpecDialogFragment()
            val bundle = Bundle()
            bundle.putInt("goodId", goodId)
            bundle.putBoolean("isCancel", isCancel)

            fragment.arguments = bundle
            return fragment
        }
    }
}
