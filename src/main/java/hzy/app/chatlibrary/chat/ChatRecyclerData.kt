/*
 * Sets up the chat message list and the per-message behaviour that its adapter uses. initData
 * builds a ChatMessageAdapter around this object and the layout resources, stores it in mAdapter,
 * and gives the RecyclerView a vertical LinearLayoutManager that stacks items from the end. The
 * retry and delete paths later refresh the list only through that same mAdapter, so nothing is
 * redrawn from them until initData has run. dealMessageStatus maps a message's send status onto a
 * status ImageView and lets a failed message be resent, while dealLongClickListener opens a
 * more-actions dialog for copy, delete or save. mLastAnimViewLeft and mLastAnimViewRight remember
 * voice bubbles whose animation stopPlay resets.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.clickSinglePhoto

/**
 * Phương thức khởi tạo dữ liệu RecyclerView cho màn hình chat
 */
class ChatRecyclerData {

    /**
     * cập nhật status
     */
    internal fun updateChatMessage(message: EMMessage) {
        // Writes the changed status into the SDK's local message store, so later reads of the
        // conversation see the message as in progress rather than failed.
        EMClient.getInstance().chatManager().updateMessage(message)
    }

    /**
     * 播放动画
     */
    @JvmField
    var mLastAnimViewLeft: View? = null
    @JvmField
    var mLastAnimViewRight: View? = null

    fun getMLastAnimViewLeft(): View? = mLastAnimViewLeft
    fun getMLastAnimViewRight(): View? = mLastAnimViewRight

    /**
     * For each remembered view, stops its background AnimationDrawable if it is running, then
     * swaps in the static frame: v_anim3_left on the left, v_anim3 on the right. The fields are
     * not cleared, so a second call resets the same views again.
     */
    fun stopPlay() {
        if (null != mLastAnimViewLeft) {
            if (mLastAnimViewLeft?.background is AnimationDrawable) {
                val drawable = mLastAnimViewLeft?.background as AnimationDrawable
                if (drawable.isRunning) {
                    drawable.stop()
                }
            }
            // Setting a resource replaces the AnimationDrawable, so a bubble stopped mid-animation
            // still ends on the idle image.
            mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
        }

        if (null != mLastAnimViewRight) {
            if (mLastAnimViewRight?.background is AnimationDrawable) {
                val drawable = mLastAnimViewRight?.background as AnimationDrawable
                if (drawable.isRunning) {
                    drawable.stop()
                }
            }
            mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
        }
    }

