/*
 * Shows one Hyphenate (EMClient) chat conversation and sends text, voice, image, video, location
 * and PersonInfoBean messages into it. mList is the single list the ChatRecyclerAdapter draws, so
 * every change to it is followed by notifyDataSetChanged. History is paged in three steps: getData
 * reads up to pageSize EMMessages into messageList, dealMessage turns each into a MessageBean in
 * messageListTemp, and dealData hands that batch to requestMessageUserinfo; this needs getData to
 * run before dealData for the same page. Each send builds an EMMessage with a JSON ext under the
 * isMsgExt attribute, appends a local row, registers a status callback holding that row's index,
 * and only then sends. A keyboard-height observer sizes the flAction panel so the emoji/more panel
 * can take the keyboard's place, because the window is set to SOFT_INPUT_ADJUST_NOTHING.
 */
package minotro.hzy.app.chat

import android.Manifest.permission
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.util.isNoLoginToLogin
import minotro.hzy.app.video.VideoPlayFragmentActivity
import minotro.hzy.app.video.VodCameraActivity

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.ChatComparator
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ChatRecyclerData
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the KeyboardHeightObserver for keyboardHeightProvider, which initView starts and
 * onDestroy closes; its show and hide reports drive the flAction panel and the three input
 * buttons.
 */
