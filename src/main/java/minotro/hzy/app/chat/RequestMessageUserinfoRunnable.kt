/*
 * Fills in sender avatar, nickname and VIP status on each message from the local LitePal profile
 * table, then posts RequestMessageUserinfoUiRunnable to the UI thread. A message with no cached
 * row and a non-empty icon and name gets its own UserInfoRequestRunnable thread.
 */
package minotro.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import org.litepal.LitePal

internal class RequestMessageUserinfoRunnable(val activity: ChatActivity,
                                              val info: List<MessageBean>,
                                              val isReceiver: Boolean,
                                              val isFirst: Boolean) : Runnable {

    override fun run() {
        for (bean in info) {
            val pl = LitePal.where("userId=?", bean.fromId).findFirst(PersonInfoLitePal::class.java)
            if (null != pl) {
                bean.fromHeadIcon = pl.headIcon
                bean.fromName = pl.nickname
                bean.vipStatus = pl.vipStatus
            } else {
                if (!bean.fromHeadIcon.isNullOrEmpty() && !bean.fromName.isNullOrEmpty()) {
                    Thread(UserInfoRequestRunnable(bean)).start()
                }
            }
        }

        // Posted only after the loop, so the UI step sees every cached profile already copied onto
        // the beans.
        activity.mContext.runOnUiThread(RequestMessageUserinfoUiRunnable(this))
    }

}
