/*
 * Builds a minimum-importance notification channel on Android O and later, then an ongoing
 * notification that opens SplashActivity, and makes the service foreground with it as soon as it
 * is created. onStartCommand only asks the system to bring the service back if its process is
 * killed. onDestroy takes the notification away. Nothing binds to the service.
 */
package minotro.hzy.app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import minotro.hzy.app.R
import minotro.hzy.app.common.SplashActivity

/**
 * Keeps the app's process in the foreground while it runs (started by SplashActivity and
 * MainActivity when not yet running): a quiet ongoing notification that opens the app.
 */
class ForeGroundService : Service() {

    companion object {
        const val CHANNEL_ID = "foreground"
        const val NOTIFY_ID = 1001
    }

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. The channel must exist before a builder names it, so
        // older versions use the builder without a channel id.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_MIN))
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        // FLAG_IMMUTABLE exists from API 23, so earlier versions pass no flags.
        val flags = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
        val open = PendingIntent.getActivity(this, 0, Intent(this, SplashActivity::class.java), flags)
        // When the app's icon resource id is 0, a system icon is used instead, because a
        // foreground notification needs a valid small icon.
        val notification = builder
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_sync)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.foreground_service_text))
            .setContentIntent(open)
            .setOngoing(true)
            .build()
        // NOTIFY_ID must be non-zero for startForeground. It is called once for each creation of
        // the service.
        startForeground(NOTIFY_ID, notification)
    }

    /**
     * START_STICKY has the system recreate the service after its process is killed, possibly with
     * a null intent, which is ignored here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
