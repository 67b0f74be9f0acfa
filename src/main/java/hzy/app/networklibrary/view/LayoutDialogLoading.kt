/*
 * Reuses one PopupWindow over the activity's decor view for every call. showDialogLoading rewrites
 * the popup's flags and texts, then updates a popup already shown or shows it, posting the show
 * while the window has no token. hideDialogLoading clears isWanted before dismissing, which is
 * what cancels a show still posted.
 */
package hzy.app.networklibrary.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity

/**
 * The loading popup of BaseActivity.showDialogLoading: a full-window popup with a spinner box in
 * the middle, an optional progress percentage and an optional tip. It blocks the page while shown;
 * when outside touches are allowed, a tap beside the box or the back key closes it.
 */
class LayoutDialogLoading(mContext: BaseActivity) {
    private val view: View = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_loading, null)
    private val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    /**
     * Read by the root's click listener, so a tap beside the box follows the latest
     * showDialogLoading call.
     */
    private var isOutsideTouchable = true
    /** False once hidden, so a show still waiting for the window is dropped. */
    private var isWanted = false

    init {
        // Older platforms need a background drawable before a PopupWindow dismisses on outside
        // touches and the back key.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        view.setOnClickListener {
            if (isOutsideTouchable) popupWindow.dismiss()
        }
        // Taps on the box itself never close it.
        view.findViewById<View>(R.id.dialog_loading_box).setOnClickListener { }
    }

    fun popWindow(): PopupWindow? = popupWindow

    fun showDialogLoading(mContext: BaseActivity, isOutsideTouchable: Boolean, isShowProgress: Boolean, progress: Int, tipText: String) {
        if (mContext.isFinishing) return
        this.isOutsideTouchable = isOutsideTouchable
        isWanted = true
        // Focusable only when outside touches are allowed: a focused popup takes the back key and
        // closes, while a non-focusable one leaves the key to the activity.
        popupWindow.isFocusable = isOutsideTouchable
        popupWindow.isOutsideTouchable = isOutsideTouchable
        val progressText = view.findViewById<TextView>(R.id.dialog_loading_progress_text)
        progressText.visibility = if (isShowProgress) View.VISIBLE else View.GONE
        // Set even when hidden; for example, progress 40 gives "40%".
        progressText.text = "$progress%"
        val tip = view.findViewById<TextView>(R.id.dialog_loading_tip_text)
        tip.visibility = if (tipText.isEmpty()) View.GONE else View.VISIBLE
        tip.text = tipText
        if (popupWindow.isShowing) {
            // Already showing, so update applies the new focus and outside-touch flags to the
            // window on screen.
            popupWindow.update()
            return
        }
        val decorView = mContext.window.decorView
        if (decorView.windowToken != null) {
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0)
        } else {
            // Not attached yet (called from onCreate): show once the window exists.
            decorView.post {
                // Everything is checked again when the post runs: a hide, a finishing activity or
                // a show from a later call in the meantime each skip it.
                if (isWanted && !mContext.isFinishing && !popupWindow.isShowing && decorView.windowToken != null) {
                    popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0)
                }
            }
        }
    }

    fun hideDialogLoading() {
        isWanted = false
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
