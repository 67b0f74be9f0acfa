/*
 * Writes each user from getMessageUserInfo into the LitePal person cache that chat titles and
 * lists read from.
 */
package minotro.hzy.app.chat

import hzy.app.networklibrary.db.PersonInfoLitePal

/**
 * Caches the profiles answered by getMessageUserInfo (one row per user id).
 */
class InitRequestDataNextTask(private val list: List<GetMessageUserListBean>?) : Runnable {
    override fun run() {
        // A null list returns at once. userId is stored as text to match the userId=? lookups.
        for (info in list ?: return) {
            val liteInfo = PersonInfoLitePal()
            liteInfo.userId = info.userId.toString()
            liteInfo.headIcon = info.headIcon
            liteInfo.nickname = info.nickname
            liteInfo.vipStatus = info.vipStatus
            liteInfo.saveOrUpdate()
        }
    }
}
