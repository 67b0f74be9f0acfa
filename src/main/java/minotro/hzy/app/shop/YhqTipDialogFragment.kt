/*
 * Shows a centered dialog with a two-column grid of shop coupons, plus actions to close it or open
 * the full coupon list. The list does not travel in the arguments; newInstance posts it as a
 * sticky event, and the subscriber eventInfo stores it in mList. Only the cancel flag goes in the
 * arguments. initView builds the adapter only when mList is already set, so the sticky event has
 * to be delivered before the view is built. onStart then clears every sticky event and sizes the
 * dialog to the measured height of its content. Tapping a coupon opens that shop's detail screen
 * and dismisses the dialog.
 */
package minotro.hzy.app.shop

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 优惠券提示对话框
 */
class YhqTipDialogFragment: BaseDialogFragment() {

    companion object {
        fun newInstance(list: ArrayList<ShopYhqListInfo>, isCancel: Boolean = true): YhqTipDialogFragment {
            // Posting the list as a sticky event keeps it available until the dialog's subscriber
            // picks it up after creation.
            EventBusUtil.postSticky(ShopYhqListEvent().also {
                it.list = list
            })
            return YhqTipDialogFragment().also {
                it.arguments = Bundle().also {
                    it.putBoolean("isCancel", isCancel)
                }
            }
        }
    }
    private var isCancel = true
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)

    }

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment_yhq_tip_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getBoolean falls back to false when the key is missing, but newInstance always
            // writes the key.
            isCancel = getBoolean("isCancel")
        }
    }
    private var mList: ArrayList<ShopYhqListInfo>? = null
    class ShopYhqListEvent {
        var list: ArrayList<ShopYhqListInfo>? = null
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShopYhqListEvent) {
        // The dialog keeps a reference to the posted list, so the adapter below shows the same
        // list object.
        mList = event.list
    }
    /**
     * The root layout is built here only once the view is initialized, the dialog is visible and
     * the root is not built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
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
        // The listener returns true, which consumes the event, only for the back key and only when
        // isCancel is false, so back cannot close a non-cancelable dialog.
        dialog.setOnKeyListener { di, i, event ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is notified before the next screen opens and before the dialog is
            // dismissed.
            mOnDismissListener?.onConfirmClick()

            ShopYhqListActivity.newInstance(mContext)

            dismiss()
        }
        //设置列表
        mList?.apply {
            // The grid width is the screen width minus four 20dp margins; for example, a 1080px
            // screen at density 3 gives 1080 − 4×60 = 840px.
            var listViewWidth: Int = AppUtil.getDisplayW() - (AppUtil.dp2px(20f) * 4)
            mView.findViewById<RecyclerView>(R.id.recycler_view).viewSetLayoutParamsWh(listViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), this)
        }
    }

    private var mAdapter: BaseRecyclerAdapter<ShopYhqListInfo>? = null
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShopYhqListInfo>): BaseRecyclerAdapter<ShopYhqListInfo> {
        val roundValue = StringUtil.dp2px(6f)
        val mAdapter = object :BaseRecyclerAdapter<ShopYhqListInfo>(R.layout.shop_item_yhq_tip_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is MainViewHolder -> {
                        holder.itemView.apply {
                            val item = list[position]
                            // Every item must carry shopInfo, because the !! throws when it is
                            // null.
                            val shopInfo = item.shopInfo!!
                            // Only the first entry of the shop's photo list is shown; an empty
                            // list falls back to the placeholder drawable.
                            val logoList = AppUtil.getPhotoRealList(shopInfo.logo)
                            if (logoList.isNotEmpty()) {
                                findViewById<ImageView>(R.id.img_shop).setImageURLRound(logoList[0], roundValue)
                            } else {
                                findViewById<ImageView>(R.id.img_shop).setImageURLRound(R.drawable.default_placeholder, roundValue)
                            }
                            findViewById<TextViewApp>(R.id.shop_name_text).text = shopInfo.name
                            findViewById<TextViewApp>(R.id.money_tip_text).text = AppUtil.getRMBTip()
                            findViewById<TextViewApp>(R.id.total_price_text_item).text = AppUtil.formatPrice(item.money)
                            //满减内容描述
                            findViewById<TextViewApp>(R.id.manjian_tip_text).text = "满${AppUtil.formatPrice(item.useCondition)}可用"
                        }
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Clicks read the item from the same list the adapter binds, so the position maps
            // directly to its shopId.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //商家选中点击进入商家详情
                val item = list[position]
                ShopDetailActivity.newInstance(mContext, item.shopId)
                dismiss()
            }
        })
        //布局管理
        val layoutManager = GridLayoutManager(mContext, 2)
        //纵向排列
        layoutManager.orientation = GridLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // A zero change duration makes a rebound item swap its content at once, without the
        // default cross-fade.
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared here, after the subscriber has had its chance to receive the
        // list, so a later dialog cannot pick up this stale list.
        EventBusUtil.removeAllSticky()
        //设置对话框高度
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        var dialogH = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(dialogH, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }
    //数据初始化
    private fun initData() {

    }

    override fun retry() {
        super.retry()
    }
}
