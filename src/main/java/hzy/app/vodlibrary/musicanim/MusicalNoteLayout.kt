/*
 * Animated disc with floating notes. start spins the disc image endlessly and posts a runnable
 * that adds one note view per second. Each note animates for three seconds and is removed when its
 * animation ends. Running note animations are kept in noteAnimators so cancel can stop them.
 * cancel also removes the posted runnable, stops the disc animation and removes every child except
 * the disc. Detaching from the window calls cancel, so no handler post or endless animation
 * outlives the view.
 */
package hzy.app.vodlibrary.musicanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import hzy.app.networklibrary.R

/**
 * 音乐动画: 右下角转动的唱片 (中间是头像), 播放时不断飘出音符, 音符向左上飘并渐隐.
 */
class MusicalNoteLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val discImage: ImageView
    private var discAnimator: ObjectAnimator? = null
    private val noteAnimators = ArrayList<Animator>()
    private val noteHandler = Handler(Looper.getMainLooper())
    private var noteCount = 0
    private var isRunning = false

    private val addNoteRunnable = object : Runnable {
        override fun run() {
            // Stops the loop if cancel ran after this post was queued.
            if (!isRunning) return
            addNote()
            noteHandler.postDelayed(this, NOTE_INTERVAL)
        }
    }

    init {
        View.inflate(context, R.layout.layout_musical_note, this)
        discImage = findViewById(R.id.music_note_disc)
        // Lets notes scaled up to 1.4 draw beyond their own bounds.
        clipChildren = false
    }

    /** 唱片中间的图片 (头像) */
    fun setImageUrl(url: String?) {
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(discImage)
    }

    /** 开始转动唱片并飘音符, 已经在动则不变 */
    fun start() {
        if (isRunning) return
        isRunning = true
        // Spins from the current angle, so a restarted disc does not jump back to 0.
        discAnimator = ObjectAnimator.ofFloat(discImage, "rotation", discImage.rotation, discImage.rotation + 360f).apply {
            duration = DISC_DURATION
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
        noteHandler.post(addNoteRunnable)
    }

    /** 停止动画, 去掉飘着的音符 */
    fun cancel() {
        isRunning = false
        noteHandler.removeCallbacks(addNoteRunnable)
        discAnimator?.cancel()
        discAnimator = null
        // Iterates over a copy, because cancelling an animator calls its onAnimationEnd, which
        // removes it from noteAnimators.
        for (animator in ArrayList(noteAnimators)) animator.cancel()
        noteAnimators.clear()
        // Goes backwards so each removal does not shift the children still to visit; only the disc
        // remains.
        for (i in childCount - 1 downTo 0) {
            if (getChildAt(i) !== discImage) removeViewAt(i)
        }
    }

    private fun addNote() {
        val note = TextView(context)
        // Alternates the two note symbols.
        note.text = NOTES[noteCount++ % NOTES.size]
        note.setTextColor(Color.WHITE)
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val size = discImage.layoutParams.width
        // Index 0 puts the note behind the disc; it starts a third of the disc size in from the
        // bottom-right corner.
        addView(note, 0, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply {
            rightMargin = size / 3
            bottomMargin = size / 3
        })
        // Travels left and up across the space beyond the disc, but at least one disc size; for
        // example, width 300 with disc 100 gives -200, and width 150 gives -100.
        val distanceX = -Math.max(width - size, size).toFloat()
        val distanceY = -Math.max(height - size, size).toFloat()
        val set = AnimatorSet()
        // The tilt is -20 degrees for odd counts and 20 for even ones; noteCount has already been
        // incremented, so the first note tilts -20.
        set.playTogether(
            ObjectAnimator.ofFloat(note, "translationX", 0f, distanceX * 0.5f, distanceX),
            ObjectAnimator.ofFloat(note, "translationY", 0f, distanceY * 0.6f, distanceY),
            ObjectAnimator.ofFloat(note, "alpha", 1f, 0.8f, 0f),
            ObjectAnimator.ofFloat(note, "scaleX", 0.6f, 1.4f),
            ObjectAnimator.ofFloat(note, "scaleY", 0.6f, 1.4f),
            ObjectAnimator.ofFloat(note, "rotation", 0f, if (noteCount % 2 == 0) 20f else -20f)
        )
        set.duration = NOTE_DURATION
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Drops the finished set and its view, so children do not pile up.
                noteAnimators.remove(animation)
                removeView(note)
            }
        })
        noteAnimators.add(set)
        set.start()
    }

    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DISC_DURATION = 6000L
        private const val NOTE_DURATION = 3000L
        private const val NOTE_INTERVAL = 1000L
        private val NOTES = arrayOf("\u266A", "\u266B")
    }
}
