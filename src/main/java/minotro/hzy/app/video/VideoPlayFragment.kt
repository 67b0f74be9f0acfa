/*
 * Shows a vertical, page-at-a-time feed of videos in which the selected page plays and every other
 * player is released. Items come from one of three sources: a sticky VodEvent list, a single
 * DataInfoBean, or a detail request by vodId; the list path is used when the fragment is opened
 * from another screen. Page selection, fragment visibility and lifecycle callbacks all go through
 * playVideo, pauseVideo and resumeVideo, which find the playing row from mCurrentPostion. Like,
 * follow, comment-count and delete changes arrive as EventBus AdapterRefreshEvents matched by the
 * adapter's hashCode string or by eventType. Double taps are detected from touch-down timestamps
 * in mHits; they float a heart image and like the item, while a short timer blocks single taps and
 * scrolling.
 */
package minotro.hzy.app.video

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.util.isNoLoginToLogin
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager
import hzy.app.vodlibrary.CustomMedia.JZMediaManager
import hzy.app.vodlibrary.CustomMedia.Jzvd
import hzy.app.vodlibrary.CustomMedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout
import java.io.File
import java.lang.ref.WeakReference
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.video_fragment_video_play.view.*
import kotlinx.android.synthetic.main.video_item_video_play.view.*
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

/**
 * Describe:视频播放界面
 */
