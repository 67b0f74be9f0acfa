/*
 * Shows a fee-breakdown dialog with six price items, each formatted with a currency sign.
 * newInstance stores every price, the entry type and the cancel flag in the fragment arguments.
 * onCreate copies them into fields, and initView writes them into the text views and wires the
 * buttons. When isCancel is false, neither an outside touch nor the back key closes the dialog, so
 * the back arrow, confirm and pricing-rules buttons remain the only ways out. onStart measures the
 * content and sizes the dialog to that height.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import minotro.hzy.app.R
import minotro.hzy.app.common.XieyiActivity

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.shop_fragment_feiyongmx_dialog.view.*

/**
 * 费用明细
 *
 */
class FeiyongmxDialogFragment : BaseDialogFragment() {
    private var entryType: Int = 0
    // Stays true only when there are no arguments; once onCreate reads a bundle, a missing key
    // turns it false.
    private var isCancel: Boolean = true  // dialog能否取消
    //计价规则
    private var basePrice = 0.0 // 基础价格
    private var juliPrice = 0.0 // 距离价格
    private var yejianPrice = 0.0 // 夜间价格
    private var xiaoPrice = 0.0
    private var butiLoucengPrice = 0.0
    private var kgPrice = 0.0

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getDouble yields 0.0 for any missing price key, so unset items show as zero.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            basePrice = it.getDouble("basePrice")
            juliPrice = it.getDouble("juliPrice")
            yejianPrice = it.getDouble("yejianPrice")
            xiaoPrice = it.getDouble("xiaoPrice")
            butiLoucengPrice = it.getDouble("butiLoucengPrice")
            kgPrice = it.getDouble("kgPrice")
            entryType = it.getInt("entryType")
        }
    }

    // The root is built here only when the view is ready, the page becomes visible and the root
    // does not exist yet, so repeated visibility changes do not rebuild it.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) { // 初始化root
                initRootLayout()
                initData()
            }
        }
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
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true for the back key consumes it, so back does nothing while isCancel is
        // false; other keys fall through to normal handling.
        dialog.setOnKeyListener { _, keyCode, _ ->
            //监听返回键
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.back_img.setOnClickListener {
            //返回
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        mView.jijiaguize.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 2, "计价规则")
            // The dialog is dismissed right after launching the rules screen, so it is not left
            // open behind it.
            dismiss()
        }
        mView.base_price_text.text= AppUtil.formatPriceWithRmb(basePrice)
        mView.xiao_price_text.text= AppUtil.formatPriceWithRmb(xiaoPrice)
        mView.juli_price_text.text= AppUtil.formatPriceWithRmb(juliPrice)
        mView.kg_price_text.text= AppUtil.formatPriceWithRmb(kgPrice)
        mView.yejian_price_text.text= AppUtil.formatPriceWithRmb(yejianPrice)
        mView.butilouceng_price_text.text= AppUtil.formatPriceWithRmb(butiLoucengPrice)

    }


    override fun onStart() {
        super.onStart()
        // 测量高度
        mView.root_layout.measure(0,0)
        // measure(0,0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height. For example, children that add up to 400px give 400, and that value becomes the
        // dialog height.
        setDialogHeight(mView.root_layout.measuredHeight)


    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    override fun getLayoutId(): Int {
        return R.layout.shop_fragment_feiyongmx_dialog
    }


    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    companion object {
        const val ENTRY_TYPE_DAISONG_QU = 0
        const val ENTRY_TYPE_DAIMAI_BAN = 1

        /**
         * The parameter order differs from the bundle writes: kgPrice comes third and yejianPrice
         * fourth, so positional callers must follow this signature. butiLoucengPrice defaults to
         * 0.0 and isCancel to true.
         */
        fun newInstance(
                entryType: Int
                ,basePrice: Double
                ,juliPrice: Double
                ,kgPrice: Double
                ,yejianPrice: Double
                ,xiaoPrice: Double
                ,butiLoucengPrice: Double=0.0
                ,isCancel: Boolean = true
        ): FeiyongmxDialogFragment {
            val fragment = FeiyongmxDialogFragment()
            val b = Bundle()
            b.putInt("entryType", entryType)
            b.putBoolean("isCancel", isCancel)
            b.putDouble("basePrice", basePrice)
            b.putDouble("xiaoPrice", xiaoPrice)
            b.putDouble("kgPrice", kgPrice)
            b.putDouble("yejianPrice", yejianPrice)
            b.putDouble("butiLoucengPrice", butiLoucengPrice)
            b.putDouble("juliPrice", juliPrice)
            // Keeping the values in arguments lets Android restore them when it recreates the
            // fragment, since onCreate reads them back from there.
            fragment.arguments = b
            return fragment
        }
    }


}
