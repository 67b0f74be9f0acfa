/*
 * Binds one cart row per shop. Each row sets up two nested lists through CarListFragment, one for
 * the shop's goods and one for its price entries. It then shows the shop's selection mark, logo,
 * name and discount, and computes a shop total. The select icon and the settle button get
 * listeners built from this adapter and the shop item. The outer list adapter sits in a shared
 * reference, so the nested lists can be handed it even though it is only filled in after
 * construction.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

//购物车店铺列表

class CarListMainAdapter(private val carFragment : CarListFragment, private val carList: ArrayList<CarInfoBean>, private val baseActivity: BaseActivity,private val  adapterRef: Ref.ObjectRef<Any>, private val radius : Int, layoutId: Int, data: MutableList<CarInfoBean>) :
        BaseRecyclerAdapter<CarInfoBean>(layoutId, data) {

    // CarListFragment hands over its adapter variable before it is assigned: the reference then
    // points at this adapter, which is what the variable receives.
    constructor(carFragment: CarListFragment, carList: ArrayList<CarInfoBean>, baseActivity: BaseActivity, adapter: BaseRecyclerAdapter<CarInfoBean>?,
                radius: Int, layoutId: Int, data: MutableList<CarInfoBean>) :
            this(carFragment, carList, baseActivity, Ref.ObjectRef<Any>(), radius, layoutId, data) {
        // A null adapter argument makes the reference point at this adapter; a non-null one is
        // kept as given.
        adapterRef.element = adapter ?: this
    }

    /** The cart fragment the rows belong to, for the row listeners. */
    val fragment: CarListFragment get() = carFragment

    /** The reference to the cart list adapter, for the row listeners. */
    @Suppress("UNCHECKED_CAST")
    val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<*>> get() = adapterRef as Ref.ObjectRef<BaseRecyclerAdapter<*>>

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder){
            return
        }
        // position indexes carList, not the data list given to the base adapter, so carList must
        // hold at least as many entries as there are rows.
        val item = carList[position]
        with(holder.itemView) {
            // the outer adapter reference is filled in after this adapter is created
            carFragment.initMainItemRecyclerAdapter(baseActivity, findViewById<RecyclerView>(R.id.recycler_view_car_item), item.goodsList,item,carList,(adapterRef.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")) as BaseRecyclerAdapter<CarInfoBean>)
            carFragment.initMainPriceItemRecyclerAdapter(baseActivity, findViewById<RecyclerView>(R.id.recycler_view_car_price_item), item.priceList,item,carList,(adapterRef.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")) as BaseRecyclerAdapter<CarInfoBean>)
            findViewById<ImageView>(R.id.select_tip_img_car_shop).isSelected = item.isSelectBase
            // The icon's selected state mirrors isSelectBase; the listener gets this adapter and
            // the shop item.
            findViewById<ImageView>(R.id.select_tip_img_car_shop).setOnClickListener(CarItemSelectClickListener(this@CarListMainAdapter,item))
            // Only the first photo from the logo is shown; an empty list falls back to the
            // placeholder.
            AppUtil.getPhotoRealList(item.logo).run {
                if (isNotEmpty()) {
                    findViewById<ImageView>(R.id.shop_img_car).setImageURLRound(get(0),radius)
                } else {
                    findViewById<ImageView>(R.id.shop_img_car).setImageURLRound(R.drawable.default_placeholder,radius)
                }
            }
            findViewById<TextViewApp>(R.id.shop_name_text_car).text = item.name
            // Zero or negative discounts hide both texts with INVISIBLE, which keeps their space
            // in the row layout.
            if (item.discountPrice>0){
                findViewById<TextViewApp>(R.id.yiyouhui_tip_text).visibility =View.VISIBLE
                findViewById<TextViewApp>(R.id.yiyouhui_item_text).visibility =View.VISIBLE
                findViewById<TextViewApp>(R.id.yiyouhui_tip_text).text = "已优惠"
                findViewById<TextViewApp>(R.id.yiyouhui_item_text).text = AppUtil.formatPriceWithRmb(item.discountPrice)
            }else{
                findViewById<TextViewApp>(R.id.yiyouhui_tip_text).visibility =View.INVISIBLE
                findViewById<TextViewApp>(R.id.yiyouhui_item_text).visibility =View.INVISIBLE
            }
            // Each good adds price times quantity, and a quantity of 0 counts as 1. For example,
            // goods at 10.0×3 and 5.0×0 give 30.0 + 5.0 = 35.0.
            var price =0.0
            item.goodsList.forEach {
                price += it.price *  (if (it.numGood==0) 1 else it.numGood)
            }
            item.priceList.forEach {
                // An isManjian value of 0 adds the entry's price and any other value subtracts it.
                // With a 5.0 entry flagged non-zero, 35.0 becomes 30.0.
                price = if (it.isManjian == 0) {
                    price + it.price
                } else {
                    price - it.price

                }
            }
            findViewById<TextViewApp>(R.id.total_price_item_text).text = AppUtil.formatPriceWithRmb(price)
            findViewById<TextViewApp>(R.id.jiesuan_item_text).setOnClickListener(CarSettleClickListener(this@CarListMainAdapter,item))
        }
    }

}
