/*
 * Posts a high-importance chat notification for an incoming message that reopens MainActivity on
 * that message's conversation. On Android O and later it first registers a channel under a fixed
 * id. It then builds a PendingIntent that carries the conversation id and chat type as extras. The
 * notification is posted under an id taken from the conversation id's hash, so a newer message in
 * the same conversation replaces the earlier notification instead of adding another.
 */
package minotro.hzy.app.chat

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat

import minotro.hzy.app.MainActivity
import minotro.hzy.app.R

import hzy.app.chatlibrary.chat.MessageBean

object NotifyUtil {
    val REQUEST_PADDING_CODE = 110
    @TargetApi(Build.VERSION_CODES.O)
    fun initNotify(mContext: Context,messageBean: MessageBean){
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The same id names the channel and is passed to the builder, so on O and later the
        // notification is delivered through the channel created below.
        val notificationId="chat_channel_01"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel whose id already exists is allowed on every message; the
            // platform keeps the existing channel's behaviour settings, so later edits to these
            // fields only reach new installs. Any exception is printed and the notification is
            // still posted.
            try {
                val mChannel = NotificationChannel(notificationId, "chat_channel_name_01", NotificationManager.IMPORTANCE_HIGH)
                mChannel.setBypassDnd(true)
                mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                mChannel.shouldShowLights()
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                mChannel.vibrationPattern = longArrayOf(500L)
                mChannel.setShowBadge(true)
                mChannel.canShowBadge()
                notificationManager.createNotificationChannel(mChannel)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The request code comes from the conversation id, so with FLAG_CANCEL_CURRENT a new
        // message replaces only that conversation's PendingIntent, and other conversations'
        // notifications keep their own extras.
        val intent :PendingIntent= PendingIntent.getActivity(mContext,messageBean.conversationId.hashCode(),Intent(mContext, MainActivity::class.java)
                .putExtra("actionmessage",messageBean.conversationId)
                .putExtra("actionmessagetype",messageBean.conversationChatType)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_CANCEL_CURRENT)
        val drawable = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher)
        // Title, text and ticker use only app-name strings, never the message body, so no
        // conversation content appears. Auto-cancel removes the notification when tapped.
        val notification=NotificationCompat.Builder(mContext,notificationId)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(mContext.getString(R.string.chat_msg_receive_fromat,mContext.getString(R.string.app_name)))
                .setTicker(mContext.getString(R.string.chat_msg_receive_fromat,mContext.getString(R.string.app_name)))
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(drawable)
                .setAutoCancel(true)
                .setLights(Color.RED,3000,3000)
                .setVibrate(longArrayOf(500L))
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置该通知优先级
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)//锁屏通知
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId(notificationId)
                .setContentIntent(intent)
                .build()
        // Using the same hash as the PendingIntent request code ties one notification slot to one
        // conversation; two conversation ids with equal hashes would share a slot.
        notificationManager.notify(messageBean.conversationId.hashCode(),notification)
    }
}
