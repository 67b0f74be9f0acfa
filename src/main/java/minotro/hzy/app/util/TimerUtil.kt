/*
 * Runs a repeating java.util.Timer and passes each tick to the listener on the activity's UI
 * thread. Calling startTimer again restarts the timer, and cancelTime stops it.
 */
package minotro.hzy.app.util

import android.app.Activity

import java.util.Timer
import java.util.TimerTask

/**
 * 计时操作辅助
 */
class TimerUtil(listener: TimerListener?) {

    private var mTimer: Timer? = null
    internal var mListener: TimerListener?

    init {
        mListener = listener
    }

    fun cancelTime() {
        mTimer?.cancel()
    }

    fun startTimer(activity: Activity, delayTime: Long = 0, periodTime: Long = 1000) {
        // A cancelled Timer cannot be rescheduled, so any earlier one is stopped and a new one is
        // made, which leaves a single tick source.
        mTimer?.cancel()
        mTimer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    mListener?.periodTime()
                }
            }
        }
        mTimer?.schedule(timerTask, delayTime, periodTime)
    }


    interface TimerListener {
        fun periodTime()
    }
}
