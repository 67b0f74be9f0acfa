/*
 * Concrete player built on Jzvd, with a cover image, a loading spinner and a bottom bar. Each
 * state override first lets Jzvd set the state. It then shows or hides the cover, spinner and
 * start button and passes the new state to the VodStateListener. Taps on the cover start playback,
 * and taps on the picture toggle the bottom bar unless isVideoPlay is set. Progress and seek-bar
 * callbacks from Jzvd are forwarded to the listener too.
 */
package hzy.app.vodlibrary.CustomMedia

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import hzy.app.networklibrary.R

/**
 * 视频播放器: 封面图, 中间的播放按钮, 加载中动画, 底部进度条; 状态和进度通过 VodStateListener 告诉外面.
 */
class MyVodPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Jzvd(context, attrs) {

    lateinit var thumbImageView: ImageView
    lateinit var loadingProgressBar: ProgressBar
    /** 真实视频地址 (setUp 的地址可能是缓存代理地址), 用来记播放进度 */
    var urlReal = ""
        private set
    /** 是否是视频播放 (短视频列表): 播放中不显示播放按钮, 点画面不切换底部栏, 由外面控制暂停继续 */
    private var isVideoPlay = false
    private var vodStateListener: VodStateListener? = null

    /**
     * A getter rather than a stored value, because Jzvd's init inflates this layout before this
     * class's properties are initialized.
     */
    override val layoutId: Int
        get() = R.layout.jz_layout_my_vod

    /**
     * These views are found only after Jzvd's init has run; the state overrides use them, so no
     * state may be entered during construction.
     */
    init {
        thumbImageView = findViewById(R.id.jz_thumb)
        loadingProgressBar = findViewById(R.id.jz_loading)
        thumbImageView.setOnClickListener(this)
        textureViewContainer.setOnClickListener(this)
    }

    fun setUrlReal(url: String?) {
        urlReal = url ?: ""
    }

    fun setIsVideoPlay(isVideoPlay: Boolean) {
        this.isVideoPlay = isVideoPlay
        updateStartButton()
    }

    fun setVodStateListener(listener: VodStateListener?) {
        vodStateListener = listener
    }

    /**
     * Falls back to url when no real address has been given.
     */
    override fun progressKey(): String = if (urlReal.isEmpty()) url else urlReal

    /** 加载动画放到底部中间 */
    fun setLoadingGravity() {
        // Changes the gravity in the spinner's existing parameters and reassigns them so the new
        // gravity is applied.
        val params = loadingProgressBar.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        loadingProgressBar.layoutParams = params
    }

    /** 停止加载动画 */
    fun stopLoadingAnim() {
        loadingProgressBar.visibility = View.GONE
    }

    private fun setBottomVisibility(visibility: Int) {
        // The listener is told only when the visibility actually changes.
        if (bottomContainer.visibility == visibility) return
        bottomContainer.visibility = visibility
        vodStateListener?.bottomLayoutState(visibility)
    }

    private fun updateStartButton() {
        when (currentState) {
            CURRENT_STATE_PLAYING -> {
                // Pause icon while playing; with isVideoPlay the button is hidden, so pausing is
                // left to the caller.
                startButton.setImageResource(android.R.drawable.ic_media_pause)
                startButton.visibility = if (isVideoPlay) View.GONE else View.VISIBLE
            }
            // Hidden while preparing; every state other than playing and preparing shows the play
            // icon.
            CURRENT_STATE_PREPARING -> startButton.visibility = View.GONE
            else -> {
                startButton.setImageResource(android.R.drawable.ic_media_play)
                startButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onStateNormal() {
        super.onStateNormal()
        thumbImageView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.GONE
        // Also fires bottomLayoutState(GONE) if the bar was visible.
        setBottomVisibility(View.GONE)
        updateStartButton()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStatePreparing() {
        super.onStatePreparing()
        thumbImageView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.VISIBLE
        updateStartButton()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        // Cover and spinner give way to the picture, and the bar is shown each time playback
        // starts or resumes.
        thumbImageView.visibility = View.GONE
        loadingProgressBar.visibility = View.GONE
        setBottomVisibility(View.VISIBLE)
        updateStartButton()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStatePause() {
        super.onStatePause()
        // Cover and bar are left as they were.
        updateStartButton()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStateError() {
        super.onStateError()
        // Cover visibility is left unchanged.
        loadingProgressBar.visibility = View.GONE
        updateStartButton()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        // The cover returns over the last frame.
        thumbImageView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.GONE
        updateStartButton()
        vodStateListener?.onVodState(currentState)
    }

    override fun onProgress(currentPercent: Int, position: Long, duration: Long) {
        super.onProgress(currentPercent, position, duration)
        vodStateListener?.onProgress(currentPercent, position, duration)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        vodStateListener?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onClick(v: View) {
        // Cover and picture taps are handled here and never reach Jzvd.onClick; taps that match
        // neither branch are ignored.
        if (v.id == R.id.jz_thumb || v.id == R.id.jz_surface_container) {
            when {
                // 封面点击开始播放
                v.id == R.id.jz_thumb && currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE
                        && currentState != CURRENT_STATE_PREPARING -> {
                    if (url.isEmpty()) return
                    onEvent(ON_CLICK_START_ICON)
                    startVideo()
                }
                // 普通播放时点画面显示 / 隐藏底部栏
                !isVideoPlay && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) ->
                    setBottomVisibility(if (bottomContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE)
            }
            return
        }
        // The start button goes through the base state machine.
        super.onClick(v)
    }

    /**
     * 播放器状态: bottomLayoutState 底部栏显示 (View.VISIBLE) / 隐藏, onVodState 播放状态 (Jzvd.CURRENT_STATE_*),
     * onProgress 播放进度, onProgressChanged 进度条变化
     */
    fun interface VodStateListener {
        /**
         * The only abstract member, so a lambda passed as a VodStateListener handles
         * bottomLayoutState, and the other methods default to doing nothing.
         */
        fun bottomLayoutState(state: Int)

        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        fun onVodState(state: Int) {
        }

        fun onProgress(currentPercent: Int, position: Long, duration: Long) {
        }
    }
}
