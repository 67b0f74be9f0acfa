/*
 * Shows a dialog with a grid of share and action entries for one object. newInstance stores the
 * options in the fragment's arguments, and onCreate copies them into fields. The caller passes
 * share text through setShareHtml before the user taps an entry. initView builds the entry list
 * and the adapter. A tap either shares through shareContent, copies the link, or passes the type,
 * objectId and userId to mOnDismissListener, and then closes the dialog.
 */
package minotro.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus

/**
 *@描述: App通用分享功能
 */
class AppShareDialogFragment : BaseDialogFragment() {
    /**
     * The !! requires that the layout is already inflated; if it is called earlier, it throws.
     */
    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout)
    companion object {
        // Every option is written into the arguments bundle, so the values are restored when the
        // system recreates the fragment. A collectType or careType of 0 selects the "collect" and
        // "follow" labels, and spanCount sets the number of grid columns.
        fun newInstance(entryType:Int,
                        objectId: Int,
                        userId: Int,
                        collectType: Int = 0,
                        careType: Int = 0,
                        isAllowDelete: Boolean = true,
                        spanCount: Int = 4,
                        isCancel:Boolean= true): AppShareDialogFragment {
            val fragment = AppShareDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isAllowDelete", isAllowDelete)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("collectType", collectType)
            bundle.putInt("careType", careType)
            bundle.putInt("spanCount", spanCount)
            bundle.putInt("objectId", objectId)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
        const val ENTRY_TYPE_SHARE_NORMAL = 0
        const val ENTRY_TYPE_SHARE_VOD = 1
        const val ENTRY_TYPE_LIST = 2
    }

    override fun getLayoutId() = R.layout.common_fragment_dialog_share_app

    /**
     * Bundle.getInt and getBoolean return 0 and false for absent keys. These initial values
     * therefore survive only when the fragment has no arguments at all. newInstance always writes
     * every key.
     */
    private var entryType = ENTRY_TYPE_SHARE_NORMAL
    private var isAllowDelete = false
    private var collectType=0
    private var careType=0
    private var spanCount =4
    private var objectId=0
    private var userId=0
    private var isCancel = true
    //分享标题
    private var titleText = ""
    //分享地址
    private var htmlTemp = ""
    /**
     * These stay empty until setShareHtml runs. clickItem replaces an empty title, content or link
     * with a default, but it passes imageUrl through unchanged.
     */
    private var imageUrl=""
    private var contentText=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            userId = bundle.getInt("userId")
            careType = bundle.getInt("careType")
            collectType = bundle.getInt("collectType")
            spanCount = bundle.getInt("spanCount")
            entryType = bundle.getInt("entryType")
            isAllowDelete = bundle.getBoolean("isAllowDelete")
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    /**
     * 设置分享地址、标题、内容和图片
     */
    fun setShareHtml(htmlTemp_: String?,
                     titleText_: String?,
                     contentText_:String?,
                     imageUrl_:String?) {
        // A null becomes an empty string, so the isEmpty checks in clickItem later substitute the
        // defaults.
        htmlTemp = if(htmlTemp_ == null)"" else htmlTemp_
        titleText = if(titleText_ == null)"" else titleText_
        contentText = if(contentText_ == null)"" else contentText_
        imageUrl = if(imageUrl_ == null)"" else imageUrl_
    }

    /**
     * Does nothing before the view exists. Once it does, the first visible call without a root
     * layout initialises the root and the data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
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

    /**
     * View 初始化完成调用
     */
    override fun initView(mView: View) {
        // isCancel governs both the outside touch and the back key. With isCancel false,
        // KEYCODE_BACK returns true and is consumed, so the dialog stays open.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(object :DialogInterface.OnKeyListener{
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
               return i == KeyEvent.KEYCODE_BACK &&!isCancel
            }

        })
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            dismiss()
        }
        // The list is filled before the adapter is created, so the grid shows the entries on its
        // first layout.
        initShareData()
        mAdapter = initPickRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }
    /**
     * The list is cleared first so that a repeated call does not duplicate entries. With a current
     * user of 7 and a userId of 7 and deletion allowed, it holds WeChat, Moments, QQ, collect,
     * report and delete. With a userId of 9, follow replaces delete.
     */
    private fun initShareData(){
        mList.clear()
        mList.add(ShareBean().apply {
            type=3
            imgResource = R.drawable.fx_wx
            text="微信好友"
        })
        mList.add(ShareBean().apply {
            type=2
            imgResource = R.drawable.fx_pyq
            text="朋友圈"
        })
        mList.add(ShareBean().apply {
            type=40
            imgResource = R.drawable.fx_qq
            text="QQ好友"
        })
        if(getUserId(mContext)!=userId) {
            mList.add(ShareBean().apply {
                type = 60
                imgResource = R.drawable.fx_gz
                text = if(careType==0) "关注" else "取消关注"
            })
        }
        mList.add(ShareBean().apply {
            type= 6
            imgResource = R.drawable.fx_sc
            text = if(collectType==0) "收藏" else "取消收藏"
        })
        mList.add(ShareBean().apply {
            type= 12
            imgResource = R.drawable.fx_jb
            text="举报"
        })
        if(isAllowDelete&&getUserId(mContext)==userId){
            mList.add(ShareBean().apply {
                type= 14
                imgResource = R.drawable.fx_delete
                text="删除"
            })
        }
    }
    /**
     * Clears every sticky EventBus event in the app, not only this dialog's. Measuring with 0,0
     * (an unspecified spec) gives the content's natural height, which then sizes the dialog.
     */
    override fun onStart() {
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    /**
     * Dialog 恢复
     */
    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * 网络加载失败，重试
     */
    override fun retry() {
        super.retry()
    }

    /**
     * The adapter holds this same list by reference, so initShareData changes what the grid shows.
     */
    private val mList = ArrayList<ShareBean>()

    /**
     * 初始化数据
     */
    private fun initData() {
    }

    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null
    /**
     * Item Click
     */
    private fun clickItem(type: Int) {
        // The defaults are written back into the fields, so later taps reuse them. The default
        // link formats url_base_format with the current user's id.
        if(titleText.isEmpty())titleText = getString(R.string.app_name)
        if(contentText.isEmpty())contentText = getString(R.string.app_name)
        if(htmlTemp.isEmpty())htmlTemp = getString(R.string.url_base_format,getUserId(mContext).toString())
        val htmlTemp_ = htmlTemp
        // Types 3, 2 and 40 go to WeChat, Moments and QQ. Follow, collect, report and delete (60,
        // 6, 12, 14) fall to the listener. Nothing happens if the listener is null.
        when(type){
            3->{ mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlTemp_,titleText,contentText,imageUrl)}
            4->{ mContext.shareContent(SHARE_MEDIA.QZONE, htmlTemp_,titleText,contentText,imageUrl)}
            5->{ mContext.shareContent(SHARE_MEDIA.SINA, htmlTemp_,titleText,contentText,imageUrl)}
            40->{ mContext.shareContent(SHARE_MEDIA.QQ, htmlTemp_,titleText,contentText,imageUrl)}
            // For Moments, the title slot receives contentText when a custom title was set. For
            // example, title "Trip" and content "Photos" passes "Photos". An empty title becomes
            // the app name and is passed as is.
            2->{mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, htmlTemp_
                    ,if (titleText != getString(R.string.app_name)) contentText else titleText
                    ,contentText,imageUrl) }
            8->{AppUtil.copy(mContext, htmlTemp_, "已复制")}
            else->{mOnDismissListener?.onConfirmClick(type,objectId,userId)}
        }
        // The dialog is dismissed after every type, including the ones handed to the listener.
        dismiss()
    }

    /**
     * 初始化 Adapter
     */
    private fun initPickRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShareBean>): BaseRecyclerAdapter<ShareBean> {
        val mAdapter = object : BaseRecyclerAdapter<ShareBean>(R.layout.common_item_share_app, list) {

            override fun getViewHolder(view: View): ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val it = list[position]
                    val parent = holder.itemView
                    parent.findViewById<ImageView>(R.id.image_share).setBackgroundResource(it.imgResource)
                    parent.findViewById<TextViewApp>(R.id.text_share).text = it.text
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
            override fun onItemClickListener(position: Int, holder: ViewHolder) {
                // isFastClick drops rapid repeat taps, so a share or listener action does not fire
                // twice.
                if (AppUtil.isFastClick()) return
                val it = list[position]
                clickItem(it.type)
            }
        })
        // With the default 4 columns, six entries lay out as one row of four and one of two. The
        // change animation is turned off below.
        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        (recyclerView.itemAnimator).changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
