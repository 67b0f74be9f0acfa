/*
 * A dialog for choosing how to pay, with the amount shown on top. newInstance stores price and
 * entryType in the arguments, and onCreate reads them. initView shows or hides the price and the
 * balance row, then selects Alipay. Every row click goes through selectWay, which keeps the way
 * field and the three check images in step. Confirm dismisses and passes way to onConfirmClick;
 * cancel dismisses and calls onDismissClick.
 */
package minotro.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import minotro.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import java.text.DecimalFormat

/**
 * 选择支付方式: the ways the pay code knows, 0 支付宝, 1 微信, and with entryType 1 also 2 余额.
 * 确认支付 calls mOnDismissListener.onConfirmClick(way).
 */
class ZhifuDialogFragment : BaseDialogFragment() {

    private var price = 0.0
    private var entryType = 0
    /**
     * initView calls selectWay(WAY_ZHIFUBAO), so confirming without tapping a row always sends 0.
     */
    private var way = 0

    companion object {
        /**
         * These codes are what onConfirmClick(way) receives; ChongzhiActivity passes the value on
         * to chongzhi unchanged.
         */
        const val WAY_ZHIFUBAO = 0
        const val WAY_WEIXIN = 1
        const val WAY_YUE = 2

        /** entryType 1: an order, so the balance is offered too; 0: only Alipay and WeChat. */
        fun newInstance(price: Double, entryType: Int = 0): ZhifuDialogFragment {
            val fragment = ZhifuDialogFragment()
            fragment.arguments = Bundle().apply {
                putDouble("price", price)
                putInt("entryType", entryType)
            }
            return fragment
        }

        /**
         * Sets no price, so it stays 0.0 and the price line is hidden.
         */
        fun newInstance(entryType: Int): ZhifuDialogFragment = newInstance(0.0, entryType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            price = it.getDouble("price", 0.0)
            entryType = it.getInt("entryType", 0)
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_zhifu

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * For 0, 1 or 2 exactly one image is selected. Any other value clears all three images while
     * way still holds that value.
     */
    private fun selectWay(way: Int) {
        this.way = way
        mView.findViewById<ImageView>(R.id.zhifubao_select_img).isSelected = way == WAY_ZHIFUBAO
        mView.findViewById<ImageView>(R.id.weixin_select_img).isSelected = way == WAY_WEIXIN
        mView.findViewById<ImageView>(R.id.yue_select_img).isSelected = way == WAY_YUE
    }

    override fun initView(mView: View) {
        val priceText = mView.findViewById<TextViewApp>(R.id.price_text)
        // Only a positive price is shown; 0 or a negative value hides the line.
        // DecimalFormat("0.00") gives two decimals: 12.5 shows as ¥12.50 and 0.456 as ¥0.46. The
        // decimal separator follows the default locale.
        if (price > 0) {
            priceText.visibility = View.VISIBLE
            priceText.text = "¥" + DecimalFormat("0.00").format(price)
        } else {
            priceText.visibility = View.GONE
        }
        // Only entryType 1 shows the balance row. For any other value the hidden row cannot be
        // clicked, so way stays 0 or 1.
        mView.findViewById<LinearLayout>(R.id.yue_layout).visibility = if (entryType == 1) View.VISIBLE else View.GONE
        mView.findViewById<LinearLayout>(R.id.zhifubao_layout).setOnClickListener { selectWay(WAY_ZHIFUBAO) }
        mView.findViewById<LinearLayout>(R.id.weixin_layout).setOnClickListener { selectWay(WAY_WEIXIN) }
        mView.findViewById<LinearLayout>(R.id.yue_layout).setOnClickListener { selectWay(WAY_YUE) }
        // Resets both the images and way to Alipay each time the view is built.
        selectWay(WAY_ZHIFUBAO)
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onConfirmClick(way)
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // Only the height is passed here, unlike the tip dialogs, which also pass gravity, width
        // and animation.
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }
}
