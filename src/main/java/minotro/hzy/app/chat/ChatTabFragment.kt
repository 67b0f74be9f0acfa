/*
 * Shows a messages tab with a vertical list of notification kinds (order messages, system notices)
 * above a ViewPager that holds one ChatFragment, wrapped in a pull-to-refresh coordinator layout.
 * onCreate reads the entry type from the arguments, and the base class's initRootLayout is started
 * from onCreateView or from the visibility callbacks. initView seeds mListKind with two local
 * entries and binds it to the list adapter. requestData later replaces those entries with the
 * server's list. The refresh listener reloads both the kind list and the first chat page, so it
 * relies on initData having filled mList.
 */
package minotro.hzy.app.chat

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import minotro.hzy.app.R

import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.finishSrl
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

class ChatTabFragment : BaseFragment() {
    private var entryType = 0   //0:普通，1：底部首页进入的需要有状态栏占位
    /**
     * Stays true until the first onResume that runs after the root layout is ready. That resume
     * skips the request because initData has just loaded the list; every later resume reloads it.
     */
    private var isFirstResume = true

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1

        /**消息种类*/
        const val KIND_TYPE_SYS = 0//系统消息
        const val KIND_TYPE_DDXX = 1//订单消息

        /**
         * @param entryType 0:普通，1：底部首页进入
         */
        fun newInstance(entryType: Int = 0): ChatTabFragment {
            val fragment = ChatTabFragment()
            fragment.arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
            return fragment
        }
    }

    /**
     * Reads from mView, so it can only be called after the view has been inflated.
     */
    override fun getEmptyLayout(): View {
        val layout = mView.findViewById<LinearLayout>(R.id.root_layout)
        return layout
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_chat_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, entryType keeps its default 0 and the top bar stays hidden.
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can fire before the view exists; the guard keeps initRootLayout from
        // running until then, and isInitRoot makes it run at most once.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * Covers fragments switched by show/hide rather than by a pager, with the same once-only root
     * initialisation as setUserVisibleHint.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView)
            return

        if (isUserVisible()) {
            if (!isInitRoot)
                initRootLayout()
        }
    }

    /**首页分类列表*/
    private val mListKind = ArrayList<SimpleNotifyInfoBean>()

    /**
     * Builds entries from parallel arrays indexed by i, so every array must be at least as long as
     * kindTitle. This yields two beans: index 0 is the order kind (type 1) and index 1 the system
     * kind (type 0). That order is the display order until requestData replaces the list.
     */
    private fun getListKind(): ArrayList<SimpleNotifyInfoBean> {
        val list = ArrayList<SimpleNotifyInfoBean>()
        val kindTitle = arrayOf("订单消息", "系统通知")
        val kindImg = arrayOf(R.drawable.xx_ddxx, R.drawable.xx_xtxx)
        val kindType = arrayOf(KIND_TYPE_DDXX, KIND_TYPE_SYS)
        val kindContent = arrayOf("您有一个订单配送已完成", "商家回复了您的评价，快去看看吧~")
        kindTitle.forEachIndexed { i, s ->
            val bean = SimpleNotifyInfoBean().apply {
                this.title = s
                this.content = kindContent[i]
                this.imgResources = kindImg[i]
                this.type = kindType[i]
            }
            list.add(bean)
        }
        return list
    }


    override fun initView(mView: View) {
        // Only ENTRY_TYPE_MAIN shows top_layout and pushes view_temp down by the status bar
        // height; any other value hides the bar.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<LinearLayout>(R.id.top_layout).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.view_temp).let {
                viewSetLayoutParamsMarginLinear(it, 0, AppUtil.getStatusHeight(mContext), 0, 0)
            }
        } else {
            mView.findViewById<LinearLayout>(R.id.top_layout).visibility = View.GONE
        }
        // Clearing first means a repeated initView does not stack a second copy of the seed
        // entries.
        mListKind.clear()
        mListKind.addAll(getListKind())//分类列表
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter wraps mListKind itself, so later edits to that list appear once requestData
        // calls notifyDataSetChanged on mAdapterKind.
        mAdapterKind = initMainNotifyListRecyclerAdapter(recyclerView, mListKind)

        // Posted so it runs after layout, when layout_top has a measured height. The toolbar then
        // gets width -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, and that height.
        mView.findViewById<LinearLayout>(R.id.layout_top).post(object : Runnable {
            override fun run() {
                viewSetLayoutParamsWh(mView.findViewById(R.id.toolbar), -1,
                        mView.findViewById<LinearLayout>(R.id.layout_top).height)
            }
        })

        ViewUtil.initCoordinatorRecycler(mView.findViewById(R.id.srl),
                mView.findViewById(R.id.appBarLayout), true, false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { //刷新
            requestData()
            // mList[0] is the ChatFragment added in initViewpager.
            mList[0].requestData()
        }
    }

    override fun initData() {
        // Loads the kind list first, then creates the chat page.
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Resumes before the root layout is built neither request nor clear isFirstResume.
        if (!isInitRoot)
            return
        if (!isFirstResume) {
            //刷新
            requestData()
        }
        isFirstResume = false
    }

    /**
     * On success it stops the refresh animation and replaces mListKind only when data is non-null.
     * A null body keeps the current entries, while an empty list clears them. On error only the
     * refresh animation is stopped, so the list is left as it was.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().simpleNotifyList(), mContext, this,
                object : HttpObserver<List<SimpleNotifyInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<List<SimpleNotifyInfoBean>>) {
                        finishSrl(mContext, mView.findViewById(R.id.srl))
                        val data = t.data
                        if (data != null) {
                            mListKind.clear()
                            mListKind.addAll(data)
                            mAdapterKind?.notifyDataSetChanged()
                        }
                    }

                    override fun error(e: String?) {
                        finishSrl(mContext, mView.findViewById(R.id.srl))
                    }
                })
    }

    private fun initViewpager() {
        // Clearing keeps a repeated call from adding a second ChatFragment.
        mList.clear()
        val chatFragment = ChatFragment.newInstance()
        mList.add(chatFragment)

        mView.findViewById<ViewPager>(R.id.viewpager).let {
            // The limit equals the page count (1 here), so the pager never destroys the chat page
            // when it is off screen.
            it.offscreenPageLimit = mList.size
        }
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = FragmentAdapter(childFragmentManager, mList).apply {
            mAdapter = this
        }
    }

    /**adapter*/
    private var mAdapterKind: BaseRecyclerAdapter<SimpleNotifyInfoBean>? = null

    /**
     * Assigned only inside initViewpager, so reading it earlier throws an uninitialised-property
     * error.
     */
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<ChatFragment>()//聊天

    /**
     * Lays the kinds out as a grid of icon tiles. Each tile shows the title and an unread badge,
     * and a click, after the fast-click check, is routed by bean.type.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<SimpleNotifyInfoBean>): BaseRecyclerAdapter<SimpleNotifyInfoBean> {
        val adapter = object : BaseRecyclerAdapter<SimpleNotifyInfoBean>(R.layout.chat_item_kind_type_notify, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(R.drawable.xx_xtxx)
                    itemView.findViewById<TextViewApp>(R.id.kind_text).text = bean.title
                    // INVISIBLE rather than GONE keeps the badge's space, so tiles stay the same
                    // size whether or not they have unread items.
                    itemView.findViewById<TextViewApp>(R.id.not_read_text_message).visibility = if (bean.notReadNum > 0) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    itemView.findViewById<TextViewApp>(R.id.not_read_text_message).text = bean.notReadNum.toString()
                }
            }
        }.apply {
            this.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemLongClickListener(position, holder)
                }

                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick())
                        return
                    val bean = list[position]
                    when (bean.type) {
                        KIND_TYPE_SYS -> {
                        }
                        KIND_TYPE_DDXX -> {
                        }
                    }
                }
            })
        }
        // Five spans per row; with the two seed kinds, both tiles sit in the first row and three
        // cells stay empty.
        val manager = GridLayoutManager(mContext, 5)
        manager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes notifyDataSetChanged redraw items at once instead of
        // running the change animation.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 通知
     */
    private fun initMainNotifyListRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<SimpleNotifyInfoBean>): BaseRecyclerAdapter<SimpleNotifyInfoBean> {
        // Builds one row per notification kind, showing icon, title, formatted time, content and
        // an unread badge. A tap opens NotifyListActivity for that kind.
        val adapter = object : BaseRecyclerAdapter<SimpleNotifyInfoBean>(R.layout.chat_item_simple_notify_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Swiping is disabled on every row, so the swipe menu never opens.
                    itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_notify).setSwipeEnable(false)//不可删除
                    itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout_notify).setHeadIcon(bean.imgResources)//头像

                    itemView.findViewById<TextViewApp>(R.id.name_notify).text = bean.title//名字
                    itemView.findViewById<TextViewApp>(R.id.time_notify).text = bean.createTime.toSumTime2()//时间
                    itemView.findViewById<TextViewApp>(R.id.content_notify).text = bean.content//内容
                    // A null or empty content collapses the whole content row with GONE; any
                    // non-empty text shows it.
                    itemView.findViewById<LinearLayout>(R.id.content_notify_layout).visibility = if (bean.content?.isNotEmpty() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    itemView.findViewById<TextViewApp>(R.id.circle_red_notify).visibility = if (bean.notReadNum > 0) {
                        //显示数量
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    // The count text is set even when the badge is invisible, so a recycled row
                    // never shows a stale number once it becomes visible.
                    itemView.findViewById<TextViewApp>(R.id.circle_red_notify).text = bean.notReadNum.toString()//数量

                    //onclick
                    itemView.findViewById<LinearLayout>(R.id.notify_root_layout).setOnClickListener(object : View.OnClickListener {
                        // The listener is replaced on every bind and captures this position's
                        // bean, so a recycled row opens the right kind. Types other than 0 and 1
                        // do nothing.
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick())
                                return
                            when (bean.type) {
                                KIND_TYPE_SYS -> {
                                    NotifyListActivity.newInstance(mContext, KIND_TYPE_SYS, "系统通知")
                                }
                                KIND_TYPE_DDXX -> {
                                    NotifyListActivity.newInstance(mContext, KIND_TYPE_DDXX, "订单消息")
                                }
                            }
                        }
                    })
                }
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws a dp_05 divider inset 12dp on both sides, with a line after the last row as well.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(true).setColorResource(R.color.gray_e1)
                .build())
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

}
