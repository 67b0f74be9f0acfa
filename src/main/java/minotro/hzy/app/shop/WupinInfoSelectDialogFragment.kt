/*
 * Shows a dialog where the user picks one entry from each of two KindInfoBean lists and edits a
 * weight, then passes the picks and the weight text to mOnDismissListener.onConfirmClick.
 * newInstance posts both lists in a sticky WupinInfoListEvent, which eventInfo copies into mList
 * and mListPrice; the cancel flag and the starting weight go in the arguments Bundle. initView
 * builds one three-column grid per list, and both grids share a single-selection toggle. onStart
 * removes all sticky events and sizes the dialog to the measured root layout.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import minotro.hzy.app.R
import minotro.hzy.app.common.InputContentDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder

import java.util.ArrayList

import kotlinx.android.synthetic.main.shop_fragment_wupin_info_select_dialog.view.*
import kotlinx.android.synthetic.main.shop_item_select_kind_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WupinInfoSelectDialogFragment : BaseDialogFragment() {
    /**
     * Both lists come only from the sticky event, and initView builds the grids only when both are
     * non-null.
     */
    var mList: ArrayList<KindInfoBean>? = null
    var mListPrice: ArrayList<KindInfoBean>? = null
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterPrice: BaseRecyclerAdapter<KindInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment_wupin_info_select_dialog
    }

    /**空布局使用根布局*/
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**处理一些传递过来的数据，一般初始化工作在initView中进行*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            kgText = it.getString("kgText")
        }
    }

    private var isCancel = true   /**是否可以取消*/
    private var kgText = "" //默认重量

    /**
     * Because the event is sticky, it is still delivered if newInstance posted it before this
     * fragment subscribed, and the handler runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WupinInfoListEvent) {
        mList = event.list
        mListPrice = event.listPrice
    }

    /**可见且根布局未初始化时，初始化布局和数据*/
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early until isInitView is set; after that, initRootLayout and initData run only
        // when the fragment becomes visible and isInitRoot is still false.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            /**更新加载数据状态*/
            initRootLayout()
            initData()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        /**更新加载数据状态*/
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Returning true consumes the key, so the back key is swallowed only while isCancel is
        // false.
        dialog.setCanceledOnTouchOutside(isCancel)

        //不可取消时拦截返回键
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        with(mView) {
            back_img.setOnClickListener {
                AppUtil.run { if (isFastClick()) return@setOnClickListener }
                dismiss()
            }

            //重量
            zhongliang_edit.text = kgText
            // The input dialog is limited to 11 characters and accepts numeric input with
            // decimals; whatever it confirms is written back into this field.
            zhongliang_edit.setOnClickListener { openInputContentDialog(zhongliang_edit, 11, true, true) }

            confirm_text.setOnClickListener {
                AppUtil.run { if (isFastClick()) return@setOnClickListener }
                // Each forEach keeps the last bean whose isSelectBase is true, so a list with
                // nothing selected, or a missing list, yields null for that argument.
                var mBase: KindInfoBean? = null
                var mBasePrice: KindInfoBean? = null
                mList?.apply {
                    forEach {
                        if (it.isSelectBase) {
                            mBase = it
                        }
                    }
                }
                mListPrice?.apply {
                    forEach {
                        if (it.isSelectBase) {
                            mBasePrice = it
                        }
                    }
                }
                mOnDismissListener?.onConfirmClick(mBase, mBasePrice, zhongliang_edit.text.toString())
                dismiss()
            }


            val list = mList
            val listPrice = mListPrice
            // If either list is null, neither adapter is created and both grids stay empty.
            if (list != null && listPrice != null) {
                mAdapter = initMainRecyclerAdapter(recycler_view, list)
                mAdapterPrice = initMainRecyclerAdapter(recycler_view_price, listPrice)
            }
        }
    }

    /**列表适配器*/
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        // Sets 8dp padding on the left, top and right and 24dp at the bottom; clipToPadding false
        // lets items scroll into that padding.
        AppUtil.run { dp2px(8f) }.apply {
            recyclerView.setPadding(this, this, this, AppUtil.dp2px(24f))
        }
        val adapter =
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.shop_item_select_kind_list, list
            ) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder as? MainViewHolder)?.itemView?.run {
                        // list is the same ArrayList the click listener changes, so the binding
                        // always reflects the current flags.
                        val bean = list[position]
                        select_text_list.text = bean.name
                        select_text_list.isSelected = bean.isSelectBase
                    }
                }
            }.apply {
                setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                        val bean = list[position]
                        // Example: with A selected in A, B and C, tapping B clears A and selects
                        // B; tapping B again clears it, which leaves nothing selected.
                        if (bean.isSelectBase) {
                            bean.isSelectBase = false
                        } else {
                            list.forEach {
                                it.isSelectBase = false
                            }
                            bean.isSelectBase = true
                        }
                        // Rebinds every item, because a tap can change the flags of items other
                        // than the one tapped.
                        notifyDataSetChanged()
                    }
                })
            }

        // Three columns that scroll vertically.
        recyclerView.layoutManager = GridLayoutManager(mContext, 3).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        //不要动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**打开输入框对话框*/
    fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 60,
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false
    ) {
        AppUtil.run { if (isFastClick()) return }
        // Passes the TextView's hint and current text to the input dialog, and writes the
        // confirmed content back into that same TextView.
        InputContentDialogFragment
            .newInstance(
                textView.hint.toString(),
                textView.text.toString(),
                maxLength,
                isInputNumber,
                isInputFloat
            ).apply {
                isClearAlpha = false
                mOnDismissListener = object :
                    hzy.app.networklibrary.base.BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(
                        content: String
                    ) {
                        textView.text = content
                    }
                }
            }.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }


    override fun onStart() {
        super.onStart()
        // Removes every sticky event, including the one newInstance posted, so later subscribers
        // do not receive these lists again; unrelated sticky events are removed as well.
        EventBusUtil.removeAllSticky()
        mView.root_layout.run {
            // A measure spec of 0 is UNSPECIFIED for both dimensions, so measuredHeight is the
            // content's natural height, which is then applied as the dialog height.
            measure(0, 0)
            setDialogHeight(measuredHeight)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    //点击error后的提示
    override fun retry() {
        super.retry()
    }


    private fun initData() {
    }


    /**
     * Only the cancel flag and the weight go into the Bundle; the lists are handed over through
     * EventBus by reference, so tapping in the grids changes isSelectBase on the caller's own
     * beans.
     */
    companion object {
        /**kgText  重量*/
        fun newInstance(
            list: ArrayList<KindInfoBean>,
            listPrice: ArrayList<KindInfoBean>,
            kgText: String, isCancel: Boolean = true
        ): WupinInfoSelectDialogFragment {
            //使用EventBus提交对象数据
            EventBusUtil.postSticky(WupinInfoListEvent().apply {
                this.list = list
                this.listPrice = listPrice
            })
            return WupinInfoSelectDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                    putString("kgText", kgText)
                }
            }
        }
    }

    /**
     * Carries both lists from newInstance to eventInfo; either list may be null if the event was
     * built elsewhere.
     */
    class WupinInfoListEvent {
        var list: ArrayList<KindInfoBean>? = null
        var listPrice: ArrayList<KindInfoBean>? = null
    }
}
