/*
 * Copies the sender id into userId, then saves the bean through MessageUserinfoSaveTask on the
 * calling thread.
 */
package minotro.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean

/**
 * Caches the sender name and avatar a message carries in its ext under the sender id, so later
 * pages find them locally.
 */
class UserInfoRequestRunnable(private val messageBean: MessageBean) : Runnable {
    override fun run() {
        // A null or empty fromId leaves the bean's existing userId unchanged.
        if (!messageBean.fromId.isNullOrEmpty()) {
            messageBean.userId = messageBean.fromId
        }
        MessageUserinfoSaveTask(messageBean).run()
    }
}
