/*
 * Builds the minus / count / plus stepper in code and keeps it in step with a GoodInfoBean.
 * itemInit wires the taps, add and delete change info.numGood and its spec records, setInfo
 * redraws, and each change posts RefreshGoodKindEvent. The count lives only on info, so a reused
 * row must be rebound with itemInit and setInfo. A good with more than one spec or attribute gains
 * a unit only after the spec dialog confirms.
 */
package minotro.hzy.app.shop

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodOrderJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

/**
 * The minus / count / plus control of a goods row on the shop page. A change of the count is told
 * to the goods page (ShopSelectGoodFragment2.RefreshGoodKindEvent), which recounts the cart.
 */
class GoodNumCalculationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private val density = context.resources.displayMetrics.density
    /**
     * density must stay declared above these views because button reads it while they initialise;
     * declared later, it would still be 0f there.
     */
    private val jianText = button("−")
    private val numText = TextView(context).apply {
        gravity = Gravity.CENTER
        minWidth = (28 * density).toInt()
        setTextColor(Color.parseColor("#333333"))
        textSize = 14f
    }
    private val jiaText = button("+")

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(jianText)
            addView(numText)
            addView(jiaText)
        })
    }

    private fun button(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        val size = (24 * density).toInt()
        layoutParams = LinearLayout.LayoutParams(size, size)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF9800"))
        textSize = 16f
    }

    /**
     * Binds the plus and minus buttons to info. A good with several specs or attributes is added
     * through GoodSelectAttrSpecDialogFragment, whose choice is recorded as ShopSelectGoodFragment2
     * reads it (goodsSelectSpec / goodsSelectSpecList).
     */
    fun itemInit(info: GoodInfoBean, activity: BaseActivity) {
        jiaText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // More than one spec or attribute means a choice is needed; with one or none the unit
            // is added directly, with no spec record.
            if (info.goodsSpec.size > 1 || info.goodsAttr.size > 1) {
                GoodSelectAttrSpecDialogFragment.newInstance(info.goodsId, info).apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {
                            val bean = GoodOrderJsonBean()
                            bean.goodsAttrId = goodsAttrId
                            bean.goodsAttrName = goodsAttrName
                            bean.goodsSpecId = goodsSpecId
                            bean.goodsSpecName = goodsSpecName
                            bean.goodsSpecPrice = goodsSpecPrice
                            // The map key joins the ids and name, so the same choice made twice
                            // shares one map entry while the list gets one bean per unit.
                            info.goodsSelectSpec[goodsAttrId + goodsAttrName + goodsSpecId] = bean
                            info.goodsSelectSpecList.add(bean)
                            add(info)
                        }
                    }
                }.show(activity.supportFragmentManager, GoodSelectAttrSpecDialogFragment::class.java.name)
            } else add(info)
        }
        jianText.setOnClickListener {
            // Only the minus button asks for the fast-click guard; other callers of delete get no
            // guard by default.
            delete(info, isRefreshCarIcon = true, isFastClick = true)
        }
    }

    private fun add(info: GoodInfoBean) {
        info.numGood++
        setInfo(info)
        EventBusUtil.post(ShopSelectGoodFragment2.RefreshGoodKindEvent())
    }

    /**
     * Takes one unit of info away (the last chosen spec with it); with isRefreshCarIcon the goods
     * page recounts the cart, with isFastClick repeated taps are dropped.
     */
    fun delete(info: GoodInfoBean, isRefreshCarIcon: Boolean = true, isFastClick: Boolean = false) {
        if (isFastClick && AppUtil.isFastClick()) return
        // A zero count makes delete a no-op, so the count never goes negative.
        if (info.numGood <= 0) return
        info.numGood--
        if (info.goodsSelectSpecList.isNotEmpty()) {
            // Units leave in reverse order of adding: the last spec bean is popped, and its map
            // entry goes only when no remaining bean has the same attr id, attr name and spec id.
            // Example: with list A, B, A, one delete pops A and keeps A's entry; a second pops B
            // and drops B's entry.
            val removed = info.goodsSelectSpecList.removeAt(info.goodsSelectSpecList.size - 1)
            if (info.goodsSelectSpecList.none { it.goodsAttrId == removed.goodsAttrId && it.goodsAttrName == removed.goodsAttrName && it.goodsSpecId == removed.goodsSpecId }) {
                info.goodsSelectSpec.remove(removed.goodsAttrId + removed.goodsAttrName + removed.goodsSpecId)
            }
        }
        setInfo(info)
        if (isRefreshCarIcon) {
            EventBusUtil.post(ShopSelectGoodFragment2.RefreshGoodKindEvent())
        }
    }

    /** Shows the count of info; minus and count hide while it is zero. */
    fun setInfo(info: GoodInfoBean) {
        numText.text = info.numGood.toString()
        // INVISIBLE rather than GONE keeps their width, so the plus button does not move when the
        // count reaches zero; an invisible view also takes no taps.
        val visibility = if (info.numGood > 0) View.VISIBLE else View.INVISIBLE
        jianText.visibility = visibility
        numText.visibility = visibility
    }
}
