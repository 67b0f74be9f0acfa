package minotro.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean

/**
 * One page of messages whose sender info is resolved, with where it goes: appended (isReceiver)
 * or put before the history shown, and whether it is the first page.
 */
class MessageUserinfoObserver(
    val activity: ChatActivity,
    val info: List<MessageBean>,
    val isReceiver: Boolean,
    val isFirst: Boolean
)
