/*
 * Compares lastTime values only; messages with equal times compare as equal.
 */
package hzy.app.chatlibrary.chat

/**
 * 说明: 聊天消息按时间升序排列，最早的在上面，最新的在最下面
 */
class ChatComparator : Comparator<MessageBean> {
    override fun compare(o1: MessageBean, o2: MessageBean): Int {
        return o1.lastTime.compareTo(o2.lastTime)
    }
}
