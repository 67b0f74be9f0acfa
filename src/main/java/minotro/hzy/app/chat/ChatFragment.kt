/*
 * requestData builds one ConversationRow per local conversation. It takes the name and avatar from
 * the conversation ext, the LitePal person cache and the last message's ext, sorts the rows, and
 * swaps them into mList. The adapter built in initView and the click listener both read mList by
 * position, so the list is only ever replaced whole, on the main thread. Both initData and every
 * MessageEvent end in requestData.
 */
package minotro.hzy.app.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import minotro.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * The chat list of the message centre: every local IM conversation, pinned ones first, then the
 * newest; a row opens the chat. Refreshed on each MessageEvent (new message, alias, delete, read).
 */
class ChatFragment : BaseFragment() {

    companion object {
        fun newInstance(): ChatFragment = ChatFragment()
    }

    /** One row: the conversation and what it shows. */
    class ConversationRow(val conversation: EMConversation, val isTop: Boolean, val name: String, val headIcon: String?)

    /**
     * The backing list for the adapter and the click handler. requestData clears it and refills it
     * in one step before notifying.
     */
    private val mList = ArrayList<ConversationRow>()
    private var mAdapter: BaseRecyclerAdapter<ConversationRow>? = null

    override fun getLayoutId(): Int = R.layout.chat_fragment_chat

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseRecyclerAdapter<ConversationRow>(R.layout.chat_item_conversation, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val row = mList[position]
                val itemView = holder.itemView
                itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout_chat).setHeadIcon(row.headIcon)
                itemView.findViewById<TextViewApp>(R.id.name_chat).text = row.name
                val last = row.conversation.lastMessage
                // A conversation with no last message shows an empty time.
                itemView.findViewById<TextViewApp>(R.id.time_chat).text = last?.msgTime?.toSumTime2() ?: ""
                itemView.findViewById<TextViewApp>(R.id.content_chat).text = lastMessageText(last)
                val unread = row.conversation.unreadMsgCount
                // INVISIBLE keeps the badge's space, so rows stay aligned when there is nothing
                // unread. For example, 0 hides the badge, 5 shows "5" and 120 shows "99+".
                itemView.findViewById<TextViewApp>(R.id.circle_red_chat).visibility = if (unread > 0) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<TextViewApp>(R.id.circle_red_chat).text = if (unread > 99) "99+" else unread.toString()
                itemView.findViewById<View>(R.id.zhiding_chat).visibility = if (row.isTop) View.VISIBLE else View.GONE
            }
        }
        mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped so the chat screen is not opened twice.
                if (AppUtil.isFastClick()) return
                val row = mList[position]
                ChatActivity.newInstance(mContext, row.name, row.conversation.conversationId())
            }
        })
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    /** Reloads the rows from the chat client's local conversations. */
    fun requestData() {
        // Does nothing unless isInitRoot() is true. Each call rebuilds every row from scratch, so
        // repeated events only repeat the work.
        if (!isInitRoot()) return
        val conversations = try {
            EMClient.getInstance().chatManager().allConversations?.values?.toList() ?: emptyList()
        } catch (e: Throwable) {
            // The chat client may be unavailable (not initialised or not logged in): no rows.
            e.printStackTrace()
            emptyList<EMConversation>()
        }
        val rows = ArrayList<ConversationRow>()
        for (conversation in conversations) {
            // Conversations with no messages and no last message get no row.
            if (conversation.allMsgCount == 0 && conversation.lastMessage == null) continue
            // The ext is parsed once per conversation. Alias and pin flag come from it, and a
            // missing or unparseable ext counts as not pinned with no alias.
            val ext = getConversationExt(conversation.extField)
            val id = conversation.conversationId()
            // The cache is keyed by the conversation id as text, which is how
            // InitRequestDataNextTask stores userId.
            val cached = LitePal.where("userId=?", id).findFirst(PersonInfoLitePal::class.java)
            val msgExt = getMessageExt(conversation.lastMessage)
            val isMine = conversation.lastMessage?.direct() == EMMessage.Direct.SEND
            // The first non-empty source wins. For example, with no alias and no cached nickname,
            // an outgoing last message uses toUserName and an incoming one uses userName. An id of
            // -666 gets the fixed name, and if nothing matches, the raw id is shown.
            val name = when {
                !ext?.nameAlias.isNullOrEmpty() -> ext?.nameAlias!!
                !cached?.nickname.isNullOrEmpty() -> cached?.nickname!!
                isMine && !msgExt?.toUserName.isNullOrEmpty() -> msgExt?.toUserName!!
                !isMine && !msgExt?.userName.isNullOrEmpty() -> msgExt?.userName!!
                id == "-666" -> "客服中心"
                else -> id
            }
            // The cached avatar wins. Otherwise, -666 gets KEFU_PHOTO, and the last message
            // supplies the peer's avatar: toUserHeadIcon when we sent it, userHeadIcon when we
            // received it.
            val headIcon = when {
                !cached?.headIcon.isNullOrEmpty() -> cached?.headIcon
                id == "-666" -> ChatActivity.KEFU_PHOTO
                isMine -> msgExt?.toUserHeadIcon
                else -> msgExt?.userHeadIcon
            }
            rows.add(ConversationRow(conversation, ext?.isTop == true, name, headIcon))
        }
        // Pinned rows come first, then newest first. Rows without a last message sort as time 0
        // and so fall to the end of their group.
        rows.sortWith(compareByDescending<ConversationRow> { it.isTop }.thenByDescending { it.conversation.lastMessage?.msgTime ?: 0L })
        mList.clear()
        mList.addAll(rows)
        mAdapter?.notifyDataSetChanged()
        // The empty view is chosen from the rebuilt list, so deleting the last conversation
        // switches to the 暂无聊天 view.
        if (mList.isEmpty()) showEmptyNoDataView("暂无聊天") else showEmptyContentView()
    }

    /**
     * Delivered on the main thread, so requestData may touch the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        requestData()
    }

    private fun lastMessageText(message: EMMessage?): String {
        if (message == null) return ""
        return when (message.type) {
            // Text bodies go through StringUtil.decode. Other known types show a bracketed label,
            // and any other type shows nothing.
            EMMessage.Type.TXT -> StringUtil.decode((message.body as? EMTextMessageBody)?.message)
            EMMessage.Type.IMAGE -> "[图片]"
            EMMessage.Type.VOICE -> "[语音]"
            EMMessage.Type.VIDEO -> "[视频]"
            EMMessage.Type.LOCATION -> "[位置]"
            else -> ""
        }
    }

    private fun getConversationExt(json: String?): ConversationExtBean? {
        // Anything empty or without a "{" is treated as having no ext, and a parse failure also
        // gives null. Callers therefore only ever see a bean or null.
        if (TextUtils.isEmpty(json) || json?.contains("{") != true) return null
        return try {
            Gson().fromJson(json, ConversationExtBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun getMessageExt(message: EMMessage?): MessageExtBean? {
        // The ext lives in the isMsgExt string attribute. A null message or a missing attribute
        // yields the empty default and so null.
        val json = message?.getStringAttribute("isMsgExt", "")
        if (json.isNullOrEmpty() || !json.contains("{")) return null
        return try {
            Gson().fromJson(json, MessageExtBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
