/*
 * Binds each good inside one cart entry: its selection checkbox, its quantity stepper, its image,
 * its name, its count label and its price. A selection tap updates the fragment's mListId and the
 * outer entry's flag, redraws this list and the outer adapter, and then calls the fragment's
 * isAllSelect and calcPrice. The quantity buttons read the count back from the on-screen text,
 * write it into the bean, and then recompute the price.
 */
package minotro.hzy.app.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import minotro.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import kotlin.jvm.internal.Ref

/**
 * initView takes beans from list by position, not from the items handed to the base class.
 */
class CarMainItemAdapter(private val fragment: CarListFragment,
                         private val list: ArrayList<GoodInfoBean>,
                         private val outInfo: CarInfoBean,
                         private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<GoodInfoBean>>,
                         private val outAdapter: BaseRecyclerAdapter<*>,
                         private val radius:Int,
                         layoutId: Int, items: List<GoodInfoBean>) :
BaseRecyclerAdapter<GoodInfoBean>(layoutId, items) {

    // CarListFragment hands over its adapter variable before it is assigned: the reference then
    // points at this adapter, which is what the variable receives.
    constructor(fragment: CarListFragment, list: ArrayList<GoodInfoBean>, outInfo: CarInfoBean, adapter: BaseRecyclerAdapter<GoodInfoBean>?,
                outAdapter: BaseRecyclerAdapter<*>, radius: Int, layoutId: Int, items: List<GoodInfoBean>) :
            this(fragment, list, outInfo, Ref.ObjectRef<BaseRecyclerAdapter<GoodInfoBean>>(), outAdapter, radius, layoutId, items) {
        mAdapter.element = adapter ?: this
    }
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val bean = list[position]
            // The divider appears only between rows: with three goods it shows at positions 0 and
            // 1 and is hidden at 2, and a single good never shows it.
            holder.itemView.findViewById<View>(R.id.view_tip_car_item).visibility = if (list.size>1 &&position != list.size - 1) View.VISIBLE else View.GONE
            holder.itemView.findViewById<ImageView>(R.id.select_tip_img_car_item).isSelected = bean.isSelectBase
            // Each bind replaces the listener, so it always acts on the bean currently at this
            // position.
            holder.itemView.findViewById<ImageView>(R.id.select_tip_img_car_item).setOnClickListener {
                if (!bean.isSelectBase) {
                    bean.isSelectBase = true
                    fragment.mListId.add(bean)

                    // the outer shop entry counts as selected only when all of its goods are
                    outInfo.isSelectBase = list.all { it.isSelectBase }
                    (mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
                }else{
                    // Deselecting any good means not all goods are selected, so the outer entry is
                    // cleared without scanning the list.
                    bean.isSelectBase = false
                    fragment.mListId.remove(bean)
                    outInfo.isSelectBase = false
                    (mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
                }
                // The outer adapter is redrawn so the entry-level checkbox reflects the new
                // outInfo flag.
                outAdapter.notifyDataSetChanged()
                fragment.isAllSelect()
                fragment.calcPrice()
            }
            holder.itemView.apply {
                // A numGood of 0 is shown as 1, so a good with no stored quantity displays a count
                // of one.
                findViewById<TextViewApp>(R.id.num_text).text = if (bean.numGood == 0) "1" else bean.numGood.toString()
                findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
                    // The count comes from the text view, so for a bean with numGood 0 the first
                    // minus sees 1 and changes nothing.
                    var numInt = findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                    // The quantity never goes below 1; at 1 the tap is ignored and the price is
                    // not recomputed.
                    if (numInt > 1) {
                        numInt--
                        findViewById<TextViewApp>(R.id.num_text).text = numInt.toString()
                        bean.numGood = numInt
                        // Keeps the X label equal to the stepper, e.g. going from 3 to 2 gives
                        // "X2".
                        findViewById<TextViewApp>(R.id.select_text_car_item).text = "X${findViewById<TextViewApp>(R.id.num_text).text}"
                        fragment.calcPrice()
                        outAdapter.notifyDataSetChanged()
                    }
                }
                // There is no upper bound; each tap adds one and stores it in numGood before the
                // price is recomputed.
                findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
                    var numInt = findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                    numInt++
                    findViewById<TextViewApp>(R.id.num_text).text = numInt.toString()
                    bean.numGood = numInt
                    findViewById<TextViewApp>(R.id.select_text_car_item).text = "X${findViewById<TextViewApp>(R.id.num_text).text}"
                    fragment.calcPrice()
                    outAdapter.notifyDataSetChanged()
                }
            }
            // Only the first photo is shown, and the placeholder is used when the list is empty.
            val photos = AppUtil.getPhotoRealList(bean.photo)
            if (photos.isNotEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.content_img_car_item).setImageURLRound(photos[0], radius)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.content_img_car_item).setImageURLRound(R.drawable.default_placeholder, radius)
            }
            holder.itemView.findViewById<TextViewApp>(R.id.title_text_car_item).text =bean.name
            holder.itemView.findViewById<TextViewApp>(R.id.select_text_car_item).text = "X${if (bean.numGood == 0) "1" else bean.numGood.toString()}"
            holder.itemView.findViewById<TextViewApp>(R.id.price_text_car_item).text = AppUtil.formatPriceWithRmb(bean.price)
        }
    }
}