class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Called on every keyboard show and hide. On show it stores the height, reserves the panel
     * space and returns the input row to text mode; on hide it collapses a panel that is not on
     * screen.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        isShowKeyBoard = isShow
        // Storing the height through StringUtil lets setHeightEmojiInit size the panel correctly
        // on the next launch, before the keyboard has opened even once.
        if (isShow) {
            //弹起键盘
            StringUtil.setKeyboardHeight(height)
            // Makes the panel INVISIBLE at the keyboard's height, so it holds the keyboard's space
            // and the list does not jump when the keyboard is swapped for the emoji panel.
            setHeightEmoji()

            findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false)
            findViewById<ImageButton>(R.id.add_img).setSelected(false)
            findViewById<ImageButton>(R.id.yuyin_img).setSelected(false)

            // Opening the keyboard always leaves voice mode; the send button appears only if text
            // is already typed.
            isShowFasongText()
        } else {
            val flAction = findViewById<FrameLayout>(R.id.flAction)
            // Only a GONE or INVISIBLE panel is collapsed here. A VISIBLE panel, opened by the
            // emoji or add button while the keyboard was closing, stays open.
            if (flAction.getVisibility() != View.VISIBLE) {
                flAction.setVisibility(View.GONE);
                findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false)
                findViewById<ImageButton>(R.id.add_img).setSelected(false)
            }
        }
    }

    /**
     * Switches from the voice record button to the edit text. When there is text, it also swaps
     * the add button for the send button.
     */
    internal fun isShowFasongText() {
        findViewById<AudioRecorderButton>(R.id.voice_text).setVisibility(View.GONE)
        findViewById<MsgEditText>(R.id.chat_edit).setVisibility(View.VISIBLE)

        val mContent = findViewById<MsgEditText>(R.id.chat_edit).getText()
        // With an empty field the send button stays hidden; ChatEditTextWatcher is the only other
        // caller shown.
        if (mContent == null || mContent.isEmpty()) {
            return
        }
        // The animation runs only while the send button is hidden, so repeated calls do not
        // restart it. It fades add_img to transparent and widens fasong_sixin from 0 to widthText
        // (56dp, e.g. 168px at density 3) over 200 ms.
        if (findViewById<TextViewApp>(R.id.fasong_sixin).getVisibility() != View.VISIBLE) {
            findViewById<TextViewApp>(R.id.fasong_sixin).setVisibility(View.VISIBLE)
            ViewAnimator.animate(findViewById<ImageButton>(R.id.add_img))
                .alpha(1f, 0f)
                .andAnimate(findViewById<TextViewApp>(R.id.fasong_sixin))
                .width(0f, widthText.toFloat())
                .interpolator(LinearInterpolator())
                .duration(200)
                .start()
        }
    }

    /**
     * Sizes flAction to the last stored keyboard height and leaves it INVISIBLE. If no height is
     * stored yet (null or 0), the panel is left as it is.
     */
    internal fun setHeightEmoji() {
        val keyboardHeight = StringUtil.getKeyBoardHeight()
        // This is true only when a height is stored and it is non-zero; a null result from the
        // safe call compares as null, not false.
        if (keyboardHeight?.equals(0) == false) {
            val flAction = findViewById<FrameLayout>(R.id.flAction)
            flAction.setVisibility(View.INVISIBLE)
            val layoutParams = flAction.getLayoutParams()
            layoutParams.height = keyboardHeight
            flAction.layoutParams = layoutParams
        }
    }

    /**
     * Same sizing as setHeightEmoji but leaves the panel GONE, so at startup it takes no space
     * until the user opens it.
     */
    private fun setHeightEmojiInit() {
        val keyboardHeight = StringUtil.getKeyBoardHeight()
        if (keyboardHeight?.equals(0) == false) {
            val flAction = findViewById<FrameLayout>(R.id.flAction)
            flAction.setVisibility(View.GONE)
            val layoutParams = flAction.getLayoutParams()
            layoutParams.height = keyboardHeight
            flAction.layoutParams = layoutParams
        }
    }

    /**
     * Leaving the screen hides the keyboard, collapses a panel that is not showing, pauses voice
     * playback and routes audio away from the speaker.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)

        val flAction = findViewById<FrameLayout>(R.id.flAction)
        if (flAction.getVisibility() != View.VISIBLE) {
            flAction.setVisibility(View.GONE)
            findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false)
            findViewById<ImageButton>(R.id.add_img).setSelected(false)
        }

        // Pauses rather than releases the player; onDestroy releases it.
        manager?.pause()
        if (flAction.getVisibility() == View.INVISIBLE) {
            flAction.setVisibility(View.GONE)
        }
        // Clearing the notification here as well as in onResume covers messages read while the
        // screen was showing.
        cancelNotify()

        // Undoes the speakerphone routing set in onResume, so other screens are not left with the
        // speaker forced on.
        audioModeManager?.setSpeakerPhoneOn(false)
    }

    /**
     * Publishes this conversation id through the companion, turns the speaker on for voice
     * playback and clears this chat's notification.
     */
    override fun onResume() {
        super.onResume()
        // Here the bare conversationId is the instance property, because members win over
        // companion members; the companion copy is what other classes read through
        // getConversationId().
        conversationId_obj = conversationId
        audioModeManager?.setSpeakerPhoneOn(true)
        cancelNotify()

        // The first resume follows initView, whose initData already made these requests, so they
        // repeat only on later resumes.
        if (!isFirstResume) {
            requestIsMoshengren()
            requestConversationInfo()
        }
        isFirstResume = false
    }

    /**
     * Fills toUserHeadIcon and toUserName from the local LitePal cache on a background thread,
     * then asks the server for fresh user info. Both values later go into every outgoing message's
     * ext.
     */
    private fun requestConversationInfo() {
        ExecutorObj.newExecutorService().execute(object : Runnable {
            override fun run() {
                val userInfo =
                    LitePal.where("userId=?", conversationId)
                        .findFirst(PersonInfoLitePal::class.java)
                // If no cached row matches the id, the names from the intent are kept.
                if (userInfo != null) {
                    toUserHeadIcon = userInfo.headIcon
                    toUserName = userInfo.nickname
                }
            }
        })

        // conversationId.toInt() throws NumberFormatException for a non-numeric id, so every
        // conversation opened here must have a numeric id; the "-666" id parses as well.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()),
            getMContext(),
            this,
            RequestConversationInfoObserver(this, getMContext())
        )
    }

    /**
     * Clears the system notification for this chat, marks all of its messages read in the SDK and
     * posts a MessageEvent so subscribers can refresh unread state.
     */
    private fun cancelNotify() {
        // 取消当前通知
        val mNotificationManager =
            getMContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is derived from conversationId.hashCode(), so the code that posts
        // notifications must use the same derivation for this cancel to match.
        mNotificationManager.cancel(conversationId.hashCode())

        val conversation: EMConversation? =
            EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        conversation?.markAllMessagesAsRead()
        // This activity's own MessageEvent handler also receives this event.
        EventBus.getDefault().post(MessageEvent())
    }

    /**
     * Frees the media player, stops keyboard tracking, resets audio routing and unregisters the
     * audio mode listener, then shuts down the ExecutorObj pool used by the background lookups.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (manager != null) manager?.release()
        keyboardHeightProvider?.close()
        audioModeManager?.setSpeakerPhoneOn(false)
        audioModeManager?.unregister()

        ExecutorObj.destroy()
    }

    /**
     * Tells the base class which view to swap for its loading and empty states: the refresh layout
     * that wraps the message list.
     */
    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * Stops the playing animation when a voice clip ends. It holds the activity only through a
     * WeakReference, so the MediaManager does not keep a finished activity alive.
     */
    private class CompletionListener(activity: ChatActivity) :
        MediaPlayer.OnCompletionListener {
        private val weakReference: WeakReference<ChatActivity>

        init {
            weakReference = WeakReference<ChatActivity>(activity)
        }

        override fun onCompletion(mp: MediaPlayer?) {
            // The activity may already be collected by the time playback finishes; in that case
            // nothing happens.
            val activity = weakReference?.get()
            if (activity != null) {
                activity?.stopPlay()
            }
        }

    }

    /**
     * Set from the intent in onCreate. It is used as the Hyphenate conversation and recipient id,
     * as the LitePal userId key and, converted to Int, as the server user id.
     */
    var conversationId = ""
    /**
     * Header title; taken from the intent, then replaced by cached or server data and by a
     * MessageEvent nameAlias.
     */
    var toUserName: String? = ""
    /**
     * Peer avatar URL, copied into every outgoing message's ext.
     */
    var toUserHeadIcon: String? = ""

    /**
     * True only when conversationId is "-666"; it switches the header icon and the welcome message
     * shown for an empty chat.
     */
    var isKefu: Boolean = false//是否是客服

    /**
     * Lets onResume skip the requests that initData has just made on the first pass.
     */
    private var isFirstResume = true

    /**
     * Ensures the kefu welcome row is inserted at most once, even though an empty batch can reach
     * requestMessageUserinfo many times.
     */
    var isAddKefuTipMsg = false

    // 获取输入法打开的状态
    private var isShowKeyBoard = false

    private var isAnimatorRunning = false

    /**
     * Created and started in initView and closed in onDestroy; it reports keyboard height, since
     * ADJUST_NOTHING stops the window from resizing.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    /**
     * Target width in pixels of the send button's grow animation; set to 56dp in initView.
     */
    var widthText: Int = 0

    /**
     * Every outgoing message copies this chat type; nothing shown changes it from single chat.
     */
    private var messageChatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    /**
     * lateinit, assigned in initView, so onPause, onResume and onDestroy rely on initView having
     * already run.
     */
    private lateinit var audioModeManager: AudioModeManager
    /**
     * Plays voice clips. The same instance is shared with ChatRecyclerData, so the speaker
     * listener and CompletionListener act on whatever clip the list started.
     */
    private var manager: MediaManager? = null

    //消息体
    val mList = ArrayList<MessageBean>()

    /**
     * Page size for history: the first load tops up to this many messages, and each later load
     * asks the SDK for this many more.
     */
    private val pageSize = 10

    /**
     * Starts at 0, which makes isAllowSendMessage allow every send; the stranger-limit counting
     * runs only when it is non-zero.
     */
    private var isLimitChat = 0//是否限制单聊


    /**
     * Adapter returned by ChatRecyclerData.initData; it reads mList directly.
     */
    internal var mAdapter: ChatRecyclerAdapter? = null

    /**
     * Reached from CompletionListener once a clip finishes, to stop the list's playing animation.
     */
    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }

    /**
     * Emoji and add panel hosted inside flAction; created and attached in initView.
     */
    private lateinit var mFragment: EmojiFragment

    /**
     * Builds and owns the list adapter and tracks the last animated voice views that the speaker
     * listener replays from.
     */
    private var chatRecyclerData: ChatRecyclerData? = null

    /**
     * Back first closes an open or reserved panel (VISIBLE or INVISIBLE) and deselects its
     * buttons; only a second press, with the panel GONE, leaves the screen.
     */
    override fun onBackPressed() {
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.GONE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false)
            findViewById<ImageButton>(R.id.add_img).setSelected(false)
            return
        }
        super.onBackPressed()
    }

    /**
     * The extras are read before super.onCreate so conversationId and toUserName are already set
     * when the base class's onCreate runs. The "conversationId" extra must be present: assigning a
     * missing extra to this non-null String throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        toUserName = intent.getStringExtra("nameTitle")
        conversationId = intent.getStringExtra("conversationId")
        // "-666" is the only value that marks the chat as kefu.
        isKefu = conversationId == "-666"

        super.onCreate(savedInstanceState)
    }


    /**
     * Total number of messages the SDK reports for this conversation, refreshed by each getData
     * and used for the last-page test.
     */
    var allMsgCount = 0
    /**
     * Holds the current page converted to MessageBeans. getData fills and sorts it, and dealData
     * passes it on, so the two must run in that order for each page.
     */
    private val messageListTemp = ArrayList<MessageBean>()
    /**
     * Raw EMMessages for the page being loaded; cleared at the start of each getData.
     */
    private val messageList =
        ArrayList<EMMessage>()
    /**
     * City for the address picker. It is filled from the device location once and then replaced by
     * the area of the last chosen address.
     */
    private var city = ""

    /**
     * Builds the screen in a fixed order: audio objects, window and keyboard setup, input buttons,
     * header, list adapter, refresh callbacks, emoji panel, then the first data load. initData
     * comes last because it needs the adapter and the refresh layout ready.
     */
    override fun initView() {
        // Keeps a city already set, so a repeated initView does not discard an address-derived
        // city.
        if (city.isEmpty()) {
            city = getDistrictLocation(getMContext())
        }

        // The player is created before chatRecyclerData.initData because the adapter receives this
        // same instance.
        manager = MediaManager(CompletionListener(this))
        audioModeManager = AudioModeManager(getMContext())
        audioModeManager?.register()

        // When audio routing leaves the speaker mid-playback (typically the earpiece proximity
        // switch), the clip playing is started again through playSound so it continues on the new
        // route.
        audioModeManager?.setOnSpeakerListener(object :
            AudioModeManager.onSpeakerListener {
            override fun onSpeakerChanged(isSpeakerOn: Boolean) {
                // Acts only on a switch away from the speaker while a clip is playing; switching
                // back to the speaker does nothing.
                if (!isSpeakerOn && chatRecyclerData != null && manager?.isPlaying() == true) {
                    // The file path of the clip sits in the animated view's tag. The left and
                    // right views are checked separately, so if both carry a tag, both are passed
                    // to playSound in turn.
                    if (chatRecyclerData!!.getMLastAnimViewLeft() != null
                        && chatRecyclerData!!.getMLastAnimViewLeft()?.getTag() != null
                    ) {
                        manager?.playSound(chatRecyclerData!!.getMLastAnimViewLeft()!!.getTag().toString())
                    }
                    if (chatRecyclerData!!.getMLastAnimViewRight() != null
                        && chatRecyclerData!!.getMLastAnimViewRight()?.getTag() != null
                    ) {
                        manager?.playSound(chatRecyclerData!!.getMLastAnimViewRight()!!.getTag().toString())
                    }
                }
            }
        })

        // Pushes the spacer view below a transparent status bar; below KitKat the offset is 0.
        val statusBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppUtil.getStatusBarReal(getMContext())
        } else {
            0
        }
        viewSetLayoutParamsMarginLinear(findViewById<View>(R.id.view_temp), 0, statusBarHeight, 0, 0)

        // The bar's own keyboard handling is off (keyboardEnable false) because
        // KeyboardHeightProvider and flAction handle the keyboard instead.
        immersionBar()?.statusBarDarkFont(true, 0.2f)?.keyboardEnable(false, 50)
            ?.fitsSystemWindows(false)?.transparentStatusBar()?.init()


        // With ADJUST_NOTHING the window never resizes for the keyboard, so flAction at keyboard
        // height is what keeps the input row above it.
        getMContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Applies a height stored by an earlier session so the panel opens at the right size
        // before any keyboard measurement.
        setHeightEmojiInit()
        widthText = StringUtil.dp2px(56f)

        keyboardHeightProvider = KeyboardHeightProvider(getMContext(), this)
        keyboardHeightProvider?.start()

        findViewById<ImageButton>(R.id.add_img).setOnClickListener(
            AddButtonClickListener(this)
        )
        findViewById<ImageButton>(R.id.jianpan_emoji_img).setOnClickListener(
            EmojiButtonClickListener(this)
        )
        findViewById<ImageButton>(R.id.yuyin_img).setOnClickListener(
            VoiceButtonClickListener(this)
        )

        // A finished recording is sent as a voice message unless the recorder returns no file
        // path.
        findViewById<AudioRecorderButton>(R.id.voice_text).setAudioRecorderFinishListener(object :
            AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                // Seconds are truncated, not rounded: 2.9 becomes 2.
                val seconds = audioSeconds.toInt()
                LogUtil.show(
                    "===============录音完成====" + audioSeconds + "========" + seconds + "=======" + audioFilePath,
                    "record"
                )
                if (audioFilePath != null) {
                    requestSendVoice(audioFilePath, seconds)
                }
            }
        })


        // The title uses the intent name for now; requestConversationInfo and MessageEvent can
        // replace it later.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)
        findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
            .setVisibility(View.VISIBLE)
        // Kefu chats show the kf_dh icon, all others ic_more_title; MoreClickListener handles
        // both.
        findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
            .setImageResource(if (isKefu) R.drawable.kf_dh else R.drawable.ic_more_title)

        findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setOnClickListener(
            MoreClickListener(
                this
            )
        )

        // initData binds mList itself to the adapter, which is why later code mutates mList in
        // place and then calls notifyDataSetChanged.
        chatRecyclerData = ChatRecyclerData()
        mAdapter = chatRecyclerData?.initData(
            getMContext(),
            findViewById<HeaderRecyclerView>(R.id.recycler_view),
            mList,
            conversationId,
            object : ChatRecyclerData.ChatDataListener {
                override fun clickItem(params: BaseParams) {
                    // Request type 2 opens the shared location on a map and type 4 plays a
                    // DataInfoBean video. For the other types, nothing shown happens.
                    when (params.getRequestType()) {
                        1 -> {
                            val list = params.getValueDataList()
                            if (list.isNotEmpty()) {
                                val itemView = list.get(0)
                                if (itemView is MessageBean) {
                                }
                            }
                        }

                        2 -> {//点击地址跳转
                            val list = params.getValueDataList()
                            if (list.isNotEmpty()) {
                                val itemView = list.get(0)
                                if (itemView is MessageBean) {
                                    // The map screen gets both the raw coordinates and
                                    // addressEvent, which the location send filled with the picked
                                    // SearchAddressEvent serialized as JSON.
                                    ShowMapAddressActivity.newInstance(
                                        getMContext(),
                                        itemView.latitude,
                                        itemView.longitude,
                                        itemView.addressEvent
                                    )
                                }
                            }
                        }

                        3 -> {
                        }

                        4 -> {//点击视频
                            val list = params.getValueDataList()
                            if (list.isNotEmpty()) {
                                val itemView = list.get(0)
                                if (itemView is DataInfoBean) {
                                    // Only a DataInfoBean item opens the player; any other item
                                    // type is ignored.
                                    VideoPlayFragmentActivity.newInstance(
                                        getMContext(),
                                        itemView,
                                        0,
                                        true
                                    )
                                }
                            }
                        }

                    }
                }
            },
            manager
        )

        // Sets up the refresh layout around the list; the two boolean flags are passed straight to
        // ViewUtil.
        ViewUtil.initSrlRecycler(
            findViewById<SmartRefreshLayout>(R.id.srl),
            findViewById<HeaderRecyclerView>(R.id.recycler_view),
            true,
            false
        )

        // Pull-to-refresh and load-more both call requestChatList(false), so either gesture loads
        // the next older page of history.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestChatList(false)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :
            OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestChatList(false)
            }
        })

        // Send button: it ignores rapid repeat taps and blank input, otherwise sends the whole
        // field as one text message.
        findViewById<TextViewApp>(R.id.fasong_sixin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // AppUtil.isFastClick returns early when taps are too close together, so one
                // double tap cannot send the same text twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                // A field holding only spaces passes this check, since TextUtils.isEmpty tests
                // only for zero length.
                if (TextUtils.isEmpty(findViewById<MsgEditText>(R.id.chat_edit).getText().toString())) {
                    showToast("发送内容不能为空")
                    return
                }

                requestSendText(findViewById<MsgEditText>(R.id.chat_edit).getText().toString())
            }
        })


        // A touch on the field removes focus from the rest of the window and opens the soft
        // keyboard.
        findViewById<MsgEditText>(R.id.chat_edit).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        getMContext().getWindow().getDecorView().clearFocus()
                        EditTextUtil.showSoft(
                            getMContext(),
                            findViewById<MsgEditText>(R.id.chat_edit)
                        )
                    }
                }
                // Returning false lets the field still handle the touch, so the cursor moves to
                // where the user tapped.
                return false
            }
        })

        findViewById<MsgEditText>(R.id.chat_edit).addTextChangedListener(ChatEditTextWatcher(this))

        // The panel's emoji taps insert text at the cursor, its delete key acts like a DEL
        // keypress, and its item taps open the picker, camera or address search.
        mFragment = EmojiFragment.newInstance()
        mFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // The emoji is inserted at selectionStart, so it lands at the cursor rather than
                // at the end of the text.
                val currentPosition: Int = findViewById<MsgEditText>(R.id.chat_edit).selectionStart
                val editable = findViewById<MsgEditText>(R.id.chat_edit).editableText
                editable.insert(currentPosition, emoji)
                findViewById<MsgEditText>(R.id.chat_edit).setSelection(findViewById<MsgEditText>(R.id.chat_edit).selectionStart)
            }

            // Sends a DEL key up and down to the field, so deletion goes through the field's
            // normal key handling instead of trimming characters here.
            override fun emojiDelete() {
                val event = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val event1 = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                findViewById<MsgEditText>(R.id.chat_edit).onKeyUp(KeyEvent.KEYCODE_DEL, event)
                findViewById<MsgEditText>(R.id.chat_edit).onKeyDown(KeyEvent.KEYCODE_DEL, event1)
            }


            // TYPE_TUPIAN opens the picker for images and videos, TYPE_PAIZHAO opens
            // VodCameraActivity, and TYPE_WEIZHI opens address search. Their results come back as
            // onActivityResult with code 188, TakePhotoEvent or VideoEventBean, and
            // SearchAddressEvent.
            override fun clickItem(type: Int) {
                if (type == EmojiFragment.TYPE_TUPIAN) {
                    initBothSelector()
                    return
                }

                if (type == EmojiFragment.TYPE_PAIZHAO) {
                    VodCameraActivity.newInstance(getMContext())
                    return
                }

                if (type == EmojiFragment.TYPE_SHIP) {
                    return
                }

                // If no city is set yet, a fresh device location is used as the search city.
                if (type == EmojiFragment.TYPE_WEIZHI) {
                    // 选择地址
                    SearchAddressActivity.newInstance(
                        getMContext(),
                        if (city.isEmpty()) getDistrictLocation(getMContext()) else city
                    )
                    return
                }
            }
        })
        // commitNowAllowingStateLoss attaches the panel synchronously, so it is in place before
        // any button toggles flAction. Unlike commit, it does not throw if state is already saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.flAction, mFragment, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()

        // Any drag on the list ends refresh and load-more indicators, hides the keyboard and
        // closes the panel.
        findViewById<HeaderRecyclerView>(R.id.recycler_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_MOVE -> {
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()

                        AppUtil.hideInput(this@ChatActivity)

                        findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                        findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false)
                        findViewById<ImageButton>(R.id.add_img).setSelected(false)
                    }
                }
                // Returning false leaves the event to the RecyclerView so scrolling still works.
                return false
            }
        })


        // Starts the first load: loading state, peer info, then the first page of history.
        initData()
    }

    private fun requestIsMoshengren() = Unit

    /**
     * Main-thread EventBus handler for PublishEvent: type 6 inserts an at-mention into the input
     * field and type 7 sends a PersonInfoBean message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(delivery: PublishEvent) {
        when (delivery.type) {
            // The mention span uses ateValue, ateName and ateId; GlobalLayoutListener is
            // registered afterwards to respond once the field has laid out.
            6 -> {
                findViewById<MsgEditText>(R.id.chat_edit)
                    .addAtSpan(
                        delivery.ateValue,
                        delivery.ateName,
                        delivery.ateId.toString()
                    )

                findViewById<MsgEditText>(R.id.chat_edit).getViewTreeObserver()
                    .addOnGlobalLayoutListener(GlobalLayoutListener(this))
            }

            // personInfoBean must be a non-null PersonInfoBean here, or the cast throws.
            7 -> {
                val personInfoBean = delivery.personInfoBean
                requestSendMingpian(personInfoBean as PersonInfoBean)
            }
        }
    }


    /**
     * Adds a message that was already sent elsewhere for this conversation as the user's own row,
     * then scrolls to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(delivery: RefreshChatEvent) {
        // Events for other conversations are ignored, and so is a matching event with no
        // emMessage.
        if (delivery.toId == conversationId) {
            val item = MessageBean()
            val emMessage = delivery.emMessage
            if (emMessage == null) {
                return
            }
            item.emMessage = emMessage
            // The row is credited to the logged-in user, with the user's own avatar and name.
            item.fromId = getUserId(getMContext()).toString()
            item.fromHeadIcon = getUrl(this)
            item.fromName = getName(this)
            item.lastMessage = delivery.lastMessage
            item.lastTime = emMessage.msgTime
            item.dataInfoBean = delivery.dataInfoBean
            mList.add(
                item
            )
            // Scrolls to itemCount - 1 right after the notify so the new row is shown.
            notifyDataSetChanged()

            if (mAdapter != null) {
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                    mAdapter!!.itemCount - 1
                )
            }
        }
    }


    /**
     * Posts the adapter refresh to the UI thread, so background tasks can call it as well as
     * main-thread code.
     */
    internal fun notifyDataSetChanged() {
        getMContext().runOnUiThread(object : Runnable {
            override fun run() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Builds a unique-ish tag from the current time: type "img" at 1700000000000 ms gives
     * "img1700000000000", and an empty type gives just the millisecond count.
     */
    private fun buildTransaction(type: String) =
        if (TextUtils.isEmpty(type)) System.currentTimeMillis()
            .toString() else "$type${System.currentTimeMillis()}"

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat
    }


    /**
     * Shows the base loading view, then asks for peer info and the first page.
     */
    private fun initData() {
        showEmptyLoading()

        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }


    /**
     * The base retry re-runs the same three requests as initData.
     */
    override fun retry() {
        super.retry()

        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }


    /**
     * A first load resets paging to page 1 before queryDB. Other loads keep the page, and getData
     * then takes older messages from the SDK.
     */
    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            setPageNum(1)
        }
        queryDB(isFirst)
    }

    /**
     * Loads one page of SDK history, marks everything read, converts the page to sorted
     * MessageBeans in messageListTemp and decides whether older history remains. A missing
     * conversation leaves messageListTemp untouched.
     */
    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        val conversation: EMConversation? =
            EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        if (conversation != null) {
            allMsgCount = conversation.allMsgCount
            conversation.markAllMessagesAsRead()

            messageList.clear()
            // The first page starts from the messages the SDK already holds in memory, topped up
            // from the local DB when there are fewer than pageSize.
            if (isFirst) {
                messageList.addAll(conversation.allMessages ?: ArrayList())
                // Example: 3 messages in memory out of 50 in total; 3 is below both 50 and 10, so
                // 10 - 3 = 7 more are loaded, starting from the id of the first in-memory message.
                if (messageList.size < conversation.allMsgCount && messageList.size < pageSize) {
                    // With nothing in memory an empty id is passed, so the DB load starts with no
                    // anchor message.
                    val msgId = if (messageList.isNotEmpty()) messageList[0].msgId else ""
                    messageList.addAll(
                        conversation.loadMoreMsgFromDB(msgId, pageSize - messageList.size)
                            ?: ArrayList()
                    )
                }
            } else {
                // A later page is anchored on the first message the conversation currently holds,
                // and loads a full pageSize batch from there.
                val messages = conversation.allMessages ?: ArrayList()
                val msgId = if (messages.isEmpty()) "" else messages[0].msgId
                messageList.addAll(
                    conversation.loadMoreMsgFromDB(msgId, pageSize) ?: ArrayList()
                )
            }
            messageListTemp.clear()
            for (emMessage in messageList) {
                dealMessage(emMessage, messageListTemp)
            }

            // The loaded batch is sorted with ChatComparator before it reaches
            // requestMessageUserinfo.
            Collections.sort(messageListTemp, ChatComparator())

            // First page: last page only when the batch already holds all allMsgCount messages.
            // Later page: a batch smaller than 10 is the last. A batch of exactly 10 is the last
            // only if mList.size + 10 == allMsgCount, e.g. 20 shown + 10 = 30 of 30.
            if (isFirst) {
                setLastPage(messageListTemp.size == allMsgCount)
            } else {
                setLastPage(messageListTemp.size < pageSize)
                if (messageListTemp.size == pageSize) {
                    setLastPage(mList.size + pageSize == allMsgCount)
                }
            }
        }
        // Pull-to-refresh stays enabled only while older pages remain.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(!isLastPage())

    }

    /**环信 ext拓展字段，用于解析对话中的拓展字段数据**/
    internal fun getConversationExt(json: String?): ConversationExtBean? {
        // Parses a conversation ext JSON string into ConversationExtBean. Null, empty or
        // brace-less input and any Gson failure give null; the exception is printed, not thrown.
        if (!json.isNullOrEmpty() && json.contains("{")) {
            try {
                return Gson().fromJson(json, object : TypeToken<ConversationExtBean>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 环信消息ext拓展字段，用于解析消息中的拓展字段数据
     */
    private fun getMessageExt(json: String?): MessageExtBean? {
        // Same null-on-bad-input rule for the per-message ext stored under isMsgExt.
        if (!json.isNullOrEmpty() && json.contains("{")) {
            try {
                return Gson().fromJson(json, MessageExtBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * A missing isMsgExt attribute reads as "", which dealMessage takes to mean no ext to parse.
     */
    private fun getMessageExtJson(message: EMMessage?) =
        if (message == null) "" else message.getStringAttribute("isMsgExt", "")


    /**
     * Each of these three helpers decodes a nested JSON string carried inside MessageExtBean; each
     * returns null for blank or non-JSON input and for parse errors.
     */
    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        if (!json.isNullOrEmpty() && json.contains("{")) {
            try {
                return Gson().fromJson(json, PersonInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun getMessageDataInfoExt(json: String?): DataInfoBean? {
        if (!json.isNullOrEmpty() && json.contains("{")) {
            try {
                return Gson().fromJson(json, DataInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun getMessageGiftInfoExt(json: String?): GiftListInfoBean.GiftListBean? {
        if (!json.isNullOrEmpty() && json.contains("{")) {
            try {
                return Gson().fromJson(json, GiftListInfoBean.GiftListBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun toJsonMessageExt(bean: MessageExtBean) =
        Gson().toJson(bean)

    /**获取当前消息对象**/
    private fun getChatMessage(msgId: String?) = if (msgId?.isNotEmpty() == true)
        /**
         * A null or empty id returns null without querying the SDK.
         */
        EMClient.getInstance().chatManager().getMessage(msgId) else null

    /**
     * Saves changes made to an EMMessage, such as new attributes, through the SDK's chat manager.
     */
    private fun updateChatMessage(message: EMMessage) =
        EMClient.getInstance().chatManager().updateMessage(message)

    /**
     * Writes the ext JSON under the same "isMsgExt" key that getMessageExtJson reads, so sender
     * and reader must agree on that key.
     */
    private fun messageSetAttr(message: EMMessage, json: String) =
        message.setAttribute("isMsgExt", json)

    /**
     * Converts one EMMessage into a MessageBean and appends it to listMessage. It sends a read ack
     * for unacked incoming messages, and leaves out file, command and unknown types as well as
     * messages whose ext cannot be parsed.
     */
    private fun dealMessage(
        emMessage: EMMessage,
        listMessage: ArrayList<MessageBean>,
        isReceiver: Boolean = false
    ) {
        val item = MessageBean()
        item.isAcked = emMessage.isAcked//是否已读回执
        item.msgId = emMessage.msgId
        item.emMessage = emMessage
        item.lastTime = emMessage.msgTime
        item.fromId = emMessage.from

        // Incoming means the sender id differs from the logged-in user's id; only incoming
        // messages get a read ack.
        val isMe = item.fromId == getUserId(getMContext()).toString()
        if (!isMe) {
            // The ack is sent the first time each unacked message is converted, whether it arrives
            // through paging or a MessageEvent.
            if (!item.isAcked) {
                EMClient.getInstance().chatManager().ackMessageRead(conversationId, item.msgId)
            }
        }

        // Maps the SDK's listened flag to 1 or 0 for the voice row's unread dot.
        item.isReadedVoice = if (emMessage.isListened) {
            1
        } else {
            0
        }

        // Only the body fields of the matching type are copied. A body that does not cast to the
        // expected class leaves those fields empty but the row is still added.
        when (emMessage.type) {
            EMMessage.Type.TXT -> {
                val bodyText: EMTextMessageBody? = emMessage.body as? EMTextMessageBody
                if (bodyText != null) {
                    item.lastMessage = bodyText.message
                }
            }
            EMMessage.Type.IMAGE -> {
                val bodyImage: EMImageMessageBody? =
                    emMessage.body as? EMImageMessageBody
                if (bodyImage != null) {
                    item.imagePath = bodyImage.remoteUrl
                }
            }
            EMMessage.Type.VIDEO -> {
                val bodyVideo: EMVideoMessageBody? =
                    emMessage.body as? EMVideoMessageBody
                if (bodyVideo != null) {
                    item.vodPath = bodyVideo.localUrl
                    item.remoteVodPath = bodyVideo.remoteUrl
                    item.vodThumbPath = bodyVideo.thumbnailUrl
                    item.vodSeconds = bodyVideo.duration
                }
            }
            EMMessage.Type.LOCATION -> {
                val bodyText: EMLocationMessageBody? =
                    emMessage.body as? EMLocationMessageBody
                if (bodyText != null) {
                    item.latitude = bodyText.latitude
                    item.longitude = bodyText.longitude
                    item.address = bodyText.address
                }
            }
            EMMessage.Type.VOICE -> {
                val bodyVoice: EMVoiceMessageBody? =
                    emMessage.body as? EMVoiceMessageBody
                if (bodyVoice != null) {
                    item.voicePath = bodyVoice.localUrl
                    item.remoteVoicePath = bodyVoice.remoteUrl
                    item.voiceSeconds = bodyVoice.length
                }
            }
            // File messages return before the add, so they never appear in the list.
            EMMessage.Type.FILE -> {
                val bodyFile: EMFileMessageBody? =
                    emMessage.body as? EMFileMessageBody
                // 文件消息不加入列表
                return
            }
            // Command messages are only logged and never shown.
            EMMessage.Type.CMD -> {
                val bodyCmdMessageBody = emMessage.body as? EMCmdMessageBody
                if (bodyCmdMessageBody != null) {
                    val action = bodyCmdMessageBody.action()
                    LogUtil.show("=======action:$action=====", "CMD")
                }
                // 透传消息不加入列表
                return
            }
            else -> return
        }

        LogUtil.show(
            "==isAcked==" + emMessage.isAcked + "========isUnread====" + emMessage.isUnread + "====msgId====" + emMessage.msgId + "====content====="
                    + StringUtil.decode(item.lastMessage),
            "环信"
        )


        // Messages sent without an ext (empty attribute) are added with body data only, so no
        // sender name or avatar is set on them.
        val ext = getMessageExtJson(emMessage)
        if (ext.isEmpty()) {
            listMessage.add(item)
            return
        }
        // If the ext attribute is present but does not parse, bean is null and the message is not
        // added at all.
        val bean = getMessageExt(ext)
        if (bean != null) {
            item.fromHeadIcon = bean.userHeadIcon
            item.fromName = bean.userName
            val personBean: PersonInfoBean? = getMessagePersonExt(bean.personInfo)
            if (personBean != null) {
                item.personInfoBean = personBean
            }
            val dataBean: DataInfoBean? = getMessageDataInfoExt(bean.dataInfo)
            if (dataBean != null) {
                item.dataInfoBean = dataBean
            }
            val giftBean: GiftListInfoBean.GiftListBean? = getMessageGiftInfoExt(bean.giftInfo)
            if (giftBean != null) {
                item.giftInfoBean = giftBean
            }

            // Person, data and gift info are attached only when their nested JSON parses;
            // otherwise those fields stay unset but the row is still added.
            listMessage.add(
                item
            )
        }
    }

    /**
     * Passes the page that getData built in messageListTemp to requestMessageUserinfo.
     */
    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)

        requestMessageUserinfo(messageListTemp, isFirst)
    }

    /**
     * A recorded video arrives here with its duration and is sent with no thumbnail path;
     * requestSendVideo divides the duration by 1000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show(
            "===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=",
            "chat"
        )
        requestSendVideo(event.path, null, event.duration)
    }

    /**
     * A photo taken in the camera screen is sent at its path, using the default original-image
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    /**
     * Main-thread MessageEvent handler: a nameAlias updates the title, a delete closes the screen,
     * and new messages for this conversation are converted and appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (!TextUtils.isEmpty(
                event.nameAlias
            )
        ) {
            toUserName = event.nameAlias
            findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)
        }
        // Once the conversation is deleted the screen finishes and any messages in the event are
        // ignored.
        if (event.isDelete) {
            //删除成功
            finish()
            return
        }

        if (event.messageList.isEmpty()) {
            return
        }
        // A local list shadows the messageListTemp field, so new messages do not disturb the
        // paging buffer that getData and dealData share.
        val messageListTemp = ArrayList<MessageBean>()
        for (message in event.messageList) {
            if (message.conversationId() == conversationId.toString()) {
                dealMessage(message, messageListTemp, true)
            }
        }
        Collections.sort(messageListTemp, ChatComparator())

        // isFirst false with isReceiver true hands the batch to the background task as newly
        // received messages rather than a page of history.
        requestMessageUserinfo(messageListTemp, false, true)
    }

    //已读回执事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: IsReadedEvent) {
        // Read receipts set isAcked on every row in mList as soon as any receipted message belongs
        // to this conversation; rows are not matched by message id.
        if (event.messageList.isEmpty()) {
            return
        }
        // The adapter is refreshed once for each matching message in the event.
        for (message in event.messageList) {
            if (message.conversationId() == conversationId.toString()) {
                //修改已读状态
                for (data in mList) {
                    data.isAcked = true
                }
                notifyDataSetChanged()
            }
        }
    }

    private fun error(): List<MessageBean> {
        throw Exception()
    }

    /**
     * Finishes a converted batch. An empty batch ends the refresh indicators and may add one
     * welcome row; a non-empty batch goes to RequestMessageUserinfoTask on the executor, and the
     * first one also starts the server lookup of sender info.
     */
    private fun requestMessageUserinfo(
        info: List<MessageBean>,
        isFirst: Boolean,
        isReceiver: Boolean = false
    ) {
        // An empty batch is the normal result once history runs out as well as for an empty chat.
        if (info.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()

            if (mList.isEmpty()) {
                // Non-kefu chats get the welcome string resource as a row with fromId "-999", the
                // same marker isAllowSendMessage counts. This happens again whenever mList is
                // empty at this point.
                if (!isKefu) {
                    val item = MessageBean()
                    item.lastTime =
                        System.currentTimeMillis()
                    item.lastMessage =
                        getString(R.string.chat_welcome_text)
                    item.fromId = "-999"
                    mList.add(item)
                    notifyDataSetChanged()
                } else if (isKefu && !isAddKefuTipMsg) {
                    // For kefu, the peer name and avatar are set to the fixed kefu values before
                    // the encoded welcome text is inserted as a message from the kefu id itself.
                    toUserName = "客服中心"
                    toUserHeadIcon = KEFU_PHOTO
                    isAddKefuTipMsg = true
                    //初始化欢迎语
                    val item = MessageBean()
                    item.fromId = conversationId
                    item.fromHeadIcon = KEFU_PHOTO
                    item.fromName = toUserName
                    item.lastMessage = StringUtil.encode(KEFU_Welcome)
                    item.lastTime =
                        System.currentTimeMillis()
                    // Inserted at position 0 so the welcome sits above any messages added later.
                    mList.add(0, item)
                    notifyDataSetChanged()
                }
            }

            // Lets the base class show or hide its empty view now that loading has ended.
            showEmptyContentView()

            return
        }

        // The task receives the batch, isReceiver and isFirst and runs off the main thread; it has
        // to post mList changes through notifyDataSetChanged.
        ExecutorObj.newExecutorService().execute(RequestMessageUserinfoTask(this, info, isReceiver, isFirst))

        // Runs right after the task is queued, but only its first non-empty call does anything.
        initRequestData(info)
    }

    /**
     * Cleared on the first non-empty batch, so sender info is fetched from the server once per
     * screen.
     */
    private var isFirstRequestData = true

    /**
     * Sends the batch's sender ids to the server and hands the returned PersonInfoBean list to
     * InitRequestDataNextTask on the executor.
     */
    private fun initRequestData(info: List<MessageBean>) {
        if (info.isEmpty()) {
            return
        }
        if (!isFirstRequestData) {
            return
        }
        isFirstRequestData = false

        // Ids are gathered in batch order without removing duplicates, then serialized as a JSON
        // array for getMessageUserInfo.
        val userIdList = ArrayList<String?>()
        for (data in info) {
            userIdList.add(data.fromId)
        }

        getMContext().getSubscription().add(
            BaseRequestUtil.getHttpApi().getMessageUserInfo(Gson().toJson(userIdList))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : HttpObserver<List<PersonInfoBean>>(getMContext()) {
                    override fun next(t: BaseResponse<List<PersonInfoBean>>) {
                        val basePageList = t.data
                        if (basePageList != null) {
                            // A response without data is dropped.
                            ExecutorObj.newExecutorService().execute(InitRequestDataNextTask(basePageList))
                        }
                    }

                    // Failures are ignored; the rows keep whatever sender data their ext carried.
                    override fun error(errorInfo: String?) {

                    }
                }
            )
        )
    }

    /**
     * 点击发送文字
     */
    private fun requestSendText(str: String) {
        // Text sends are blocked by the limit check and by the sensitive-word check. In both cases
        // the typed text stays in the field.
        if (!isAllowSendMessage()) {
            return
        }

        // A match only shows a toast; nothing is sent or added.
        if (MinganciUtil.isContainMinganci(getMContext(), str)) {
            getMContext().showToast("含有违禁词，请重新输入")
            return
        }

        // The field is cleared before the message is built, so the argument str still holds the
        // text.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")
        showEmptyContentView()

        // Text is stored encoded with StringUtil.encode, and dealMessage's log decodes it again
        // with StringUtil.decode.
        val message: EMMessage = EMMessage.createTxtSendMessage(
            StringUtil.encode(str),
            conversationId.toString()
        )

        // Every outgoing ext carries both the sender's and the peer's name and avatar, so the
        // receiving side can show both without a lookup.
        val ext = MessageExtBean()
        ext.userName = getName(this)
        ext.userHeadIcon = getUrl(this)
        ext.toUserHeadIcon = toUserHeadIcon
        ext.toUserName = toUserName
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================$extJson", "环信")
        messageSetAttr(message, extJson)

        // 如果是群聊，设置chattype，默认是单聊
        message.chatType = messageChatType
        // The index is read before the add, so it is exactly the position the new row takes in
        // mList; the status callback uses it to find the row.
        val index = mList.size
        message.setMessageStatusCallback(
            SendTextCallback(
                this,
                index
            )
        )

        // The row is added and shown before sending, so the message appears at once and the
        // callback can update it in place.
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.lastMessage = StringUtil.encode(str)
        data.lastTime = message.msgTime
        mList.add(
            data
        )
        notifyDataSetChanged()

        // Scrolls to the last adapter item so the new row comes into view.
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }

        // The callback is attached before this call, so no status change from the send is missed.
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * 点击发送名片
     */
    private fun requestSendMingpian(info: PersonInfoBean) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()

        // A business-card message is a text message with fixed placeholder text; the
        // PersonInfoBean itself travels as JSON in the ext's personInfo field.
        val message: EMMessage = EMMessage.createTxtSendMessage(
            StringUtil.encode("[名片信息]"),
            conversationId.toString()
        )
        val ext = MessageExtBean()
        ext.userName = getName(this)
        ext.userHeadIcon = getUrl(this)
        ext.toUserHeadIcon = toUserHeadIcon
        ext.toUserName = toUserName
        ext.personInfo = Gson().toJson(info)
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================$extJson", "环信")
        messageSetAttr(message, extJson)

        // 如果是群聊，设置chattype，默认是单聊
        message.chatType = messageChatType
        val index = mList.size
        message.setMessageStatusCallback(
            SendMingpianCallback(
                this,
                index
            )
        )

        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.lastMessage = StringUtil.encode("[名片信息]")
        data.lastTime = message.msgTime
        data.personInfoBean = info
        mList.add(
            data
        )
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**带隐藏标记重新发送消息**/
    private fun requestUpdateMsg(message: EMMessage) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()

        // Replaces the message's whole ext with a new one carrying isHideMsg = 1 and sends the
        // same EMMessage again. No row is added and no status callback is attached.
        val ext = MessageExtBean()
        ext.isHideMsg = 1
        ext.userName = getName(this)
        ext.userHeadIcon = getUrl(this)
        ext.toUserHeadIcon = toUserHeadIcon
        ext.toUserName = toUserName
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================$extJson", "环信")
        messageSetAttr(message, extJson)

        // 如果是群聊，设置chattype，默认是单聊
        message.chatType = messageChatType

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * 发送位置
     */
    private fun requestSendLocation(latitude: Double, longitude: Double, address: String) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        // The SDK message carries the coordinates and the address string; the location event
        // handler passes the whole picked event as JSON in that address string.
        val message: EMMessage = EMMessage.createLocationSendMessage(
            latitude,
            longitude, address, conversationId.toString()
        )

        val ext = MessageExtBean()
        ext.userName = getName(this)
        ext.userHeadIcon = getUrl(this)
        ext.toUserHeadIcon = toUserHeadIcon
        ext.toUserName = toUserName
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================$extJson", "环信")
        messageSetAttr(message, extJson)

        // 如果是群聊，设置chattype，默认是单聊
        message.chatType = messageChatType
        val index = mList.size
        message.setMessageStatusCallback(SendLocationCallback(
            this,
            index
        ))

        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.latitude = latitude
        data.longitude = longitude
        data.address = address
        data.lastTime = message.msgTime
        mList.add(
            data
        )
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * 发送语音
     */
    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        val message = EMMessage.createVoiceSendMessage(
            voicePath, voiceSeconds,
            conversationId.toString()
        )
        // If the SDK cannot create the voice message, a toast is shown and nothing is added to the
        // list.
        if (message == null) {
            getMContext().showToast("发送失败")
            return
        }

        val ext = MessageExtBean()
        ext.userName = getName(this)
        ext.userHeadIcon = getUrl(this)
        ext.toUserHeadIcon = toUserHeadIcon
        ext.toUserName = toUserName
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================$extJson", "环信")
        messageSetAttr(message, extJson)

        // 如果是群聊，设置chattype，默认是单聊
        message.chatType = messageChatType
        val index = mList.size
        message.setMessageStatusCallback(SendVoiceCallback(
            this,
            index
        ))

        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.voicePath = voicePath
        data.voiceSeconds = voiceSeconds
        data.lastTime = message.msgTime
        mList.add(
            data
        )
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }


    /**
     * 发送图片
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        // isYuantu is passed to the SDK's send-original-image flag; it defaults to true, so images
        // are sent at full size unless a caller says otherwise.
        val message = EMMessage.createImageSendMessage(
            imgPath,
            isYuantu, conversationId.toString()
        )
        if (message == null) {
            getMContext().showToast("发送失败")
            return
        }

        val ext = MessageExtBean()
        ext.userName = getName(this)
        ext.userHeadIcon = getUrl(this)
        ext.toUserHeadIcon = toUserHeadIcon
        ext.toUserName = toUserName
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================$extJson", "环信")
        messageSetAttr(message, extJson)

        // 如果是群聊，设置chattype，默认是单聊
        message.chatType = messageChatType
        val index = mList.size
        message.setMessageStatusCallback(
            SendImgCallback(
                this,
                index
            )
        )

        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.imagePath = imgPath
        data.lastTime = message.msgTime
        mList.add(
            data
        )
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }


    /**
     * 发送视频
     */
    private fun requestSendVideo(videoPath: String, imgPath: String?, videoLength: Int) {
        if (!isAllowSendMessage()) {
            return
        }
        showEmptyContentView()

        // Treats videoLength as milliseconds; integer division truncates, so 15500 becomes 15
        // seconds for both the SDK message and the row.
        val videoLengthSecond = videoLength / 1000
        val message = EMMessage.createVideoSendMessage(
            videoPath, imgPath, videoLengthSecond,
            conversationId.toString()
        )
        if (message == null) {
            getMContext().showToast("发送失败")
            return
        }

        val ext = MessageExtBean()
        ext.userName = getName(this)
        ext.userHeadIcon = getUrl(this)
        ext.toUserHeadIcon = toUserHeadIcon
        ext.toUserName = toUserName
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================$extJson", "环信")
        messageSetAttr(message, extJson)

        // 如果是群聊，设置chattype，默认是单聊
        message.chatType = messageChatType
        val index = mList.size
        message.setMessageStatusCallback(SendVideoCallback(
            this,
            index
        ))

        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.vodPath = videoPath
        data.vodThumbPath = imgPath
        data.vodSeconds = videoLengthSecond
        data.lastTime = message.msgTime
        mList.add(
            data
        )
        // Logs the new row's actual position, which should equal the captured index.
        LogUtil.show(
            "====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(
                data
            ), "环信"
        )
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * Decides whether the user may send, and adds a tip row when the answer is no. With
     * isLimitChat at 0 every send is allowed.
     */
    private fun isAllowSendMessage(): Boolean {
        // Only with the limit on does the count below run; an empty mList also allows sending.
        if (isLimitChat == 0) {
            return true
        }
        if (mList.isNotEmpty()) {
            var tiwenCount = 0
            // Counts the "-999" system rows so they do not count toward the allowance.
            for (data in mList) {
                if (data.fromId == "-999") {
                    tiwenCount++
                }
            }
            var flag = false
            // One row from someone who is neither the user nor "-999" means the peer has replied,
            // which lifts the limit.
            for (data in mList) {
                if (data.fromId != getUserId(getMContext()).toString() && data.fromId != "-999") {
                    flag = true
                    break
                }
            }
            if (flag) {
                return true
            } else {
                // Until a reply, the user may send while mList.size < tiwenCount + 3. Example: 1
                // welcome row plus 2 own messages is 3 < 4, so a send is allowed; after the 3rd
                // own message the size is 4, 4 < 4 is false, and further sends are refused.
                val isCanSendMsg = mList.size < tiwenCount + 3
                if (!isCanSendMsg) {
                    // Each refusal appends another "-999" tip row and shows a toast. The new row
                    // raises both the size and the count by one, so later checks still refuse.
                    val data = MessageBean()
                    data.lastTime =
                        System.currentTimeMillis()
                    data.lastMessage = "不能和陌生人继续发消息了"
                    data.fromId = "-999"
                    mList.add(data)
                    notifyDataSetChanged()

                    getMContext().showToast("不能和陌生人继续发消息了")
                }
                return isCanSendMsg
            }
        }
        return true
    }

    /**
     * A picked address is sent as a location message at the picked coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        val addressName = event.addressName
        val latitude = event.latitude
        val longitude = event.longitude
        val address = event.address
        val addressProvince = event.addressProvince
        val addressCity = event.addressArea
        // addressArea becomes the search city for the next address pick; a null area clears it to
        // "".
        city = addressCity ?: ""
        val addressArea = event.addressArea
        // The whole event is serialized to JSON and sent as the location's address string, which
        // keeps names and province along with the coordinates.
        val eventJson = Gson().toJson(event)

        requestSendLocation(
            latitude,
            longitude,
            eventJson
        )
    }

    private fun error(message: String): Throwable {
        throw Exception(message)
    }


    /**
     * Receives picker results: each chosen item is sent as its own message, in selection order.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 188, the one every picker here uses, with RESULT_OK and data present
        // is handled.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Images are sent as images and videos as videos, using the compressed path when the
            // picker compressed the file. Items of any other type are skipped.
            selectList.forEach { item ->
                if (item.pictureType.contains("image", true)) {
                    val localPath = if (item.isCompressed) item.compressPath else item.path
                    requestSendImg(localPath)
                } else if (item.pictureType.contains("video", true)) {
                    val localPath = if (item.isCompressed) item.compressPath else item.path
                    // The local file's duration is passed on as the video length; requestSendVideo
                    // divides it by 1000.
                    val videoLenght = AppUtil.getLocalVideoDuration(localPath)
                    requestSendVideo(localPath, null, videoLenght)
                }
            }
        }
    }

    /**视频选择器*****/
    private fun initVodSelector() {
        // Asks for storage permissions and, once granted, opens a single-select video picker whose
        // result comes back to onActivityResult with code 188. A denial shows the permission
        // dialog.
        StringUtil.requestPermissions(
            getMContext(),
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(getMContext())
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(1)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        getMContext(),
                        getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        getMContext(),
                        getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE
        )
    }

    /**图片选择器******/
    private fun initPictureSelector() {
        // Like the video picker but for images, allowing up to 9 selections (selectionMode 2).
        StringUtil.requestPermissions(
            getMContext(),
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(getMContext())
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        getMContext(),
                        getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        getMContext(),
                        getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * The panel's picture item uses this picker: images and videos together, up to 9 at once, with
     * the same permission handling and result code 188.
     */
    private fun initBothSelector() {
        StringUtil.requestPermissions(
            getMContext(),
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(getMContext())
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        getMContext(),
                        getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        getMContext(),
                        getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Holds the launch helper, the kefu constants and the id of the chat shown last.
     */
    companion object {
        private const val KEFU_Welcome = "hi~你遇到什么问题了呢？很高兴为您服务。"
        const val KEFU_PHOTO = "https://static.example/image/kefu_photo.png"

        /**
         * Opens a chat only for a logged-in user with storage write permission. The extra keys
         * match those read in onCreate, so conversationId must be non-null for the new activity to
         * start.
         */
        fun newInstance(
            mContext: BaseActivity,
            toUserName: String?,
            conversationId: String?
        ) {
            // When the user is not logged in, isNoLoginToLogin returns false and nothing else
            // happens.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            StringUtil.requestPermissions(
                mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        // The intent is built only after the permission is granted; a denial shows
                        // the permission dialog instead.
                        mContext.startActivity(
                            Intent(mContext, ChatActivity::class.java)
                                .putExtra("nameTitle", toUserName)
                                .putExtra("conversationId", conversationId)
                        )
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }
                },
                permission.WRITE_EXTERNAL_STORAGE
            )
        }

        /**
         * Set by onResume and not cleared on pause, so it keeps the last chat shown even after
         * leaving it.
         */
        private var conversationId_obj: String = ""

        /**
         * Read-only view of the private backing field: the id of the chat shown last ("" before any).
         */
        @get:JvmName("conversationIdValue")
        val conversationId: String
            get() = conversationId_obj

        fun getConversationId(): String = conversationId_obj
    }

    //刷新聊天对话页面事件
    class RefreshChatEvent {
        /**
         * A RefreshChatEvent is used only when toId equals the open conversation's id and
         * emMessage is set; lastMessage and dataInfoBean are copied into the new row.
         */
        var toId: String? = null
        var lastMessage: String? = null
        var emMessage: EMMessage? = null
        var dataInfoBean: DataInfoBean? = null
    }

}
