/*
 * Reports keyboard height changes to the observer. start shows a zero-width popup as tall as the
 * content, and the platform resizes that popup's window above the keyboard. On each global layout
 * of the popup's view, the screen height is compared with the bottom of its visible frame. Calls
 * go start, then close; close removes the layout listener before dismissing, so no report follows
 * it.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * 软键盘高度：用一个透明的、随软键盘调整大小的 PopupWindow 测量被键盘遮住的高度(页面本身不随键盘调整)
 */
class KeyboardHeightProvider(private val activity: Activity, private val observer: KeyboardHeightObserver?) :
    PopupWindow(activity) {

    interface KeyboardHeightObserver {
        fun onKeyboardHeightChanged(isShow: Boolean, height: Int)
    }

    private val popupView: View = View(activity)
    private val parentView: View = activity.findViewById(android.R.id.content)
    /**
     * Starts at -1 so the first layout always reports, even a height of 0 with the keyboard
     * hidden.
     */
    private var lastHeight = -1

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { handleOnGlobalLayout() }

    init {
        contentView = popupView
        // ADJUST_RESIZE is what makes the popup's window shrink above the keyboard, which the
        // visible-frame measurement depends on.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // Zero width means the popup covers none of the page while still spanning its full height.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /** 页面显示后开始测量 */
    fun start() {
        // showAtLocation needs the parent's window token, which is null before the activity window
        // is attached; the show is then posted and every condition checked again, skipping it if
        // the activity is finishing by then.
        if (!isShowing && parentView.windowToken != null) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        } else if (!isShowing) {
            parentView.post { if (!isShowing && !activity.isFinishing && parentView.windowToken != null) showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0) }
        }
    }

    fun close() {
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        dismiss()
    }

    private fun handleOnGlobalLayout() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        // Example: screen height 2000 and a visible frame bottom of 1200 give 800; a negative
        // difference counts as 0. Only a change is reported, so repeated layouts at the same
        // height stay silent.
        val keyboardHeight = Math.max(screenSize.y - rect.bottom, 0)
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight
            observer?.onKeyboardHeightChanged(keyboardHeight > 0, keyboardHeight)
        }
    }
}
