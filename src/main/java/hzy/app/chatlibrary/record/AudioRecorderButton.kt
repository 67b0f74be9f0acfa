/*
 * Runs a press-and-hold recording from the button's own touch events, with mState as the one
 * switch. ACTION_DOWN starts recording and leaves STATE_NORMAL, and moves flip between recording
 * and want-to-cancel. ACTION_UP, ACTION_CANCEL, the 60 s timer and detaching all end in
 * finishRecord, which releases the recorder and goes back to normal.
 */
package hzy.app.chatlibrary.record

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import hzy.app.chatlibrary.R
import java.io.File

/**
 * 说明: 按住说话的录音按钮
 * 按下开始录音（MediaRecorder，AMR），松开结束并回调 AudioRecorderFinishListener；
 * 手指上滑到按钮上方松开则取消；不足 1 秒提示过短；最长 60 秒自动结束。
 */
class AudioRecorderButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    companion object {
        private const val STATE_NORMAL = 1
        private const val STATE_RECORDING = 2
        private const val STATE_WANT_TO_CANCEL = 3
        private const val MIN_SECONDS = 1f
        private const val MAX_MILLIS = 60 * 1000L
    }

    interface AudioRecorderFinishListener {
        fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?)
    }

    private var mListener: AudioRecorderFinishListener? = null
    private var mState = STATE_NORMAL
    private var mRecorder: MediaRecorder? = null
    private var mFilePath: String? = null
    private var mStartTime = 0L
    /**
     * Cancel margin in pixels: 50 dp, for example 150 px at density 3.
     */
    private val distanceCancel = (50 * resources.displayMetrics.density).toInt()

    /**
     * Posted when recording starts; if still recording after 60 s, it finishes and sends the clip
     * instead of cancelling it.
     */
    private val maxTimeRunnable = Runnable {
        if (mState != STATE_NORMAL) finishRecord(false)
    }

    init {
        setBackgroundResource(R.drawable.chat_bg_record_button)
        changeState(STATE_NORMAL)
    }

    fun setAudioRecorderFinishListener(listener: AudioRecorderFinishListener?) {
        mListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // If permission is missing or the recorder fails, the state stays normal and the
                // rest of this gesture is ignored.
                if (startRecord()) {
                    changeState(STATE_RECORDING)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (mState != STATE_NORMAL) {
                    changeState(if (wantToCancel(event.x.toInt(), event.y.toInt())) STATE_WANT_TO_CANCEL else STATE_RECORDING)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mState != STATE_NORMAL) finishRecord(mState == STATE_WANT_TO_CANCEL)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (mState != STATE_NORMAL) finishRecord(true)
            }
        }
        // Returning true regardless keeps the rest of the gesture coming to this view, while super
        // still gets every event.
        super.onTouchEvent(event)
        return true
    }

    private fun wantToCancel(x: Int, y: Int): Boolean {
        // Cancels when outside the button horizontally, or more than distanceCancel above the top
        // or below the bottom; with 150 px, y = -160 cancels while y = -100 keeps recording.
        return x < 0 || x > width || y < -distanceCancel || y > height + distanceCancel
    }

    private fun changeState(state: Int) {
        mState = state
        // Selected while recording or about to cancel, so the background can show it.
        isSelected = state != STATE_NORMAL
        setText(
            when (state) {
                STATE_RECORDING -> R.string.chat_record_recording
                STATE_WANT_TO_CANCEL -> R.string.chat_record_want_cancel
                else -> R.string.chat_record_normal
            }
        )
    }

    private fun startRecord(): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (context is Activity) {
                ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            }
            // After a permission request the press does nothing; the user has to press again once
            // access is granted.
            return false
        }
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "voice")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "voice_" + System.currentTimeMillis() + ".amr")
        return try {
            val recorder = MediaRecorder()
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
            mRecorder = recorder
            mFilePath = file.absolutePath
            mStartTime = System.currentTimeMillis()
            postDelayed(maxTimeRunnable, MAX_MILLIS)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            releaseRecorder()
            file.delete()
            false
        }
    }

    private fun releaseRecorder() {
        try {
            // stop() can throw, for example when almost nothing was recorded; it is caught so
            // release() still runs.
            mRecorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mRecorder?.release()
        mRecorder = null
    }

    /**
     * @param isCancel 取消时删除录音文件，不回调
     */
    private fun finishRecord(isCancel: Boolean) {
        removeCallbacks(maxTimeRunnable)
        // Measured before the recorder is released; 0.8 s of audio is below MIN_SECONDS and gets
        // deleted with a toast.
        val seconds = (System.currentTimeMillis() - mStartTime) / 1000f
        releaseRecorder()
        val path = mFilePath
        // Cleared before the checks so a second finishRecord call returns at the null path.
        mFilePath = null
        changeState(STATE_NORMAL)
        if (path == null) return
        if (isCancel) {
            File(path).delete()
            return
        }
        if (seconds < MIN_SECONDS) {
            File(path).delete()
            Toast.makeText(context, R.string.chat_record_too_short, Toast.LENGTH_SHORT).show()
            return
        }
        mListener?.onFinishRecorder(seconds, path)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A view leaving the window mid-recording discards the clip rather than sending it.
        if (mState != STATE_NORMAL) finishRecord(true)
    }
}
