/*
 * Base video player view: it inflates layoutId, finds the shared controls and moves through states
 * in response to clicks and kernel callbacks. Only the view held in currentJzvd plays. startVideo
 * releases any other view, adds a fresh TextureView and asks JZMediaManager to prepare. JZMediaIjk
 * callbacks then call onPrepared, onError, onAutoCompletion and the like on that view. The onState
 * methods set currentState and the timer, and subclasses override them to update their own views.
 */
package hzy.app.vodlibrary.CustomMedia

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import hzy.app.networklibrary.R
import java.util.Locale

/**
 * 视频播放器基类: 状态 (普通 / 准备中 / 播放中 / 暂停 / 播放完成 / 出错), 画面, 进度条和时间.
 * 同一时间只有一个播放器 (currentJzvd) 在播放, 播放由 JZMediaManager 完成.
 */
abstract class Jzvd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Starts at IDLE, which differs from NORMAL: setUp moves the view to NORMAL, and start-button
     * clicks do nothing before then.
     */
    var currentState = CURRENT_STATE_IDLE
        protected set
    var currentScreen = SCREEN_WINDOW_NORMAL
        protected set
    var url = ""
        protected set
    var title = ""
        protected set

    lateinit var startButton: ImageView
    lateinit var progressBar: SeekBar
    lateinit var currentTimeTextView: TextView
    lateinit var total: TextView
    lateinit var fullscreenButton: ImageView
    lateinit var titleTextView: TextView
    lateinit var topContainer: ViewGroup
    lateinit var bottomContainer: ViewGroup
    lateinit var textureViewContainer: ViewGroup

    /**
     * True while the user drags the seek bar, so timer ticks do not move the thumb under the
     * finger.
     */
    private var touchingProgressBar = false
    private val progressHandler = Handler(Looper.getMainLooper())
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                val position = JZMediaManager.getCurrentPosition()
                val duration = JZMediaManager.getDuration()
                // Gives the percent played; for example, 30000 of 120000 ms gives 25. A duration
                // of zero or less gives 0 instead of dividing by zero.
                val percent = if (duration <= 0) 0 else (position * 100 / duration).toInt()
                onProgress(percent, position, duration)
                // Reschedules itself only in the playing or paused state, so any other state ends
                // the loop.
                progressHandler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    abstract val layoutId: Int

    init {
        // layoutId is read during construction, before a subclass's own properties are set, so it
        // must not depend on them.
        View.inflate(context, layoutId, this)
        startButton = findViewById(R.id.jz_start)
        progressBar = findViewById(R.id.jz_progress)
        currentTimeTextView = findViewById(R.id.jz_current)
        total = findViewById(R.id.jz_total)
        fullscreenButton = findViewById(R.id.jz_fullscreen)
        titleTextView = findViewById(R.id.jz_title)
        topContainer = findViewById(R.id.jz_layout_top)
        bottomContainer = findViewById(R.id.jz_layout_bottom)
        textureViewContainer = findViewById(R.id.jz_surface_container)
        startButton.setOnClickListener(this)
        progressBar.setOnSeekBarChangeListener(this)
    }

    /** 设置视频地址, 标题和显示模式 (SCREEN_WINDOW_*), 播放器回到普通状态 */
    open fun setUp(url: String?, title: String?, screen: Int) {
        val newUrl = url ?: ""
        // Setting the same url on the view that is already playing keeps playback going; NORMAL is
        // excluded so that a stopped view is set up again.
        if (newUrl == this.url && isCurrentPlay() && currentState != CURRENT_STATE_NORMAL) return
        // The media is shared, so the view that owns it stops it before taking a new url.
        if (isCurrentPlay()) releaseAllVideos()
        this.url = newUrl
        this.title = title ?: ""
        this.currentScreen = screen
        titleTextView.text = this.title
        onStateNormal()
    }

    fun isCurrentPlay(): Boolean = currentJzvd === this

    /** 开始播放: 停掉别的播放器, 加上画面, 准备播放, 准备好后自动开始 */
    open fun startVideo() {
        // Stops whichever view was playing, including this one, so only one TextureView and one
        // prepare are active.
        releaseAllVideos()
        currentJzvd = this
        // The texture is added before prepare; its surface arrives later through JZMediaManager
        // and is attached to the player whenever it is ready.
        addTextureView()
        keepScreenOn = true
        // Preparing is shown before the player is asked to prepare: a source that fails at once
        // calls onError inside prepare(), and that error state must stay.
        onStatePreparing()
        JZMediaManager.prepare(url)
    }

    private fun addTextureView() {
        removeTextureView()
        val textureView = TextureView(context)
        textureView.surfaceTextureListener = JZMediaManager
        JZMediaManager.textureView = textureView
        textureViewContainer.addView(
            textureView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        )
    }

    private fun removeTextureView() {
        textureViewContainer.removeAllViews()
    }

    /** 回到普通状态, 去掉画面 */
    open fun reset() {
        // Saved while the position can still be read; releaseAllVideos relies on this by calling
        // reset before releasing the kernel.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) saveProgress(JZMediaManager.getCurrentPosition())
        cancelProgressTimer()
        removeTextureView()
        keepScreenOn = false
        onStateNormal()
    }

    open fun onPrepared() {
        if (SAVE_PROGRESS) {
            // Resumes from the last position saved for this key, if there is one.
            val position = savedProgress[progressKey()] ?: 0L
            if (position > 0) JZMediaManager.seekTo(position)
        }
        JZMediaManager.start()
        onStatePlaying()
    }

    open fun onStateNormal() {
        currentState = CURRENT_STATE_NORMAL
        cancelProgressTimer()
        resetProgressAndTime()
    }

    open fun onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING
        resetProgressAndTime()
    }

    open fun onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING
        startProgressTimer()
    }

    open fun onStatePause() {
        currentState = CURRENT_STATE_PAUSE
        saveProgress(JZMediaManager.getCurrentPosition())
        cancelProgressTimer()
    }

    open fun onStateError() {
        currentState = CURRENT_STATE_ERROR
        cancelProgressTimer()
    }

    open fun onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE
        cancelProgressTimer()
        // Forces a full bar and shows the total as the current time, because the last timer tick
        // may have fallen short of the end.
        progressBar.progress = 100
        currentTimeTextView.text = total.text
    }

    open fun onAutoCompletion() {
        // A finished video starts from the beginning next time.
        savedProgress.remove(progressKey())
        keepScreenOn = false
        onStateAutoComplete()
    }

    open fun onError(what: Int, extra: Int) {
        // Drops the failed player; a later click starts over through startVideo.
        JZMediaManager.release()
        keepScreenOn = false
        onStateError()
    }

    open fun onInfo(what: Int, extra: Int) {
    }

    open fun onSeekComplete() {
    }

    /** 视频尺寸变化: 画面按比例缩放到播放器里 */
    open fun onVideoSizeChanged() {
        val textureView = JZMediaManager.textureView ?: return
        val videoWidth = JZMediaManager.currentVideoWidth
        val videoHeight = JZMediaManager.currentVideoHeight
        // Skipped until both the video size and this view's size are known.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) return
        // Fits the video inside the view and keeps its aspect ratio; for example, a 1080x1920 view
        // and a 1920x1080 video give scale 0.5625 and a 1080x607 texture.
        val scale = Math.min(width.toFloat() / videoWidth, height.toFloat() / videoHeight)
        textureView.layoutParams = FrameLayout.LayoutParams((videoWidth * scale).toInt(), (videoHeight * scale).toInt(), Gravity.CENTER)
    }

    open fun setBufferProgress(bufferProgress: Int) {
        // A report of zero leaves the buffered mark unchanged.
        if (bufferProgress != 0) progressBar.secondaryProgress = bufferProgress
    }

    /** 播放进度, 每 PROGRESS_INTERVAL 毫秒一次 */
    open fun onProgress(currentPercent: Int, position: Long, duration: Long) {
        if (!touchingProgressBar) progressBar.progress = currentPercent
        // A zero position keeps the last shown time.
        if (position != 0L) currentTimeTextView.text = stringForTime(position)
        total.text = stringForTime(duration)
    }

    private fun resetProgressAndTime() {
        progressBar.progress = 0
        progressBar.secondaryProgress = 0
        currentTimeTextView.text = stringForTime(0)
        total.text = stringForTime(0)
    }

    fun startProgressTimer() {
        // Cancelling first keeps only one runnable queued.
        cancelProgressTimer()
        progressHandler.post(progressRunnable)
    }

    fun cancelProgressTimer() {
        progressHandler.removeCallbacks(progressRunnable)
    }

    /** 用户操作 (ON_CLICK_PAUSE 暂停, ON_CLICK_RESUME 继续 ...) */
    open fun onEvent(type: Int) {
        Log.d(TAG, "onEvent type=$type screen=$currentScreen url=$url")
    }

    /** 保存进度用的 key */
    protected open fun progressKey(): String = url

    private fun saveProgress(position: Long) {
        // Zero positions are never stored, so they cannot overwrite a saved one.
        if (SAVE_PROGRESS && position > 0) savedProgress[progressKey()] = position
    }

    override fun onClick(v: View) {
        if (v.id != R.id.jz_start) return
        when (currentState) {
            // Starts from stopped, finished or failed states; finished and failed both report
            // ON_CLICK_START_ERROR. Clicks in PREPARING and IDLE match no branch and are ignored.
            CURRENT_STATE_NORMAL, CURRENT_STATE_AUTO_COMPLETE, CURRENT_STATE_ERROR -> {
                if (url.isEmpty()) return
                onEvent(if (currentState == CURRENT_STATE_NORMAL) ON_CLICK_START_ICON else ON_CLICK_START_ERROR)
                startVideo()
            }
            CURRENT_STATE_PLAYING -> {
                onEvent(ON_CLICK_PAUSE)
                JZMediaManager.pause()
                onStatePause()
            }
            CURRENT_STATE_PAUSE -> {
                onEvent(ON_CLICK_RESUME)
                JZMediaManager.start()
                onStatePlaying()
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Shows the time under the thumb while dragging; for example, 50 on a 200000 ms video
        // shows 01:40.
        if (fromUser) currentTimeTextView.text = stringForTime(progress * JZMediaManager.getDuration() / 100)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        touchingProgressBar = true
        // Stops timer updates during the drag; onStopTrackingTouch restarts them only when
        // playing.
        cancelProgressTimer()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        touchingProgressBar = false
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            onEvent(ON_SEEK_POSITION)
            // Converts the percent to milliseconds the same way as onProgressChanged.
            JZMediaManager.seekTo((seekBar?.progress ?: 0) * JZMediaManager.getDuration() / 100)
            if (currentState == CURRENT_STATE_PLAYING) startProgressTimer()
        }
    }

    companion object {
        private const val TAG = "Jzvd"
        private const val PROGRESS_INTERVAL = 300L

        const val CURRENT_STATE_IDLE = -1
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PREPARING = 1
        const val CURRENT_STATE_PLAYING = 3
        const val CURRENT_STATE_PAUSE = 5
        const val CURRENT_STATE_AUTO_COMPLETE = 6
        const val CURRENT_STATE_ERROR = 7

        const val SCREEN_WINDOW_NORMAL = 0
        const val SCREEN_WINDOW_LIST = 1
        const val SCREEN_WINDOW_FULLSCREEN = 2

        const val ON_CLICK_START_ICON = 0
        const val ON_CLICK_START_ERROR = 1
        const val ON_CLICK_PAUSE = 3
        const val ON_CLICK_RESUME = 4
        const val ON_SEEK_POSITION = 5

        /** 是否记住每个视频上次播放到的位置 */
        var SAVE_PROGRESS = true
        /**
         * Shared by all views and kept in memory only.
         */
        private val savedProgress = HashMap<String, Long>()

        /** 正在播放的播放器 */
        var currentJzvd: Jzvd? = null
            private set

        /** 播放内核 */
        var jzMediaInterface: JZMediaInterface = JZMediaIjk()
            private set

        fun setMediaInterface(mediaInterface: JZMediaInterface) {
            // Stops the current kernel before replacing it, so its player is not left running.
            JZMediaManager.release()
            jzMediaInterface = mediaInterface
        }

        /** 停止并释放正在播放的视频, 播放器回到普通状态 */
        fun releaseAllVideos() {
            val current = currentJzvd
            // Cleared first, so kernel callbacks arriving after this point reach no view.
            currentJzvd = null
            current?.reset()
            JZMediaManager.release()
            JZMediaManager.textureView = null
        }

        fun stringForTime(timeMs: Long): String {
            // Zero, negative values and values of 24 hours or more all show 00:00.
            if (timeMs <= 0 || timeMs >= 24L * 60 * 60 * 1000) return "00:00"
            val totalSeconds = timeMs / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            // For example, 3723000 ms is 3723 s, which is 1 hour, 2 minutes and 3 seconds, giving
            // 1:02:03; below one hour the hour part is dropped.
            val hours = totalSeconds / 3600
            return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            else String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