    /**
     * 全局处理状态
     */
    internal fun dealMessageStatus(mContext: BaseActivity, view: ImageView?, info: MessageBean, position: Int) {
        LogUtil.show("==dealMessageStatus====info.emMessage.status():" + info.emMessage?.status() + "===position:" + position + "===view:" + view + '='.toString(), "status")
        // With no view there is nothing to update, and no click listener is attached.
        if (null == view) return

        // Without an SDK message the indicator is hidden and deselected, and any running animation
        // is stopped.
        if (info.emMessage == null) {
            // không hiển thị
            view.visibility = View.GONE
            view.isSelected = false
            //Stop動畫
            val drawable = view.drawable
            if (drawable is AnimationDrawable) {
                if (drawable.isRunning) {
                    drawable.stop()
                }
            }
        } else {
            // FAIL leaves a static icon visible and deselected, which acts as the retry button.
            // SUCCESS hides it. Any other status marks it selected, shows it only while
            // isClickRetry is true, and starts its animation.
            if (info.emMessage.status() == EMMessage.Status.FAIL) {
                //Stop動畫
                val drawable = view.drawable
                if (drawable is AnimationDrawable){
                    if (drawable.isRunning){
                        drawable.stop()
                    }
                }

                view.setImageResource(info.imgResources)
                //hiển thị
                view.visibility = View.VISIBLE
                view.isSelected = false
            } else if (info.emMessage.status() == EMMessage.Status.SUCCESS) {
                //Stop動畫
                val drawable = view.drawable
                if (drawable is AnimationDrawable){
                    if (drawable.isRunning){
                        drawable.stop()
                    }
                }

                view.setImageResource(info.imgResources)
                // không hiển thị
                view.visibility = View.GONE
                view.isSelected = false
            } else {

                // The image is set before view.drawable is read below, so start() runs on the
                // freshly set drawable rather than the previous one.
                view.setImageResource(info.imgResources)
                //set sử dụng
                view.isSelected = true
                //có hiển thị loading hay không
                if (info.isClickRetry) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }

                val drawable = view.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            }

            //retry thất bại
            view.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Ignores rapid repeat taps, so one failure cannot trigger several resends.
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    // Only a FAIL message is resent. On any other status the tap does nothing.
                    if (info.emMessage?.status() == EMMessage.Status.FAIL) {
                        //Gửi lại tin nhắn
                        info.isClickRetry = true
                        // At this call the status is still FAIL, so the icon is redrawn through
                        // the failure branch and this listener is replaced by an equivalent one.
                        // The in-progress look comes on the next bind, after the status below
                        // becomes INPROGRESS.
                        dealMessageStatus(mContext, view, info, position)
                        info.emMessage.setStatus(EMMessage.Status.INPROGRESS)
                        updateChatMessage(info.emMessage)

                        // The resend runs 3000 ms later. The status callback is registered before
                        // sendMessage so the result reaches it. Both outcomes clear isClickRetry
                        // and refresh the whole list.
                        ExecutorObj.delayInvoke(mContext, 3000L, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                info.emMessage.setMessageStatusCallback(object : EMCallBack {
                                    override fun onSuccess() {
                                        //status đã gửi thành công
                                        info.isClickRetry = false
                                        // The callback may arrive off the main thread, so the list
                                        // is refreshed through runOnUiThread.
                                        mContext.runOnUiThread { mAdapter?.notifyDataSetChanged() }
                                    }

                                    override fun onProgress(i: Int, s: String?) {
                                    }

                                    override fun onError(i: Int, s: String?) {
                                        info.isClickRetry = false
                                        mContext.runOnUiThread { mAdapter?.notifyDataSetChanged() }
                                    }
                                })
                                // Sends the same EMMessage object again rather than a copy built
                                // here.
                                EMClient.getInstance().chatManager().sendMessage(info.emMessage)
                            }
                        })
                    }
                }
            })

        }
    }


    /**
     * 公共长按监听
     */
    internal fun dealLongClickListener(mContext: BaseActivity, conversationId:String, view: View?, info: MessageBean, list: ArrayList<MessageBean>, holder: RecyclerView.ViewHolder, isLeft: Boolean) {
        if (view == null) return
        // khoảng offset
        val mOffset = StringUtil.dp2px(100f)
        val margin = StringUtil.dp2px(8f)

        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Returning true still consumes the long press, so a row without an SDK message
                // shows no dialog and no other handler fires.
                if (info.emMessage == null) return true

                val location = IntArray(2)
                view.getLocationOnScreen(location)

                val dialog = MessageMoreDialogFragment.newInstance((if (isLeft) (location[0] + view.width + margin) + mOffset else (location[0] - margin) - mOffset), location[1] - AppUtil.getStatusBarReal(mContext), info)
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int) {
                        // Dialog result codes: 1 copies, 3 deletes, 4 saves media. Any other code
                        // is ignored.
                        when (type) {
                            1 -> {
                                //copy
                                val content = StringUtil.decode(info.lastMessage)
                                AppUtil.copy(mContext, content, mContext.getString(R.string.yifuzhi_tip))
                            }
                            3 -> {
                                //Xóa khỏi database, xóa khỏi adapter
                                val conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
                                if (conversation != null && info.emMessage != null) {
                                    // The message is deleted from the SDK conversation first, then
                                    // from the list at the adapter's real position for this
                                    // holder. If mAdapter is null, the stored message is gone but
                                    // the list is left unchanged.
                                    conversation.removeMessage(info.emMessage.msgId)
                                    val position = mAdapter?.getRealPosition(holder)
                                    if (position != null) {
                                        list.removeAt(position)

                                        // notifyItemRemoved animates only this row. The full
                                        // refresh 500 ms later then rebinds every remaining row,
                                        // so listeners bound with older positions are set up
                                        // again.
                                        mAdapter?.notifyItemRemoved(position)
                                        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
                                            override fun callBack() {
                                                // làm mới toàn bộ danh sách
                                                mAdapter?.notifyDataSetChanged()
                                            }
                                        })
                                    }
                                }
                            }

                            // An image path takes precedence. A video is downloaded only when it
                            // has a positive duration and a remote path, and otherwise nothing is
                            // saved.
                            4 -> {
                                //lưu ảnh hoặc video về máy
                                if (!info.imagePath.isNullOrEmpty()) {
                                    //tải về ảnh
                                    ImageDownloadUtil.saveImageToGallery(mContext, info.imagePath)
                                } else if (info.vodSeconds > 0 && !info.remoteVodPath.isNullOrEmpty()) {
                                    //tải về video
                                    DownloadUtil.downloadVod(mContext, info.remoteVodPath)
                                }
                            }
                        }
                    }
                }

                // The dialog class name is used as the fragment tag.
                dialog.show(mContext.supportFragmentManager, MessageMoreDialogFragment::class.java.name)
                return true//đổi lấy sự kiện
            }
        })
    }

    companion object {
        const val FROM_TIP_ID = "-999"
        const val KEFU_TIP_ID = "-666"

        const val TYPE_USER = 1 // người dùng nhấn vào
        const val TYPE_ADDRESS = 2 // địa điểm
        const val TYPE_ZIXUN = 3 // tư vấn nhấn vào
        const val TYPE_VOD = 4 // băng video
    }


    //Dữ liệu call back
    interface ChatDataListener {
        /**
         * Receives the click parameters the adapter builds for a tapped item. The listener is
         * handed straight into the adapter.
         */
        fun clickItem(params: BaseParams)
    }


    //adapter khởi tạo
    var mAdapter: ChatRecyclerAdapter? = null

    /**
     * recycerview khởi tạo
     * recyclerView = RecyclerView hiển thị tin nhắn
     * list = List chứa dữ liệu
     * conversationId = chat conversationId
     * listener = callback khi nhấn vào item
     * mediaManager = trình phát âm thanh
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView,
                  list: ArrayList<MessageBean>, conversationId: String,
                  listener: ChatDataListener,
                  mediaManager:MediaManager?
    ):ChatRecyclerAdapter? {

        // The adapter gets this object, so its rows can call dealMessageStatus,
        // dealLongClickListener and stopPlay. The tip layout comes first, followed by left/right
        // layout pairs for each message kind.
        mAdapter = ChatMessageAdapter(this, list, mContext, listener, mContext.javaClass.name, conversationId, mediaManager,
                R.layout.chat_item_chat_tip_final, R.layout.chat_item_chat_text_left_final,
                R.layout.chat_item_chat_text_right_final, R.layout.chat_item_chat_photo_left_final,
                R.layout.chat_item_chat_photo_right_final, R.layout.chat_item_chat_voice_left_final,
                R.layout.chat_item_chat_voice_right_final, R.layout.chat_item_chat_vod_left_final,
                R.layout.chat_item_chat_vod_right_final, R.layout.chat_item_chat_location_left_final,
                R.layout.chat_item_chat_location_right_final,
                R.layout.chat_item_chat_text_mingpian_left_final, R.layout.chat_item_chat_text_mingpian_right_final,
                R.layout.chat_item_chat_text_zixun_left_final, R.layout.chat_item_chat_text_zixun_right_final,
                R.layout.chat_item_chat_gift_left_final,R.layout.chat_item_chat_gift_right_final,
                list)

        // cuộn xuống cuối khi chiều cao danh sách giảm (ví dụ bàn phím hiện lên)
        recyclerView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Reacts only when the list's bottom moves up, i.e. the view shrank. The 100 ms
                // delay lets the new layout settle before jumping to the last item.
                if (bottom < oldBottom) {
                    recyclerView.postDelayed({
                        mAdapter?.let { recyclerView.scrollToPosition(it.itemCount - 1) }
                    }, 100)
                }
            }
        })

        // khởi tạo recycerview
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            // Stacking from the end keeps a short conversation against the bottom and starts a
            // long one at its newest message.
            stackFromEnd = true
            orientation = LinearLayoutManager.VERTICAL
        }
        // tắt hiệu ứng khi item thay đổi
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter

        // Returns the adapter just stored in mAdapter, so the caller and this object share one
        // instance.
        return mAdapter
    }

}
