/*
 * Receives soft keyboard show and hide changes from ImmersionBar, with the height in pixels, 0
 * when hidden.
 */
package hzy.app.networklibrary.statusbar;

/**
 * 软键盘弹出、收起的监听
 */
public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