class VideoPlayFragment : BaseFragment() {
    /**
     * Request-type tags carried in BaseParams.requestType and matched in the loading, fail and
     * success callbacks; only requestTypeMainList and requestTypeDelete change the loading UI in
     * showLoading.
     */
    private val requestTypeMainList = 1   // 请求主页列表
    private val requestTypeLike = 2
    private val requestTypeLikeDouble = 3
    private val requestTypeCare = 4
    private val requestTypeDelete = 5
    private val requestTypeCollect = 6
    /**
     * Chooses requestDetailData over requestData for refresh, retry and first load. It is passed
     * negated to initSrlRecycler, makes onPageSelected call requestVodList when paging, and makes
     * a delete that empties the list finish the activity.
     */
    private var isFromActivity = false      // 是否从别的界面跳转过来的
    /**
     * Adapter index that requestDetailData scrolls to and makes current when items come from
     * mListInfo.
     */
    private var positionInfo = 0            // 默认位置
    private var entryType = 0
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * Adapter index of the page that should be playing; playVideo, pauseVideo, pauseOrResumeVideo
     * and resumeVideo subtract findFirstVisibleItemPosition from it to get a RecyclerView child
     * index.
     */
    private var mCurrentPostion = 0
    internal lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    /**
     * Backing list of the adapter, handed to MainRecyclerAdapter by reference, so every change
     * here must be followed by a matching notify call.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Second key, besides the adapter hashCode, under which AdapterRefreshEvents are accepted; it
     * is also stamped on each AddVodEvent posted by initViewData.
     */
    private var eventType = ""
    private var categoryId = 0// 分类ID
    private var userId = 0// 用户ID
    private var vodId = 0// 视频Id
    /**
     * When true, GestureListener.onDown skips continuousClick, so double taps on local videos show
     * no heart and send no like.
     */
    internal var isLocalVod = false// 是否本地视频
    /**
     * Makes the first onResume skip resumeVideo, leaving the first start to onInitComplete or the
     * post in requestDetailData.
     */
    private var isFirstResume = true
    /**
     * Player started by the last playVideo call, kept so releaseAnim can stop its loading
     * animation before the next page starts.
     */
    private var myVodPlayer: MyVodPlayer? = null
    private var viewAnimatorRotation: ViewAnimator? = null
    private var viewAnimMusic1: ValueAnimator? = null
    private var viewAnimMusic2: ValueAnimator? = null
    private var viewAnimMusic3: ValueAnimator? = null
    /**
     * Set when a single tap pauses the video; resumeVideo returns early while it is true, so
     * returning to the screen does not undo a manual pause. A tap that resumes playback, or any
     * playVideo call, clears it.
     */
    private var isClicked = false       // 是否手动点击
    private var musicNoteLayout: MusicalNoteLayout? = null
    private var isSelectVod = false     // 是否选择视频模式
    /**
     * Single item from the sticky VodEvent, used by requestDetailData only when mListInfo is
     * empty.
     */
    private var infoBean: DataInfoBean? = null
    /**
     * List from the sticky VodEvent; when it is not empty it takes priority over infoBean and
     * vodId.
     */
    private val mListInfo = ArrayList<DataInfoBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the keys written by newInstance; a key renamed on one side only would make
        // that argument fall back to the Bundle default.
        arguments?.apply {
            this@VideoPlayFragment.apply {
                entryType = getInt("entryType")
                isFromActivity = getBoolean("isFromActivity")
                positionInfo = getInt("positionInfo")
                setPageNum(getInt("pageNum"))
                setLastPage(getBoolean("isLastPage"))
                isLocalVod = getBoolean("isLocalVod")
                isSelectVod = getBoolean("isSelectVod")
                eventType = getString("eventType")
                categoryId = getInt("categoryId")
                userId = getInt("userId")
                vodId = getInt("vodId")
            }
        }
    }

    /**
     * Because this subscription is sticky, it can receive a VodEvent posted before this subscriber
     * registers; the list is copied so that later changes to the event's list do not reach
     * mListInfo.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoPlayFragmentActivity.VodEvent) {
        infoBean = event.info
        mListInfo.clear()
        mListInfo.addAll(event.listInfo)
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the default bus, not only VodEvent, so the same list is
        // not delivered again to later subscribers.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Does anything only after the root layout exists and while pull-to-refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.srl?.apply {
            if (isEnableRefresh) {
                // Jumps to the first page and starts the refresh at once. The max drag rate is
                // lowered to 1 while autoRefresh runs and then set back to 2.5 for manual pulls.
                mView.recycler_view?.apply { scrollToPosition(0) }
                setHeaderMaxDragRate(1f)
                autoRefresh(0)
                setHeaderMaxDragRate(2.5f)
            }
        }
    }

    /**
     * Runs when the fragment is paged in or out. Before the view is set up, nothing happens. When
     * it becomes visible the root is built on demand and playback resumes; when it is hidden the
     * current video is paused.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return

        if (isVisibleToUser) {
            if (!isInitRoot()) initRootLayout()
            resumeVideo()
        } else pauseVideo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it on the first visible call.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    /**
     * Takes the sources in order: mListInfo, then infoBean, then vodId. If none applies, the
     * screen keeps its loading state. Example: for ten items with positionInfo 4, the list scrolls
     * to 4 and mCurrentPostion becomes 4. Once laid out, the first visible position is 4, so child
     * 0 is started.
     */
    private fun requestDetailData() {
        if (mListInfo.isNotEmpty()) {
            showEmptyContentView()
            mList.clear()
            mList.addAll(mListInfo)
            mAdapter.notifyDataSetChanged()
            mView.recycler_view.scrollToPosition(positionInfo)
            mCurrentPostion = positionInfo
            // Posted so that it runs after the scroll is laid out; called directly, getChildAt
            // could still return the old rows or null.
            mView.recycler_view.post {
                playVideo(mView.recycler_view)
            }
            return
        }

        // The single-item path starts no playback itself; playback starts from onInitComplete once
        // the layout manager has laid out the row.
        infoBean?.apply {
            showEmptyContentView()
            mList.clear()
            mList.add(this)
            mAdapter.notifyDataSetChanged()
            return
        }
        if (vodId != 0) requestVodDetail(vodId)
    }

    override fun initView(mView: View) {
        emptyLayout()?.setWhiteBg(false)
        emptyLayout()?.setDefaultColor(R.color.black)
        // The adapter must be created here, before initData or a refresh touches mAdapter, because
        // it is a lateinit field.
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isFromActivity, false)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull refresh reloads from the same source as the first load, so a screen
                // opened from elsewhere reloads its handed-over list and never pages from the
                // server.
                if (isFromActivity) requestDetailData() else requestData(true)

            }
        })
    }

    override fun initData() {
        // Shows the full-screen loading state first; requestDetailData and requestVodDetail
        // replace it with the content or fail view.
        showEmptyLoading()
        if (isFromActivity) requestDetailData() else requestData(true)
    }

    override fun retry() {
        // Same path as initData, used when the fail view asks to retry.
        showEmptyLoading()
        if (isFromActivity) requestDetailData() else requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // A first-page request resets paging to 1; initViewData later advances pageNum after each
        // page arrives.
        if (isFirst) setPageNum(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        // Ignores the event until the root layout exists and while another page of the pager is
        // shown; matching uses the adapter hashCode string, the same key as AdapterRefreshEvent.
        if (!isInitRoot()) return
        if (!isUserVisible()) return
        if (event.eventType == mAdapter.hashCode().toString()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Accepts events posted for this adapter instance or for the shared eventType, so changes
        // made on another screen with the same eventType also reach this list.
        if (event.eventType != mAdapter.hashCode().toString() && event.eventType != eventType) return
        when (event.operateType) {
            // Operation 1 toggles the like state of the row, and operation 2 toggles its follow
            // state, both locally on the bean and the view carried by the event.
            1 -> requestLikeContent(event, event.dataInfoBean, event.textView)
            2 -> requestCareUser(event, event.dataInfoBean, event.imageView)
            3 -> {
                // Operation 3 finds the item by id and stores the new comment count from
                // resultBean.no.
                for (index in mList.indices) {
                    val itemInfo = mList[index]
                    if (itemInfo.id == event.operateId) {
                        val resultBean = event.resultBean
                        itemInfo.commentNum = resultBean.no
                        // When the hosting activity is not in the foreground, the row is rebound
                        // through the adapter. When it is in front, the visible row's text is set
                        // in place instead.
                        if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                            mAdapter.notifyItemChanged(index)
                            return
                        }
                        val recyclerView = mView.recycler_view as RecyclerView
                        val visibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // Converts the adapter index to a child index. For example, item 7 with
                        // first visible item 6 gives child 1. If that child is not attached, the
                        // loop stops and the on-screen text is left as it was.
                        val item = recyclerView.getChildAt(index - visibleItem)
                        item?.apply {
                            item.pinglun_text_part.text = itemInfo.commentNum
                            return
                        }
                        break
                    }
                }
            }
            4 -> {
                // Operation 4 takes the index before removing the item so notifyItemRemoved gets
                // the old position. A full rebind 500 ms later realigns the positions of the
                // remaining rows after the removal animation.
                val indexOf = mList.indexOf(event.dataInfoBean)
                mList.remove(event.dataInfoBean)
                mAdapter.notifyItemRemoved(indexOf)
                val thread = Thread.currentThread()
                LogUtil.show("===notifyItemRemoved===thread:${thread.name}", "delete")
                ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        mAdapter.notifyDataSetChanged()
                    }
                })
                mContext.showToastCenterText("删除成功")
                if (mList.isEmpty()) showEmptyNoDataView()
                // A screen opened from elsewhere closes itself when its last item is deleted.
                if (isFromActivity) if (mList.isEmpty()) mContext.finish()
            }
            6 -> {

            }
        }
    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * For the main list, the full-screen loading view is shown only while the list is empty, so
     * paging does not cover loaded videos; a successful finish switches to the content view.
     * Deletes use a dialog spinner instead.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeMainList -> {
                if (isShow && mList.isEmpty()) showEmptyLoading()
                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
            requestTypeDelete -> mContext.showDialogLoading(isShow)
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        // Ends both the refresh and the load-more animation on the given layout with the same
        // success flag.
        srl?.apply {
            finishRefresh(isSuccess)
            finishLoadmore(isSuccess)
        }
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            // The error toast is shown only when the full-screen loading view is not visible; a
            // main-list failure also switches to the fail view, which receives the same error
            // text.
            if (!emptyLoadingIsVisible() && !error.isNullOrEmpty()) mContext.showToast(error!!)
            if (params?.requestType == requestTypeMainList) showEmptyFailView(error)
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        // Follow, like and collect changes are applied to the bean before any request, so a
        // failure calls the same toggle again to undo them. Example: a like at isPraise 0 with
        // praiseNum "10" became 1 and "11", and resetLikeText brings it back to 0 and "10".
        hideLoading(false, params, mView.srl, error)
        when (params?.requestType) {
            requestTypeCare -> {
                // For follow and like, the first value in valueDataList is expected to be the
                // AdapterRefreshEvent that started the change; any other type skips the rollback.
                val valueDataList = params!!.valueDataList
                if (valueDataList.isNotEmpty()) {
                    val adapterRefreshEvent = valueDataList[0]
                    if (adapterRefreshEvent is AdapterRefreshEvent) {
                        resetCareImg(adapterRefreshEvent.dataInfoBean, adapterRefreshEvent.imageView)
                    }
                }
            }

            requestTypeLike -> {
                val valueDataList = params!!.valueDataList
                if (valueDataList.isNotEmpty()) {
                    val adapterRefreshEvent = valueDataList[0]
                    if (adapterRefreshEvent is AdapterRefreshEvent) {
                        resetLikeText(adapterRefreshEvent.dataInfoBean, adapterRefreshEvent.textView)
                    }
                }
            }
            requestTypeLikeDouble -> {

            }
            requestTypeCollect -> {
                val valueDataList = params!!.valueDataList
                if (valueDataList.isNotEmpty()) {
                    // For collect, the first value in valueDataList is expected to be the bean
                    // itself rather than an event.
                    val dataInfoBean = valueDataList[0]
                    if (dataInfoBean is DataInfoBean) {
                        resetCollect(dataInfoBean)
                    }
                }
            }
            requestTypeDelete -> {

            }
        }
    }

    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        hideLoading(true, params, mView.srl, null)
        val data = t.data
        // Unchecked cast: the page is assumed to hold DataInfoBean items, and a page of another
        // type only fails later, when its items are read.
        data?.apply { initViewData(this as BasePageInfoBean<DataInfoBean>) }
    }

    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        // Passes false as the success flag with a null error, so hideLoading shows no toast and
        // showLoading does not switch to the content view.
        hideLoading(false, params, mView.srl, null)
        // A missing params object returns before any branch runs.
        when (params?.requestType ?: return) {
            requestTypeDelete -> {

            }
        }
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        when (params?.requestType ?: return) {
            requestTypeCollect -> {
                // A successful collect shows the server's message as a toast.
                mContext.showToast(t.msg)
            }
            requestTypeLikeDouble -> {

            }
            requestTypeLike -> {

            }
            requestTypeCare -> {
                val resultBean = t.data as ResultBean
            }
        }
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A server page number of 1 replaces the list, and any other page number appends. pageNum
        // is advanced and isLastPage is taken from the response, which also ends the guard set in
        // onPageSelected.
        val isFirstPage = data.pageNum == 1
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        mView.srl?.setEnableLoadmore(!isLastPage())
        if (isFirstPage) mList.clear()
        val mListSize = mList.size
        // The new page is posted as an AddVodEvent before mList changes, carrying the already
        // advanced pageNum, so other subscribers can append the same items and continue paging
        // from where this screen stands.
        AddVodEvent().apply {
            pageNum = getPageNum()
            eventType = this@VideoPlayFragment.eventType
            isLastPage = isLastPage()
            addVodList.addAll(data.list)
            EventBus.getDefault().post(this)
        }
        mList.addAll(data.list)
        // Appending only notifies the inserted range. For example, ten items followed by a page of
        // ten gives notifyItemRangeInserted(10, 10), so the playing rows are not rebound.
        if (isFirstPage) mAdapter.notifyDataSetChanged() else mAdapter.notifyItemRangeInserted(mListSize, data.list.size)
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    override fun getEmptyLayout(): View {
        // The view in which the loading, empty and fail states are shown.
        return mView.root_layout
    }

    private fun requestVodDetail(id: Int) {
        // The subscription is added to the activity's subscription and delivered on the main
        // thread, so the list and adapter are only touched there.
        mContext.subscription.add(BaseRequestUtil.httpApi.dataInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // The content view is shown even when data is null; in that case the list
                        // keeps whatever it held before.
                        showEmptyContentView()
                        val beanData = t.data
                        if (beanData != null) {
                            mList.clear()
                            mList.add(beanData)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // A failed detail request switches the whole screen to the fail view with
                        // the server's message.
                        showEmptyFailView(errorInfo)

                    }
                })
        )
    }

    /**
     * 关注用户
     *
     * @param userInfo
     */
    private fun requestCareUser(event: AdapterRefreshEvent, userInfo: DataInfoBean?, imageView: ImageView?) {
        // Ignores the event if its bean or image view is null; otherwise it toggles the follow
        // state locally through dealCare.
        if (userInfo == null) return
        if (imageView == null) return
        dealCare(userInfo, imageView)
    }

    private fun dealCare(userInfo: DataInfoBean, imageView: ImageView) {
        // Any non-zero isCare counts as followed and is set to 0; 0 becomes 1. The image view's
        // selected state follows the new value, so one call applies a change and a second call
        // undoes it.
        userInfo.userInfo.apply {
            if (isCare != 0) {
                isCare = 0
                imageView.isSelected = false
            } else {
                isCare = 1
                imageView.isSelected = true
            }
        }
    }

    private fun resetCareImg(userInfo: DataInfoBean?, imageView: ImageView?) {
        // Undoes a failed follow change by running the same toggle again.
        if (userInfo == null) return
        if (imageView == null) return
        dealCare(userInfo, imageView)
    }

    /**
     * 点赞事件
     *
     * @param vodInfo
     * @param likeTextView
     */
    private fun requestLikeContent(event: AdapterRefreshEvent, vodInfo: DataInfoBean?, likeTextView: TextView?, objectType: Int = 1) {
        // Ignores the event if its bean or text view is null; objectType is not read.
        if (vodInfo == null) return
        if (likeTextView == null) return
        dealLike(vodInfo, likeTextView, false)
    }

    private fun dealLike(vodInfo: DataInfoBean, likeTextView: TextView, isDoubleLike: Boolean = false) {
        // A plain tap flips isPraise between 0 and 1. A double tap leaves isPraise as the caller
        // already set it and only adjusts the count.
        if (!isDoubleLike) {
            if (vodInfo.isPraise != 0) {
                vodInfo.isPraise = 0
                likeTextView.isSelected = false
            } else {
                vodInfo.isPraise = 1
                likeTextView.isSelected = true
            }
        }
        try {
            // The count is stored as a string. If it does not parse as an Int, the exception is
            // caught and the count stays as it was, even though the flag may already have flipped.
            val praiseNum1 = vodInfo.praiseNum
            var praiseNum = praiseNum1.toInt()
            // The count moves with the new flag: +1 when liked and -1 when not. For example,
            // isPraise 0 with "10" becomes 1 with "11".
            if (vodInfo.isPraise != 0) {
                praiseNum++
            } else {
                praiseNum--
            }
            vodInfo.praiseNum = praiseNum.toString()
            likeTextView.text = praiseNum.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 重置赞tv
     *
     * @param vodInfo
     * @param likeTextView
     */
    private fun resetLikeText(vodInfo: DataInfoBean?, likeTextView: TextView?) {
        // Runs the same toggle a second time, which reverses both the flag and the count.
        if (vodInfo == null) return
        if (likeTextView == null) return
        dealLike(vodInfo, likeTextView, false)
    }

    /**
     * 收藏视频
     *
     * @param vodInfo
     */
    internal fun requestCollect(vodInfo: DataInfoBean, objectType: Int = 1) {
        // Toggles the collect flag on the bean only; objectType is not read.
        dealCollect(vodInfo)
    }

    private fun dealCollect(vodInfo: DataInfoBean) {
        // Any non-zero isCollect becomes 0, and 0 becomes 1.
        vodInfo.isCollect = if (vodInfo.isCollect != 0) 0 else 1
    }

    private fun resetCollect(vodInfo: DataInfoBean?) {
        // Undoes a failed collect change by toggling once more.
        if (vodInfo == null) return
        dealCollect(vodInfo)
    }

    /**
     * 初始化Adapter
     *
     * @param list
     */
    private fun initMainRecyclerAdapter(activity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Keeps the screen on while this list is attached, so playback is not interrupted by
        // screen timeout.
        recyclerView.keepScreenOn = true
        // MainRecyclerAdapter binds each row (player, counts, author, captions) and sets the same
        // single-tap pause / double-tap like gestures.
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>?>()
        // The holder is passed before its element is set, so the adapter must not read it during
        // construction. mList is passed in both list positions.
        val mainRecyclerAdapter = MainRecyclerAdapter(this, list, adapterRef, activity, R.layout.video_item_video_play, list)
        adapterRef.element = mainRecyclerAdapter
        viewPagerLayoutManager = ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // Fires after the first layout and starts whichever row mCurrentPostion points to.
            override fun onInitComplete() {
                Log.e("video", "onInitComplete")
                playVideo(recyclerView)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("video", "释放位置:" + position + " 下一页:" + isNext)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("video", "选中位置:" + position + "  是否是滑动到底部:" + isBottom)
                // A settle on the same page does not restart its video; only a change of page
                // releases the old player and starts the new one.
                if (position != mCurrentPostion) {
                    LogUtil.show("选中位置:" + position + "  是否是滑动到底部:" + isBottom + "=======position发生了变化", "video")
                    mCurrentPostion = position
                    playVideo(recyclerView)
                }
                // Loads more when the page is within the last three items or at the bottom. For
                // example, with 10 items, position 7 meets 7 >= 7. setLastPage(true) is set first
                // so that repeated selections do not send duplicate requests until initViewData
                // resets it.
                if (!mList.isEmpty() && (position >= mList.size - 3 || isBottom) && !isLastPage()) {
                    setLastPage(true)
                    if (isFromActivity) requestVodList() else requestData(false)
                }
            }
        })
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration stops notifyItemChanged from cross-fading a full-screen row.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.adapter = mainRecyclerAdapter
        return mainRecyclerAdapter
    }

    private fun requestVodList() {
    }

    /**
     * 播放新的视频
     *
     * @param recyclerView
     */
    private fun playVideo(recyclerView: HeaderRecyclerView) {
        // Every player and animation is released first, even when the fragment is hidden, so a
        // hidden page never keeps playing.
        releaseVideo()
        if (!isUserVisible()) return
        isClicked = false
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
        // With no laid-out child, the first visible position is -1, and treating it as 0 makes
        // mCurrentPostion itself the child index.
        if (firstVisiblePos == -1) firstVisiblePos = 0
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position====", "visiblePos")
        val childAt = recyclerView.getChildAt(position)
        if (childAt == null) return
        // Starts only a player whose state is 0; a row in any other state is left alone, and its
        // row animation is not started.
        if (childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 0) {
            myVodPlayer = childAt.findViewById<MyVodPlayer>(R.id.vod_player)
            myVodPlayer?.apply {
                startVideo()
                setLoadingGravity()
            }
            startAnim(childAt)
        }

    }

    private fun startAnim(itemView: View) {
        // The note animation of the started row is kept so releaseAnim can cancel it when the page
        // changes.
        musicNoteLayout = itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout)
        musicNoteLayout?.start()
        LogUtil.show("viewAnimatorRotation:$viewAnimatorRotation\nviewAnimMusic1:$viewAnimMusic1\nviewAnimMusic2:$viewAnimMusic2\nviewAnimMusic3:$viewAnimMusic3", "viewAnim")
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // Only later resumes restart playback; the first one is skipped because playback is
        // started by the first layout.
        if (!isFirstResume) resumeVideo()
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // Pauses on every pause, without setting isClicked, so the next resume starts playback
        // again.
        pauseVideo()
    }

    fun getCurrentVod(): DataInfoBean? {
        if (!isInitRoot()) return null
        // Returns null before the root exists or when the index is out of range; an empty list
        // gives size - 1 = -1, so index 0 is out of range.
        return if (mCurrentPostion < 0 || mCurrentPostion > mList.size - 1) null else mList[mCurrentPostion]
    }

    /**
     * 暂停视频播放
     */
    fun pauseVideo() {
        // Uses the same child-index conversion as playVideo.
        if (!isInitRoot()) return
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
        if (firstVisiblePos == -1) firstVisiblePos = 0
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position====", "visiblePos")
        val childAt = mView.recycler_view?.getChildAt(position)
        childAt?.apply {
            LogUtil.show("===pauseVideo---start======${childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
            // Pauses only a player in state 3, calling onEvent, JZMediaManager.pause and
            // onStatePause in that order; players in other states are not touched.
            if (childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(3)
                JZMediaManager.pause()
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePause()
            }
            LogUtil.show("====pauseVideo----end=====${childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
        }

    }

    /**
     * Handles a confirmed single tap. State 3 pauses and marks the pause as manual, state 5
     * resumes and clears the mark, and any other state starts the row fresh through playVideo. If
     * no child is found, nothing happens.
     */
    private fun pauseOrResumeVideo() {
        if (!isInitRoot()) return
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
        if (firstVisiblePos == -1) firstVisiblePos = 0
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position====", "visiblePos")
        val childAt = mView.recycler_view?.getChildAt(position)
        childAt?.apply {
            LogUtil.show("====pauseOrResumeVideo---start=====${childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
            if (childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(3)
                JZMediaManager.pause()
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePause()
                isClicked = true
            } else if (childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(4)
                JZMediaManager.start()
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePlaying()
                isClicked = false
            } else playVideo(mView.recycler_view)
            LogUtil.show("===pauseOrResumeVideo--end======${childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")

        }
    }

    /**
     * 恢复视频播放
     */
    fun resumeVideo() {
        // Skips the resume after a manual pause or while the fragment is hidden.
        if (!isInitRoot()) return
        if (isClicked) return
        if (!isUserVisible()) return
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
        if (firstVisiblePos == -1) firstVisiblePos = 0
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position====", "visiblePos")
        val childAt = mView.recycler_view?.getChildAt(position)
        LogUtil.show("==resumeVideo--start=======${childAt?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
        // A player in state 5 is resumed in place. A missing row or any other state falls back to
        // playVideo, which releases everything and starts only a player in state 0.
        if (childAt != null && childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
            childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(4)
            JZMediaManager.start()
            childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePlaying()
        } else playVideo(mView.recycler_view)
        LogUtil.show("====resumeVideo---end=====${childAt?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")


    }

    /**
     * 释放动画
     */
    private fun releaseAnim() {
        // Cancels every animation and drops all references, so the next startAnim and playVideo
        // hold only the newly selected row's objects.
        viewAnimatorRotation?.cancel()
        viewAnimMusic1?.cancel()
        viewAnimMusic2?.cancel()
        viewAnimMusic3?.cancel()
        musicNoteLayout?.cancel()
        myVodPlayer?.stopLoadingAnim()
        viewAnimatorRotation = null
        viewAnimMusic1 = null
        viewAnimMusic2 = null
        viewAnimMusic3 = null
        myVodPlayer = null
        musicNoteLayout = null
    }

    /**
     * 释放播放
     */
    private fun releaseVideo() {
        releaseAnim()
        // Releases all Jzvd players, not only the one this fragment started.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the double-tap timer so that no pending task runs after the fragment is gone.
        timer.cancel()
        releaseVideo()
    }


    /**
     * Gesture handler for one row. The fragment and the row layout are held through weak
     * references, so a listener kept by a view does not keep them alive. Double taps are counted
     * in onDown through continuousClick, not by onDoubleTap.
     */
    internal class GestureListener(root_view: RelativeLayout, fragment: VideoPlayFragment, val info: DataInfoBean, val dianzan_text_part: TextView) : GestureDetector.SimpleOnGestureListener() {
        val weakReference: WeakReference<VideoPlayFragment> = WeakReference(fragment)
        val weakReferenceLayout: WeakReference<RelativeLayout> = WeakReference(root_view)

        override fun onDown(e: MotionEvent?): Boolean {
            val relativeLayout = weakReferenceLayout.get()
            val fragment = weakReference.get()
            // Every touch-down is recorded, except on local videos or once the fragment or the
            // layout has been collected.
            if (fragment != null && relativeLayout != null && !fragment.isLocalVod) {
                fragment.continuousClick(e, relativeLayout, info, dianzan_text_part)
            }
            LogUtil.show("===onDown=====", "GestureListener")
            return super.onDown(e)
        }

        override fun onShowPress(e: MotionEvent?) {
            LogUtil.show("===onShowPress=====", "GestureListener")
            super.onShowPress(e)
        }


        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapConfirmed=====", "GestureListener")
            val fragment = weakReference.get()
            fragment?.apply {
                // A single tap is confirmed only after the double-tap timeout, and is ignored
                // while a recent double tap has cleared isInvokeSingleClick.
                if (isInvokeSingleClick) {
                    pauseOrResumeVideo()

                }
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapUp=====", "GestureListener")
            return super.onSingleTapUp(e)
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTap=====", "GestureListener")
            val fragment = weakReference.get()
            fragment?.apply {
                // Locks vertical paging and single taps; multiClickTimer unlocks both after
                // DURATION.
                viewPagerLayoutManager.setIsCanScrollVertical(false)
                isInvokeSingleClick = false
                multiClickTimer()
            }
            return super.onDoubleTap(e)
        }


        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTapEvent=====", "GestureListener")
            return super.onDoubleTapEvent(e)
        }


    }

    /**
     * Gate for single-tap pause or resume, cleared by onDoubleTap and set again by the timer task.
     */
    private var isInvokeSingleClick = true


    /**
     * Replaced on each double tap because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private var timer = Timer()

    private fun multiClickTimer() {
        // Cancelling the previous timer means only the latest double tap's 500 ms window unlocks
        // taps and scrolling.
        timer.cancel()
        timer = Timer()
        // 双击结束后恢复单击和上下滑动
        val timerTask = object : TimerTask() {
            override fun run() {
                // The task runs on the timer's own thread, so the state change is posted to the
                // main thread before it touches the layout manager.
                TimerHandler.post {
                    isInvokeSingleClick = true
                    viewPagerLayoutManager.setIsCanScrollVertical(true)
                }
            }
        }
        timer.schedule(timerTask, DURATION)

    }

    /**
     * Handler bound to the main looper, shared by all instances for the timer callbacks.
     */
    object TimerHandler : Handler(Looper.getMainLooper())

    /**
     * Number of touch-downs that must fall within DURATION; it also sets the length of mHits.
     */
    private val COUNTS = 2 //点击次数
    fun getCOUNTS():Int{
        return COUNTS
    }
    /**
     * Window in milliseconds for a double tap, also used as the unlock delay in multiClickTimer.
     */
    val DURATION: Long = 500//规定有效时间
    /**
     * Uptime timestamps of the last COUNTS touch-downs, oldest first; it starts as zeros.
     */
    var mHits = LongArray(COUNTS)
    /**
     * Tilt angles for the heart image; Random().nextInt(4) picks among indices 0 to 3.
     */
    val num = floatArrayOf(-35f, -25f, 0f, 25f, 35f)

    private fun continuousClick(event: MotionEvent?, rootView: RelativeLayout, development: DataInfoBean, dianzan_text_part: TextView) {
        // Shifts the older timestamps left and puts the newest last. For example, downs at 1000
        // and 1300 ms leave [1000, 1300], and 1000 >= 1300 - 500 passes. Downs at 1000 and 1600
        // fail. Because the window slides, each further quick tap triggers again.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1) //把从第二位至最后一位之间的数字复制到第一位至倒数第一位

        mHits[mHits.size - 1] = SystemClock.uptimeMillis() //记录一个时间

        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {  //连续点击2次的算法
            LogUtil.show("=======连续点击屏幕" + COUNTS + "次===", "multiClick")
            LogUtil.show("=======连续点击屏幕" + COUNTS + "次===", "multiClick")
            val mContext = mContext
            // Returns with no heart and no like when isNoLoginToLogin() yields false.
            if (!mContext.isNoLoginToLogin()) return
            val iv = ImageView(mContext)
            // A 300 x 300 px heart is placed with its horizontal center at the touch x and its
            // bottom edge at the touch y.
            val lp = RelativeLayout.LayoutParams(300, 300)
            lp.leftMargin = (event!!.x - 150).toInt()  //点击的位置x轴坐标
            lp.topMargin = (event.y - 300).toInt()     //点击的位置y轴坐标
            iv.setImageDrawable(resources.getDrawable(R.drawable.xihuan_2))
            iv.layoutParams = lp
            iv.alpha = 0.5f
            rootView.addView(iv)
            // The heart pops from 2x to 0.9x in 100 ms with a random tilt while fading in to half
            // opacity, settles to 1x at 150 ms, then from 400 ms rises 600 px, fades out and grows
            // to 3x. Paging is locked while it runs, and the view is removed when it ends.
            ViewAnimator.animate(iv)
                    .scaleX(2f, 0.9f).duration(100).startDelay(0).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .scaleY(2f, 0.9f).duration(100).startDelay(0).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .rotation(num[Random().nextInt(4)]).duration(0).startDelay(0).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .alpha(0f, 0.5f).duration(100).startDelay(0).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .scaleX(0.9f, 1f).duration(50).startDelay(150).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .scaleY(0.9f, 1f).duration(50).startDelay(150).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .translationY(0F, -600F).duration(800L).startDelay(400).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .alpha(0.5f, 0f).duration(300).startDelay(400).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .scaleX(1f, 3f).duration(700).startDelay(400).interpolator(LinearInterpolator())
                    .andAnimate(iv)
                    .scaleY(1f, 3f).duration(700).startDelay(400).interpolator(LinearInterpolator())
                    .onStart(AnimationListener.Start {
                        viewPagerLayoutManager.setIsCanScrollVertical(false)
                    })
                    .onStop(AnimationListener.Stop {
                        viewPagerLayoutManager.setIsCanScrollVertical(true)
                        rootView.removeViewInLayout(iv)
                    })
                    .start()
            // A double tap only likes and never unlikes, so an item already liked just shows the
            // heart.
            if (development.getIsPraise() == 0) requestLikeDouble(development.getId(), dianzan_text_part, development)

        }
    }

    private fun requestLikeDouble(objectId: Int, dianzan_text_part: TextView, dataInfoBean: DataInfoBean) {
        // The flag and selected state are set here, so dealLike in double mode only adds one to
        // the count.
        dataInfoBean.isPraise = 1
        dianzan_text_part.isSelected = true
        dealLike(dataInfoBean, dianzan_text_part, true)
    }

    /**
     * Payload posted by initViewData for each loaded page, carrying the new items, the next page
     * number, the last-page flag and the list's eventType.
     */
    class AddVodEvent() {
        //添加视频
        val addVodList = ArrayList<DataInfoBean>()
        var pageNum = 1
        var eventType = ""
        var isLastPage = true
    }

    internal fun downloadVod(context: Context, videoUrl: String?) {
        LogUtil.show("==url==视频======$videoUrl", "视频下载")
        // A null or empty URL returns without a toast.
        if (videoUrl.isNullOrEmpty()) return
        val packageName = context.packageName
        // Downloads only when external storage is mounted; otherwise it shows an error toast.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val rootFile: File = Environment.getExternalStorageDirectory()
            val rootPath: String = rootFile.absolutePath
            mContext.runOnUiThread {
                mContext.showToast("等待下载中...")
            }
            // Saves to the root of external storage as packageName_millis.mp4, so downloads
            // started in different milliseconds get different files.
            val fileName = rootPath + File.separator + packageName + "_" + System.currentTimeMillis() + ".mp4"
            // The listener reacts only to completion and error, each with a toast; the other
            // callbacks do nothing.
            val task = FileDownloader.getImpl().create(videoUrl)
            task.setPath(fileName).setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun completed(task: BaseDownloadTask?) {
                    mContext.showToast("下载完成")
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    mContext.showToastCenterText("下载出错")
                }

                override fun warn(task: BaseDownloadTask?) {
                }
            })
            task.start()
        } else {
            LogUtil.show("没有SD卡")
            mContext.showToastCenterText("下载出错\n没有存储位置")
        }
    }

    internal fun requestCareUser(info: DataInfoBean) {
    }

    internal fun deleteTip(info: DataInfoBean) {
        // Deletion happens only through the dialog's confirm callback; dismissing the dialog any
        // other way leaves the item in place.
        AppTipDialogFragment.newInstance("确定删除该数据吗？").apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info)
                }
            })
            show(childFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    private fun requestDeleteData(deleteInfo: DataInfoBean) {
        // Deletion is posted as an operation-4 event rather than applied directly. When opened
        // from elsewhere with a non-empty eventType, the shared key lets the originating screen
        // remove the item too. Otherwise the adapter hashCode keeps the event to this fragment,
        // which accepts both keys.
        AdapterRefreshEvent().apply {
            val fragmentEventType = this@VideoPlayFragment.eventType
            val eventTypeStr = if (isFromActivity && fragmentEventType.isNotEmpty()) fragmentEventType else mAdapter.hashCode().toString()
            this.eventType = eventTypeStr
            dataInfoBean = deleteInfo
            operateType = 4
            EventBus.getDefault().post(this)            //通知更新删除
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.video_fragment_video_play
    }

    companion object {


        /**
         * Writes the arguments that onCreate reads back, under the same keys. isLastPage defaults
         * to true, so onPageSelected does not page until initViewData receives a server page.
         */
        fun newInstance(entryType: Int, isFromActivity: Boolean = false, positionInfo: Int = 0, pageNum: Int = 1, isLastPage: Boolean = true,
                        eventType: String = "", categoryId: Int = 0, userId: Int = 0, vodId: Int = 0,
                        isLocalVod: Boolean = false, isSelectVod: Boolean = false): VideoPlayFragment {
            return VideoPlayFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isFromActivity", isFromActivity)
                    putInt("entryType", entryType)
                    putInt("positionInfo", positionInfo)
                    putInt("pageNum", pageNum)
                    putBoolean("isLastPage", isLastPage)
                    putBoolean("isLocalVod", isLocalVod)
                    putBoolean("isSelectVod", isSelectVod)
                    putString("eventType", eventType)
                    putInt("categoryId", categoryId)
                    putInt("userId", userId)
                    putInt("vodId", vodId)
                }
            }
        }
    }
}
