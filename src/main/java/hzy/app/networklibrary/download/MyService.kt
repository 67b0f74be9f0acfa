/*
 * Does no work of its own: onBind returns null, so it can only be started, and onStartCommand just
 * returns. The update code relies only on its running state.
 */
package hzy.app.networklibrary.download

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started while a new app version downloads, so the process counts as busy with work and is kept
 * alive when the user leaves the app; UpdateAppUtils2 stops it when the download ends.
 */
class MyService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Not restarted after the process dies: the download it kept alive is gone then.
        return START_NOT_STICKY
    }
}
