/*
 * Plain holder; the defaults mean not pinned and no alias.
 */
package hzy.app.chatlibrary.chat

/**
 * 说明: 会话的拓展字段（以 JSON 存在会话的 extField 中）：是否置顶、备注名
 */
class ConversationExtBean {
    var isTop: Boolean = false
    var nameAlias: String? = null
}
