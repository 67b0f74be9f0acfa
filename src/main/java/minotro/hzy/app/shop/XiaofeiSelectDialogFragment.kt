/*
 * Lists tip options passed in as a serialized KindInfoBean list and reports the tap through
 * mOnDismissListener. The ticked option is drawn in main_color, and the dialog sizes itself to its
 * content in onStart.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import minotro.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.shop_fragment_xiaofei_select_dialog.view.*

/**
 * 选择小费: the tip options; the last one (自定义金额) asks for a custom amount.
 */
class XiaofeiSelectDialogFragment : BaseDialogFragment() {
    private var mList = ArrayList<KindInfoBean>()

    override fun getEmptyLayout(): View = mView.root_layout

    override fun getLayoutId(): Int = R.layout.shop_fragment_xiaofei_select_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed argument leaves the empty list, and the dialog then shows no
        // rows.
        @Suppress("UNCHECKED_CAST")
        mList = arguments?.getSerializable("list") as? ArrayList<KindInfoBean> ?: mList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.list_layout.removeAllViews()
        mList.forEachIndexed { index, info ->
            val item = TextView(mContext)
            item.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt())
            item.gravity = Gravity.CENTER
            item.text = info.getName()
            item.setTextColor(resources.getColor(if (info.isSelectBase()) R.color.main_color else R.color.black))
            item.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The last row only calls the no-argument onConfirmClick. The dialog stays open
                // and no option's selection changes, which leaves the custom amount to the
                // listener.
                if (index == mList.size - 1) {
                    mOnDismissListener?.onConfirmClick()
                    return@setOnClickListener
                }
                // Identity comparison ticks exactly the tapped bean, even if another has equal
                // fields, and unticks the rest before the listener receives it.
                mList.forEach { it.setSelectBase(it === info) }
                mOnDismissListener?.onConfirmClick(info)
                dismiss()
            }
            mView.list_layout.addView(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) is an UNSPECIFIED spec in both directions, so measuredHeight is the
        // natural height of the rows; they must already be added for the height to count them.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight)
    }

    companion object {
        fun newInstance(list: ArrayList<KindInfoBean>): XiaofeiSelectDialogFragment {
            val fragment = XiaofeiSelectDialogFragment()
            fragment.arguments = Bundle().apply { putSerializable("list", list) }
            return fragment
        }
    }
}
