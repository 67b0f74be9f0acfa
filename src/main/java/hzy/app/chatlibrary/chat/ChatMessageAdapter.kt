/*
 * Binds a list of MessageBean chat entries to RecyclerView rows, choosing a row kind for each
 * message and then filling that row. getItemViewType sorts each bean into a centred tip (1), an
 * even code for the other party or an odd code for the current user. It does this by testing
 * voice, video, image, location, card, article and gift fields in that order and falling back to
 * text. initView reads the same list entry and re-runs getItemViewType to pick its branch, after
 * first doing the work every row shares: showing root containers, avatar, time header, read label
 * and send-status icon. Long presses go through chatData.dealLongClickListener, and taps go to
 * listener objects built from this adapter, the bean, its position and the holder. Rows are read
 * by position, so the list must stay in step with what the RecyclerView shows.
 */
package hzy.app.chatlibrary.chat

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlin.math.abs

/**
 * The adapter keeps the message list, the activity used for strings and the user id, the chatData
 * helper that owns long-press and status handling, and the conversation id and eventType passed on
 * to those helpers. The many res* layout ids and resData are not used here; they are forwarded
 * unchanged to ChatRecyclerAdapter.
 */
class ChatMessageAdapter(
    val chatData: ChatRecyclerData,
    val list: ArrayList<MessageBean>,
    val mContext: BaseActivity,
    val listener: ChatRecyclerData.ChatDataListener,
    val eventType: String,
    val conversationId: String,
    val mediaManager: MediaManager?,
    resTip: Int, resTextLeft: Int, resTextRight: Int,
    resPhotoLeft: Int, resPhotoRight: Int,
    resVoiceLeft: Int, resVoiceRight: Int,
    resVodLeft: Int, resVodRight: Int,
    resLocationLeft: Int, resLocationRight: Int,
    resCardLeft: Int, resCardRight: Int,
    resArticleLeft: Int, resArticleRight: Int,
    resGiftLeft: Int, resGiftRight: Int,
    resData: List<Any>,
) : ChatRecyclerAdapter(resTip, resTextLeft, resTextRight, resPhotoLeft, resPhotoRight,
    resVoiceLeft, resVoiceRight, resVodLeft, resVodRight, resLocationLeft, resLocationRight,
    resCardLeft, resCardRight, resArticleLeft, resArticleRight, resGiftLeft, resGiftRight,
    resData) {


    /**
     * Every branch assigns a code, so the initial 0 is never returned. Pairs of codes differ only
     * by side: 6/7 voice, 8/9 video, 4/5 image, 10/11 location, 12/13 card, 14/15 article, 16/17
     * gift, 2/3 text. Because the tests run in a fixed order, a bean with voiceSeconds = 5 and an
     * imagePath from the current user gets 7 (voice), not 5.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = 0
        val bean = list[position]
        // A fromId of "-999" marks a centred tip row, and it is checked before sender identity.
        if (bean.fromId == "-999") {//中间提示消息
            viewType = 1
        } else {
            // Sender identity is a string comparison between fromId and the logged-in user id
            // turned into text, so an id stored in any other textual form would count as the other
            // party.
            val isMine = bean.fromId == getUserId(mContext).toString()//自己的消息
            if (isMine) {
                // Either a local voice path or a positive duration is enough to make a voice row.
                if (//自己的语音消息
                    !bean.voicePath.isNullOrEmpty() || bean.voiceSeconds > 0
                ) {
                    viewType = 7
                } else if (//自己的视频消息
                    !bean.vodPath.isNullOrEmpty() || bean.vodSeconds > 0
                ) {
                    viewType = 9
                } else if (//自己图片消息
                    !bean.imagePath.isNullOrEmpty()
                ) {
                    viewType = 5
                } else if (//自己的位置消息
                    bean.latitude != 0.0 && bean.longitude != 0.0 && !bean.address.isNullOrEmpty()
                ) {
                    viewType = 11
                } else if (//自己的名片消息
                    bean.personInfoBean.userId != 0
                ) {
                    viewType = 13
                } else if (//自己的资讯消息
                    bean.dataInfoBean.id != 0
                ) {
                    viewType = 15
                }  else if (//自己的礼物消息
                    bean.giftInfoBean.id != 0
                ) {
                    viewType = 17

                } else {//自己的文本消息
                    viewType = 3
                }
            } else {
                if (//对方的语音消息
                    !bean.voicePath.isNullOrEmpty() || bean.voiceSeconds > 0
                ) {
                    viewType = 6
                } else if (//对方的视频消息
                    !bean.vodPath.isNullOrEmpty() || bean.vodSeconds > 0
                ) {
                    viewType = 8
                } else if (//对方图片消息
                    !bean.imagePath.isNullOrEmpty()
                ) {
                    viewType = 4
                } else if (//对方的位置消息
                    bean.latitude != 0.0 && bean.longitude != 0.0 && !bean.address.isNullOrEmpty()
                ) {
                    viewType = 10
                } else if (//对方的名片消息
                    bean.personInfoBean.userId != 0
                ) {
                    viewType = 12
                } else if (//对方的资讯消息
                    bean.dataInfoBean.id != 0
                ) {
                    viewType = 14
                }  else if (//对方的礼物消息
                    bean.giftInfoBean.id != 0
                ) {
                    viewType = 16

                } else {//对方的文本消息
                    viewType = 2
                }
            }
        }
        return viewType
    }

    /**
     * Every row uses a MainViewHolder, and initView only binds holders of that type.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type is left untouched.
        if (holder is MainViewHolder) {
            val bean = list[position]
            run {
                val itemView = holder.itemView
                // Each row layout holds only some of these root containers, so every lookup is
                // null-checked. Whichever containers exist in this row are forced to VISIBLE.
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_tip_final) != null) {//中间提示
                    val rootLayoutTip = itemView.findViewById<LinearLayout>(R.id.root_layout_tip_final)
                    rootLayoutTip.visibility = View.VISIBLE
                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_text_left_final) != null) {//左边文本
                    val rootLayoutTextLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_text_left_final)
                    rootLayoutTextLeft.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_text_right_final) != null) {//右边文本
                    val rootLayoutTextRight = itemView.findViewById<LinearLayout>(R.id.root_layout_text_right_final)
                    rootLayoutTextRight.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_photo_left_final) != null) {//左边图片
                    val rootLayoutPhotoLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_photo_left_final)
                    rootLayoutPhotoLeft.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_photo_right_final) != null) {//右边图片
                    val rootLayoutPhotoRight = itemView.findViewById<LinearLayout>(R.id.root_layout_photo_right_final)
                    rootLayoutPhotoRight.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_voice_left_final) != null) {//左边语音
                    val rootLayoutVoiceLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_voice_left_final)
                    rootLayoutVoiceLeft.visibility = View.VISIBLE
                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_voice_right_final) != null) {//右边语音
                    val rootLayoutVoiceRight = itemView.findViewById<LinearLayout>(R.id.root_layout_voice_right_final)
                    rootLayoutVoiceRight.visibility = View.VISIBLE
                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_vod_right_final) != null) {//右边视频
                    val rootLayoutVodRight = itemView.findViewById<LinearLayout>(R.id.root_layout_vod_right_final)
                    rootLayoutVodRight.visibility = View.VISIBLE
                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_vod_left_final) != null) {//左边视频
                    val rootLayoutVodLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_vod_left_final)
                    rootLayoutVodLeft.visibility = View.VISIBLE
                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_location_left_final) != null) {//左边位置
                    val rootLayoutLocationLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_location_left_final)
                    rootLayoutLocationLeft.visibility = View.VISIBLE
                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_location_right_final) != null) {//右边位置
                    val rootLayoutLocationRight = itemView.findViewById<LinearLayout>(R.id.root_layout_location_right_final)
                    rootLayoutLocationRight.visibility = View.VISIBLE
                }

                if (itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final) != null) {//左边名片
                    val rootLayoutTextLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final)
                    rootLayoutTextLeft.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final) != null) {//右边名片
                    val rootLayoutTextRight = itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final)
                    rootLayoutTextRight.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final) != null) {//左边资讯
                    val rootLayoutTextLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final)
                    rootLayoutTextLeft.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final) != null) {//右边资讯
                    val rootLayoutTextRight = itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final)
                    rootLayoutTextRight.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final) != null) {//右边礼物
                    val rootLayoutTextRight = itemView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final)
                    rootLayoutTextRight.visibility = View.VISIBLE

                }
                if (itemView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final) != null) {//左边礼物
                    val rootLayoutTextLeft = itemView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final)
                    rootLayoutTextLeft.visibility = View.VISIBLE

                }
                // The avatar is looked up as a CircleImageView for the check but loaded through an
                // ImageView reference. The tap handler receives this adapter, the bean, the
                // position and the holder.
                if (itemView.findViewById<CircleImageView>(R.id.url_image_head_chat) != null) {// 头像
                    bean.let {
                        val circleImageView: ImageView? = itemView.findViewById<ImageView>(R.id.url_image_head_chat)

                        circleImageView?.setCircleImageUrl(it.fromHeadIcon)

                        itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
                            .setOnClickListener(HeadClickListener(this, bean, position, holder))

                    }
                }
                // The time header is shown on the first row. After that it appears only when this
                // message is more than 180000 (3*60*1000) units of lastTime away from the previous
                // row, in either direction because of abs. If lastTime is in milliseconds, a gap
                // of 179000 keeps it hidden and 181000 shows it.
                if (itemView.findViewById<TextViewApp>(R.id.time_text_chat) != null) {// 消息时间
                    itemView.findViewById<TextViewApp>(R.id.time_text_chat).text = toSumTime2(bean.lastTime)
                    if (position == 0) {
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                    } else if (abs(bean.lastTime - list[position - 1].lastTime) > 3 * 60 * 1000) {
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.GONE
                    }
                }

                // The read label is hidden on every bind. Its text is still set, to chat_yidu when
                // isAcked() is true and to chat_weidu otherwise.
                if (itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left) != null) {// 已读未读
                    itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).text = if (bean.isAcked()) {
                        mContext.getString(R.string.chat_yidu)
                    } else {
                        mContext.getString(R.string.chat_weidu)
                    }
                }

                // The status icon comes from the SDK message state: FAIL gives the fail drawable,
                // SUCCESS gives 0 (no icon), and any other state gives the loading animation. A
                // bean without an EMMessage also gets 0.
                val imgResources = if (bean.emMessage != null) {
                    when (bean.emMessage.status()) {
                        EMMessage.Status.FAIL -> R.drawable.ic_chat_fail
                        EMMessage.Status.SUCCESS -> 0
                        else -> R.drawable.anim_chat_loading
                    }
                } else 0
                // The resource is stored on the bean before dealMessageStatus is called with that
                // same bean.
                bean.setImgResources(imgResources)

                // findViewById returns null in layouts that lack the right-side fail button, and
                // that null is passed straight through to dealMessageStatus.
                chatData.dealMessageStatus(mContext,itemView.findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right),bean,position)

                // The type is computed again from the same list entry, so it matches the layout
                // chosen for this position. Codes 8 and 9 (video) have no explicit case and land
                // in the else branch.
                when (getItemViewType(position)) {
                    1 -> {//中间提示
                        itemView.findViewById<TextViewApp>(R.id.tip_text_chat).text = bean.lastMessage
                    }
                    2 -> {// 聊天item  左边 文本
                        itemView.findViewById<TextViewApp>(R.id.name_text_chat_left).text = bean.fromName
                        // The movement method is cleared first. AppUtil.putUrlClick then receives
                        // the same view and builds the shown text from the decoded message, using
                        // url_color for links on the other party's bubble.
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_left).movementMethod = null

                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_left).text = AppUtil.putUrlClick(
                            itemView.findViewById(R.id.content_text_chat_left), mContext,
                            StringUtil.decode(bean.lastMessage), R.color.url_color, eventType
                        )
                        // The final flag is true for the other party's bubble and false for the
                        // user's own. The image and video branches compute it as fromId != own id,
                        // which gives the same result.
                        chatData.dealLongClickListener(
                            mContext,conversationId,itemView.findViewById(R.id.content_text_chat_left),
                            bean,list,holder, true)

                    }
                    3 -> {// 聊天item  右边 文本
                        itemView.findViewById<TextViewApp>(R.id.name_text_chat_right).text = bean.fromName
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_right).movementMethod = null
                        // The user's own bubble uses white for link colour instead of url_color.
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_right).text = AppUtil.putUrlClick(
                            itemView.findViewById(R.id.content_text_chat_right), mContext,
                            StringUtil.decode(bean.lastMessage), R.color.white, eventType
                        )
                        chatData.dealLongClickListener(
                            mContext,conversationId,itemView.findViewById(R.id.content_text_chat_right),
                            bean,list, holder,false)

                    }

                    4, 5 -> {// 聊天item  图片

                        chatData.dealLongClickListener(
                            mContext,conversationId,itemView.findViewById(R.id.photo_chat),
                            bean,list,  holder,bean.fromId != getUserId(mContext).toString())
                        // The height is always a quarter of the screen height. The width is the
                        // smaller of half the screen width and 120dp. For example, on a
                        // 1080px-wide screen where 120dp is 360px, the width is 360. On a
                        // 600px-wide screen at the same density, half the width (300) is smaller
                        // and is kept.
                        val maxHeight = AppUtil.displayH / 4 //最大高度
                        val maxWidth = AppUtil.displayW / 2 //最大宽度
                        var imgWidth: Int = maxWidth //显示宽度默认为最大宽度
                        val itemWidth = StringUtil.dp2px(120f)
                        if (maxWidth > itemWidth) {
                            imgWidth = itemWidth
                        }

                        itemView.findViewById<ImageView>(R.id.photo_chat)
                            .viewSetLayoutParamsWh(imgWidth, maxHeight)

                        itemView.findViewById<ImageView>(R.id.photo_chat).apply {
                            // The image is loaded with the GIF-capable loader, showing
                            // default_placeholder until it arrives.
                            setImageURLGif(bean.imagePath, true, R.drawable.default_placeholder)
                        }
                        // The photo tap handler is also given the row view itself, not just the
                        // bean and position.
                        itemView.findViewById<ImageView>(R.id.photo_chat).setOnClickListener(
                            PhotoClickListener(itemView, this, bean, position, holder)
                        )
                    }
                    6 -> {// 聊天item  左边 语音

                        // measure(0, 0) measures with an UNSPECIFIED spec, so measuredWidth
                        // becomes the layout's natural width. getRecorderViewWidth turns that
                        // width and voiceSeconds into the bubble width.
                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measure(0, 0)

                        // A height of -2 is WRAP_CONTENT.
                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).viewSetLayoutParamsWh(
                            StringUtil.getRecorderViewWidth(
                                mContext,
                                itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measuredWidth,
                                bean.voiceSeconds
                            ), -2
                        )

                        // The icon background is reset to the left-side drawable on every bind.
                        itemView.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.v_anim3_left)

                        // The duration shows as whole seconds with a ″ mark, for example 12
                        // becomes "12″".
                        itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_left).text =
                            bean.voiceSeconds.toString() + "″"

                        // The unread dot appears only when isReadedVoice() returns 0. INVISIBLE
                        // keeps its space, so the bubble layout does not shift once the voice is
                        // played.
                        itemView.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility =
                            if (bean.isReadedVoice() == 0) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }

                        chatData.dealLongClickListener(
                            mContext,conversationId,itemView.findViewById(R.id.voice_layout_chat_left),
                            bean,list, holder,true)

                        // Only the bubble is tappable; VoiceLeftClickListener gets the row view,
                        // this adapter, the bean, the position and the holder.
                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).setOnClickListener(
                            VoiceLeftClickListener(itemView, this, bean, position, holder)
                        )
                    }
                    7 -> {// 聊天item  右边 语音
                        // This is sized the same way as the left voice bubble, but it has no
                        // unread dot.
                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measure(0, 0)

                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).viewSetLayoutParamsWh(
                            StringUtil.getRecorderViewWidth(
                                mContext,
                                itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measuredWidth,
                                bean.voiceSeconds
                            ), -2
                        )

                        // The icon background is reset to the right-side drawable on every bind.
                        itemView.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.v_anim3)

                        itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_right).text =
                            bean.voiceSeconds.toString() + "″"

                        chatData.dealLongClickListener(
                            mContext,conversationId,itemView.findViewById(R.id.voice_layout_chat_right),
                            bean,list,holder,false)

                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).setOnClickListener(
                            VoiceRightClickListener(itemView, this, bean, position, holder)
                        )
                    }

                    10, 11 -> {// 位置
                        // The address JSON is parsed at most once per bean and the result is
                        // cached in addressEvent. It is only attempted when the text contains "{".
                        // Any parse exception is printed and leaves addressEvent null.
                        if (bean.addressEvent == null) {
                            try{
                                if(bean.address.contains("{")){
                                    bean.addressEvent = Gson().fromJson(
                                        bean.address,
                                        SearchAddressEvent::class.java
                                    )
                                }
                            }catch (c:Exception){
                                c.printStackTrace()
                            }

                        }
                        // With no parsed address, both the name and the address line show the
                        // chat_weizhi_weizhi string.
                        if (bean.addressEvent != null) {
                            itemView.findViewById<TextViewApp>(R.id.location_chat_name).text = bean.addressEvent.addressName
                            itemView.findViewById<TextViewApp>(R.id.location_chat_address).text = bean.addressEvent.address
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.location_chat_name).text = mContext.getString(R.string.chat_weizhi_weizhi)
                            itemView.findViewById<TextViewApp>(R.id.location_chat_address).text =  mContext.getString(R.string.chat_weizhi_weizhi)
                        }
                        itemView.findViewById<LinearLayout>(R.id.location_chat_root_layout).setOnClickListener(
                            LocationClickListener(this, bean, position, holder)
                        )
                    }
                    12, 13 -> {// 名片
                        // The certification row and both extra labels are hidden and emptied on
                        // every bind, so a recycled card row never carries them over.
                        itemView.findViewById<LinearLayout>(R.id.renzheng_layout).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.renzheng_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.mendian_text).visibility = View.GONE

                        itemView.findViewById<TextViewApp>(R.id.renzheng_text).text = ""
                        itemView.findViewById<TextViewApp>(R.id.mendian_text).text = ""

                        // An empty nickname falls back to the app name.
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_mingpian).text = if (
                            bean.personInfoBean.nickname.isNullOrEmpty()
                        ) {
                            mContext.getString(R.string.app_name)
                        } else {
                            bean.personInfoBean.nickname
                        }

                        // The card avatar is drawn with 6dp rounded corners at 60dp by 60dp.
                        itemView.findViewById<ImageView>(R.id.mianpian_text_header_img).setImageURLRound(
                            bean.personInfoBean.headIcon,
                            StringUtil.dp2px(6f), true,
                            StringUtil.dp2px(60f), StringUtil.dp2px(60f)
                        )

                        itemView.findViewById<LinearLayout>(R.id.mingpian_root_layout).setOnClickListener(
                            CardClickListener(this, bean, position, holder)
                        )
                    }
                    14, 15 -> {// 资讯
                        // An article with no photo hides the image. Otherwise
                        // AppUtil.getPhotoRealList splits the photo field and only the first entry
                        // is shown, with 6dp rounded corners.
                        if (bean.dataInfoBean.photo.isNullOrEmpty()) {
                            itemView.findViewById<ImageView>(R.id.img_wz_single).visibility = View.GONE
                        } else {
                            itemView.findViewById<ImageView>(R.id.img_wz_single).visibility = View.VISIBLE
                            val photoList = AppUtil.getPhotoRealList(
                                bean.dataInfoBean.photo
                            )
                            if (photoList.isNotEmpty()) {
                                itemView.findViewById<ImageView>(R.id.img_wz_single).setImageURLRound(photoList[0], StringUtil.dp2px(6f))
                            }
                        }

                        // An empty title falls back to the chat_zixun_text string.
                        itemView.findViewById<TextViewApp>(R.id.content_text_wz_single).text =
                            if (bean.dataInfoBean.title.isNullOrEmpty()) {
                                mContext.getString(R.string.chat_zixun_text)
                            } else {
                                bean.dataInfoBean.title
                            }

                        itemView.findViewById<LinearLayout>(R.id.wenzhang_root_layout).setOnClickListener(
                            ArticleClickListener(this, bean, position, holder)
                        )
                    }
                    // Gift rows get no tap or long-press handler here, and the image is loaded
                    // with 0 as its second argument.
                    16, 17 -> {// 礼物消息
                        itemView.findViewById<ImageView>(R.id.img_photo_chat_gift).apply {
                            this.setImageURL(
                                bean.giftInfoBean.url, 0
                            )
                        }
                        // The gift name goes into the time_text_chat_gift view. The price is
                        // formatted by AppUtil.formatPrice and followed by the 婚币 unit, and the
                        // header is fixed to 礼物.
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift).text = bean.giftInfoBean.name
                        itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift).text =
                            AppUtil.formatPrice(bean.giftInfoBean.price) + "婚币"
                        itemView.findViewById<TextViewApp>(R.id.chat_gift_tip_text).text = "礼物"
                    }
                    else -> {// 聊天item  视频
                        // This covers video rows (8 and 9). The long-press flag is true when the
                        // sender is not the current user.
                        chatData.dealLongClickListener(
                            mContext,conversationId,itemView.findViewById(R.id.vod_layout_chat),
                            bean,list, holder,bean.fromId != getUserId(mContext).toString())
                        LogUtil.show("=======vodthumb==========${bean.vodThumbPath}=======${bean.vodSeconds}=======${bean.vodPath}","camera")
                        // The duration label shows only when vodSeconds is positive and is
                        // formatted by FormatTimeUtil.formatTimeMinuteAndSecond.
                        itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text).visibility =
                            if(bean.vodSeconds>0){
                                View.VISIBLE
                            }else{
                                View.GONE
                            }
                        itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text).text =
                            FormatTimeUtil.formatTimeMinuteAndSecond(bean.vodSeconds)
                        // Width and height follow the same rule as image rows: a quarter of the
                        // screen height, and the smaller of half the screen width and 120dp.
                        val maxHeight = AppUtil.displayH / 4 //最大高度
                        val maxWidth = AppUtil.displayW / 2 //最大宽度
                        var imgWidth: Int = maxWidth //显示宽度默认为最大宽度
                        val itemWidth = StringUtil.dp2px(120f)
                        val cornersRadius = StringUtil.dp2px(6f)
                        if (maxWidth > itemWidth) {
                            imgWidth = itemWidth
                        }

                        // The frame and the thumbnail are both set to the same size, so the
                        // thumbnail fills the tappable frame.
                        itemView.findViewById<FrameLayout>(R.id.vod_layout_chat)
                            .viewSetLayoutParamsWh(imgWidth, maxHeight)

                        itemView.findViewById<ImageView>(R.id.vod_chat_img)
                            .viewSetLayoutParamsWh(imgWidth, maxHeight)

                        itemView.findViewById<ImageView>(R.id.vod_chat_img).apply {
                            // The thumbnail gets 6dp rounded corners, is loaded at the computed
                            // size, and shows default_placeholder until it arrives.
                            setImageURLRound(
                                bean.vodThumbPath,
                                cornersRadius, true, imgWidth, maxHeight,
                                R.drawable.default_placeholder
                            )
                        }
                        // Taps on the whole video frame go to VideoClickListener with this
                        // adapter, the bean, the position and the holder.
                        itemView.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(
                            VideoClickListener(this, bean, position, holder)
                        )
                    }
                }
            }

        }

    }

}
