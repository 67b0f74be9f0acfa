/*
 * Creates the Hyphenate message, connection, group and contact listeners lazily and keeps them in
 * nullable fields of this object. Only the message listener acts: it raises one notification per
 * conversation in a batch that is not on screen, and it turns batches into EventBus events that
 * ChatFragment and the chat screen consume. The other three listeners only log. Because each
 * getter caches its result, the Context passed in later calls is ignored.
 */
package minotro.hzy.app.chat

import android.content.Context
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMucSharedFile
import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * The Hyphenate listeners the app registers after each IM login (MainActivity.addIMListener).
 * Each getter hands out one instance for the app's lifetime, so registering again after a later
 * login adds the same listener, not a second one.
 */
object IMListener {
    /**
     * Each field is null until its getter first runs, then holds that instance for the life of the
     * process.
     */
    private var msgListener: EMMessageListener? = null
    private var connectionListener: EMConnectionListener? = null
    private var groupChangeListener: EMGroupChangeListener? = null
    private var friendListener: EMContactListener? = null

    /**
     * New messages: a notification for each conversation not open on screen (NotifyUtil), then a
     * MessageEvent for the chat screen and the unread counts. Read receipts go out as IsReadedEvent.
     */
    fun getMsgListener(context: Context): EMMessageListener {
        // The application context is kept so the cached listener does not hold on to the Activity
        // passed in.
        val appContext = context.applicationContext ?: context
        // Only the first call builds the listener and binds appContext. Later calls return the
        // cached instance.
        return msgListener ?: object : EMMessageListener {
            override fun onMessageReceived(messages: MutableList<EMMessage>?) {
                // Null or empty batches post nothing.
                if (messages.isNullOrEmpty()) return
                LogUtil.show("====收到消息==${messages.size}", "环信")
                // Limits notifications to one per conversation per batch. For example, three
                // messages from A and one from B give two notifications, each built from the first
                // message seen for that conversation.
                val notified = HashSet<String>()
                for (message in messages) {
                    val conversationId = message.conversationId()
                    // A conversation counts as open only when its id matches ChatActivity's
                    // current one and ChatActivity is in the foreground. A matching id with the
                    // app in the background still notifies.
                    val isOpen = conversationId == ChatActivity.getConversationId()
                            && AppManager.isForeground(appContext, ChatActivity::class.java.name)
                    // isOpen is checked first, so an open conversation is never added to the set
                    // and never notifies.
                    if (!isOpen && notified.add(conversationId)) {
                        val bean = MessageBean()
                        bean.conversationId = conversationId
                        bean.conversationChatType = message.chatType.name
                        bean.emMessage = message
                        bean.fromId = message.from
                        bean.lastTime = message.msgTime
                        NotifyUtil.initNotify(appContext, bean)
                    }
                }
                // The whole batch is posted, including messages of the open conversation, so that
                // screen and the list both refresh.
                val event = MessageEvent()
                // A new ArrayList is handed to subscribers rather than the listener's own list.
                event.messageList = ArrayList(messages)
                EventBus.getDefault().post(event)
            }

            // Command messages are only logged: no event and no notification.
            override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
                LogUtil.show("====收到透传消息==${messages?.size}", "环信")
            }

            // Read receipts reach subscribers as IsReadedEvent, and empty batches are dropped.
            override fun onMessageRead(messages: MutableList<EMMessage>?) {
                if (messages.isNullOrEmpty()) return
                val event = IsReadedEvent()
                event.messageList = ArrayList(messages)
                EventBus.getDefault().post(event)
            }
        }.also { msgListener = it }
    }

    /** Logs the IM connection state; the login is repeated by MainActivity on each resume. */
    fun getConnectionListener(context: Context): EMConnectionListener {
        // Only logs the state changes.
        return connectionListener ?: object : EMConnectionListener {
            override fun onConnected() {
                LogUtil.show("====聊天服务器已连接", "环信")
            }

            override fun onDisconnected(errorCode: Int) {
                LogUtil.show("====聊天服务器断开连接==$errorCode", "环信")
            }
        }.also { connectionListener = it }
    }

    /** The app has no group chats; group changes are only logged. */
    fun getGroupChangeListener(context: Context): EMGroupChangeListener {
        return groupChangeListener ?: object : EMGroupChangeListener {
            // Every group callback goes through this single log line tagged with the event name
            // and group id.
            private fun log(what: String, groupId: String?) = LogUtil.show("====群组==$what==$groupId", "环信")
            override fun onInvitationReceived(groupId: String?, groupName: String?, inviter: String?, reason: String?) = log("invitation", groupId)
            override fun onRequestToJoinReceived(groupId: String?, groupName: String?, applicant: String?, reason: String?) = log("requestToJoin", groupId)
            override fun onRequestToJoinAccepted(groupId: String?, groupName: String?, accepter: String?) = log("requestAccepted", groupId)
            override fun onRequestToJoinDeclined(groupId: String?, groupName: String?, decliner: String?, reason: String?) = log("requestDeclined", groupId)
            override fun onInvitationAccepted(groupId: String?, invitee: String?, reason: String?) = log("invitationAccepted", groupId)
            override fun onInvitationDeclined(groupId: String?, invitee: String?, reason: String?) = log("invitationDeclined", groupId)
            override fun onUserRemoved(groupId: String?, groupName: String?) = log("userRemoved", groupId)
            override fun onGroupDestroyed(groupId: String?, groupName: String?) = log("destroyed", groupId)
            override fun onAutoAcceptInvitationFromGroup(groupId: String?, inviter: String?, inviteMessage: String?) = log("autoAccept", groupId)
            override fun onMuteListAdded(groupId: String?, mutes: MutableList<String>?, muteExpire: Long) = log("muteAdded", groupId)
            override fun onMuteListRemoved(groupId: String?, mutes: MutableList<String>?) = log("muteRemoved", groupId)
            override fun onWhiteListAdded(groupId: String?, whitelist: MutableList<String>?) = log("whiteAdded", groupId)
            override fun onWhiteListRemoved(groupId: String?, whitelist: MutableList<String>?) = log("whiteRemoved", groupId)
            override fun onAllMemberMuteStateChanged(groupId: String?, isMuted: Boolean) = log("allMute", groupId)
            override fun onAdminAdded(groupId: String?, administrator: String?) = log("adminAdded", groupId)
            override fun onAdminRemoved(groupId: String?, administrator: String?) = log("adminRemoved", groupId)
            override fun onOwnerChanged(groupId: String?, newOwner: String?, oldOwner: String?) = log("ownerChanged", groupId)
            override fun onMemberJoined(groupId: String?, member: String?) = log("memberJoined", groupId)
            override fun onMemberExited(groupId: String?, member: String?) = log("memberExited", groupId)
            override fun onAnnouncementChanged(groupId: String?, announcement: String?) = log("announcement", groupId)
            override fun onSharedFileAdded(groupId: String?, sharedFile: EMMucSharedFile?) = log("fileAdded", groupId)
            override fun onSharedFileDeleted(groupId: String?, fileId: String?) = log("fileDeleted", groupId)
        }.also { groupChangeListener = it }
    }

    /** The app has no friend list; contact changes are only logged. */
    fun getFriendListener(context: Context): EMContactListener {
        // Each contact callback only logs the user name.
        return friendListener ?: object : EMContactListener {
            override fun onContactAdded(username: String?) = LogUtil.show("====好友添加==$username", "环信")
            override fun onContactDeleted(username: String?) = LogUtil.show("====好友删除==$username", "环信")
            override fun onContactInvited(username: String?, reason: String?) = LogUtil.show("====好友邀请==$username", "环信")
            override fun onFriendRequestAccepted(username: String?) = LogUtil.show("====好友同意==$username", "环信")
            override fun onFriendRequestDeclined(username: String?) = LogUtil.show("====好友拒绝==$username", "环信")
        }.also { friendListener = it }
    }
}
