/*
 * Between register and unregister, follows the proximity sensor and switches playback between
 * speaker and earpiece, telling an optional listener on each change. Without a proximity sensor,
 * register does nothing and only manual setSpeakerPhoneOn calls apply.
 */
package hzy.app.chatlibrary.record

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager

/**
 * 说明: 语音播放的外放/听筒切换：靠近距离传感器（贴耳）时切到听筒，离开时切回外放
 */
class AudioModeManager(context: Context) : SensorEventListener {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val proximitySensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private var speakerListener: onSpeakerListener? = null

    interface onSpeakerListener {
        fun onSpeakerChanged(isSpeakerOn: Boolean)
    }

    fun setOnSpeakerListener(listener: onSpeakerListener?) {
        speakerListener = listener
    }

    fun register() {
        if (proximitySensor != null) {
            sensorManager?.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
    }

    /** true 外放；false 听筒（通话模式） */
    fun setSpeakerPhoneOn(on: Boolean) {
        // MODE_IN_COMMUNICATION with the speakerphone off routes playback to the earpiece.
        audioManager.mode = if (on) AudioManager.MODE_NORMAL else AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = on
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = proximitySensor ?: return
        if (event == null || event.values.isEmpty()) return
        // 距离小于传感器最大量程即为贴近耳朵
        val isSpeakerOn = event.values[0] >= sensor.maximumRange
        // Skips repeated readings for the same side, so the mode is not reset and the listener is
        // told only on a change.
        if (isSpeakerOn == audioManager.isSpeakerphoneOn) return
        // Example: with maximumRange 5.0, a reading of 0.0 means near and turns the speaker off,
        // while 5.0 means far and turns it on.
        setSpeakerPhoneOn(isSpeakerOn)
        speakerListener?.onSpeakerChanged(isSpeakerOn)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
