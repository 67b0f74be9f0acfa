/*
 * Carries read-receipt messages; the list starts empty rather than null.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage

/**
 * 说明: 已读回执事件，messageList 为对方已读的消息
 */
class IsReadedEvent {
    var messageList: List<EMMessage> = ArrayList()
}
