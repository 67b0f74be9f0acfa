/*
 * Copies the sender's id, avatar, name and VIP status from a message into a local profile row,
 * then inserts or updates that row when run.
 */
package minotro.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal

class MessageUserinfoSaveTask(private val messageBean: MessageBean) : Runnable {

    override fun run() {
        val liteInfo = PersonInfoLitePal()
        liteInfo.userId = messageBean.userId
        liteInfo.headIcon = messageBean.fromHeadIcon
        liteInfo.nickname = messageBean.fromName
        liteInfo.vipStatus = messageBean.vipStatus
        liteInfo.saveOrUpdate()
    }

}
