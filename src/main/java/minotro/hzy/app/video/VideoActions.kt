/*
 * Holds the row actions of the list that VideoPlayFragment shows. Likes and follows are not
 * applied here. Each is posted as an AdapterRefreshEvent tagged with the list's id as eventType,
 * and it carries the row's on-screen view when one can be found so the subscriber can update it.
 * The other actions open another screen or show a toast. Every entry point first drops repeated
 * taps through AppUtil.isFastClick, and likes and follows also stop when isNoLoginToLogin returns
 * false.
 */
package minotro.hzy.app.video

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import minotro.hzy.app.R
import minotro.hzy.app.chat.ChatSettingActivity
import minotro.hzy.app.common.WebViewActivity
import minotro.hzy.app.util.isNoLoginToLogin

/** AdapterRefreshEvent.operateType of a like in the video list (VideoPlayFragment: 1 = like). */
const val PRAISE_TYPE_VODLIST = 1

/** operateType posted after an unlike when the list shows liked videos only; 0 = the row stays. */
const val PRAISE_TYPE_DELETE = 0

/** AdapterRefreshEvent.operateType of a follow in the video list (VideoPlayFragment: 2 = follow). */
const val CARE_TYPE_VODLIST = 2

/** operateType posted after an unfollow when the list shows followed users only; 0 = the row stays. */
const val CARE_TYPE_DELETE = 0

/** The row view the fragment's list shows for info, if it is laid out. */
private fun findRow(fragment: VideoPlayFragment, info: DataInfoBean): View? {
    // If the fragment has no root view, there is no list to search, so the event goes out with
    // null views.
    if (!fragment.isInitRoot()) return null
    val recyclerView = fragment.mView.findViewById<RecyclerView>(R.id.recycler_view) ?: return null
    val adapter = recyclerView.adapter as? BaseRecyclerAdapter<*> ?: return null
    // indexOf compares by DataInfoBean equality. A bean that is not in the adapter's list gives
    // -1, and then no view is found.
    val index = adapter.itemList.indexOf(info)
    if (index < 0) return null
    // Returns null when the row is off screen and has no bound holder.
    return recyclerView.findViewHolderForAdapterPosition(index)?.itemView
}

/**
 * Builds and posts one event. A null view tells the subscriber there is no widget on screen to
 * update.
 */
private fun postOperate(eventType: String, operateType: Int, info: DataInfoBean, textView: TextView?, imageView: ImageView?) {
    val event = AdapterRefreshEvent()
    event.eventType = eventType
    event.operateType = operateType
    event.dataInfoBean = info
    event.textView = textView
    event.imageView = imageView
    EventBusUtil.post(event)
}

/**
 * Like / unlike of a video (logged in only): the list's fragment flips the heart and the count
 * (AdapterRefreshEvent operateType vodListType); deleteType, when not 0, then drops an unliked row.
 */
fun dianzan(activity: BaseActivity, fragment: VideoPlayFragment, id: String, info: DataInfoBean, vodListType: Int, deleteType: Int) {
    if (AppUtil.isFastClick()) return
    if (!activity.isNoLoginToLogin()) return
    val row = findRow(fragment, info)
    // The row's like-count text goes with the event, and the image slot stays empty.
    postOperate(id, vodListType, info, row?.findViewById(R.id.dianzan_text_part), null)
    // The second event goes out only when deleteType is non-zero and info.isPraise reads 0 after
    // the first event has been posted.
    if (deleteType != 0 && info.isPraise == 0) postOperate(id, deleteType, info, null, null)
}

/**
 * Follow / unfollow of a video's author (logged in only), like dianzan with the follow button.
 */
fun guanzhu(activity: BaseActivity, fragment: VideoPlayFragment, id: String, info: DataInfoBean, vodListType: Int, deleteType: Int) {
    if (AppUtil.isFastClick()) return
    if (!activity.isNoLoginToLogin()) return
    val row = findRow(fragment, info)
    // For a follow, the row's follow image is passed, with no text view.
    postOperate(id, vodListType, info, null, row?.findViewById(R.id.guanzhu_img_person))
    // This follows the same rule as likes, but reads the author's isCare.
    if (deleteType != 0 && info.userInfo.isCare == 0) postOperate(id, deleteType, info, null, null)
}

/** Opens the profile (个人资料) of the user. */
fun intoUserInfoFragment(activity: BaseActivity, userId: Int) {
    if (AppUtil.isFastClick()) return
    // A user id of 0 opens nothing.
    if (userId == 0) return
    ChatSettingActivity.newInstance(activity, userId.toString())
}

/** Opens the promoted product's page (popularizeUrl) of the video. */
fun intoProductFragment(activity: BaseActivity, info: DataInfoBean) {
    if (AppUtil.isFastClick()) return
    // A null or empty URL gives a toast instead of a web page.
    if (info.popularizeUrl.isNullOrEmpty()) {
        activity.showToast("暂无商品详情")
        return
    }
    WebViewActivity.newInstance(activity, info.popularizeUrl, info.popularizeName)
}

/** Videos with the same music: this app has no such list, so it says so. */
fun intoPeipeiFragment(activity: BaseActivity, musicId: String) {
    if (AppUtil.isFastClick()) return
    activity.showToast("暂无该音乐的更多视频")
}

/** Videos with the same tag: this app has no such list, so it says so. */
fun intoTagVodFragment(activity: BaseActivity, tagId: Int, type: Int) {
    if (AppUtil.isFastClick()) return
    activity.showToast("暂无该标签的更多视频")
}

/**
 * The share sheet of a video (share, collect, download, delete), as ShareClickListener shows it.
 */
fun showSharePupopwindow(activity: BaseActivity, anchor: TextViewApp?, fragment: VideoPlayFragment, info: DataInfoBean, flag: Boolean) {
    if (AppUtil.isFastClick()) return
    // Without an anchor, the fragment's root view anchors the sheet.
    val view: View = anchor ?: fragment.mView
    // A new wrapper and listener are made on each call. onClick is called directly, so the sheet
    // opens as if the view had been tapped.
    ShareClickListener(view, VideoPlayFragmentMainAdapter(fragment), info).onClick(view)
}
