/*
 * Detects the soft keyboard by watching global layout passes on one view and comparing the visible
 * window frame with the root height. It reports only changes, to the dialog if one was given and
 * otherwise to the activity. An instance holds at most one listener: adding again removes the
 * previous one, and removeListener detaches it.
 */
package hzy.app.networklibrary.util.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 软键盘显示/隐藏监听：根据 view 所在窗口的可见区域判断，变化时回调页面(或弹窗)的 showKeyBoard
 */
class KeyBoardUtil {

    private var rootView: View? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun addOnSoftKeyBoardVisibleListener(activity: BaseActivity, view: View, dialog: BaseDialogFragment? = null) {
        removeListener()
        // Starts as hidden, so a first layout with the keyboard already up reports it, while a
        // first layout with it down reports nothing.
        var lastShow = false
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            val keyboardHeight = screenHeight - rect.bottom
            // 可见区域被遮住超过屏幕的1/4认为软键盘弹出
            val isShow = screenHeight > 0 && keyboardHeight > screenHeight / 4
            if (lastShow != isShow) {
                lastShow = isShow
                val height = if (isShow) keyboardHeight else 0
                if (dialog != null) dialog.showKeyBoard(isShow, height) else activity.showKeyBoard(isShow, height)
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        rootView = view
        listener = globalLayoutListener
    }

    fun removeListener() {
        val view = rootView
        val l = listener
        if (view != null && l != null) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(l)
        }
        rootView = null
        listener = null
    }
}
