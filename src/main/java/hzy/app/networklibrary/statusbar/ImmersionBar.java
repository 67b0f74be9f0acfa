/*
 * Collects status bar settings through chained calls that only store values, then applies them all
 * at once in init(). init() sets the window flags, the status bar color, the system UI visibility
 * bits, fitsSystemWindows on the content root and the soft input mode. When keyboard handling is
 * on, init() attaches one global layout listener to the decor view. That listener compares the
 * visible frame with the decor height and reports only changes of the popup state to
 * OnKeyboardListener. The listener field and lastKeyboardPopup are shared by init, the listener
 * and destroy(), which detaches the listener and drops the callback when the page goes away.
 */
package hzy.app.networklibrary.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：设置状态栏颜色、透明、深色字体、隐藏，内容是否让出状态栏，软键盘监听。
 * 先链式设置，再调用 init() 生效。
 */
public class ImmersionBar {

    private final Activity activity;
    private final Window window;

    /**
     * Starts as black; transparentStatusBar and statusBarColor both overwrite it, so whichever is
     * called last wins.
     */
    private int statusBarColor = Color.BLACK;
    private boolean transparent = false;
    private boolean darkFont = false;
    /**
     * Fraction of black mixed in by blendBlack, used only below API 23 when dark font is
     * requested; init clamps it to 0..1 before use.
     */
    private float statusBarAlpha = 0f;
    private boolean fitsSystemWindows = false;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;
    private boolean keyboardEnable = false;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private OnKeyboardListener onKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Last reported popup state, so the callback fires once per change rather than on every layout
     * pass; starting false means the first callback comes when the keyboard first shows.
     */
    private boolean lastKeyboardPopup = false;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** 透明状态栏，内容延伸到状态栏下 */
    public ImmersionBar transparentStatusBar() {
        transparent = true;
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** 状态栏颜色(颜色资源id) */
    public ImmersionBar statusBarColor(int colorRes) {
        transparent = false;
        // The resource id is turned into a color int here, not in init, so an invalid id fails at
        // this call.
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * 状态栏深色字体；系统不支持深色字体(6.0以下)时，状态栏颜色叠加 alpha 比例的黑色
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        statusBarAlpha = statusAlpha;
        return this;
    }

    /** 内容是否让出状态栏的高度 */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar hideBar(BarHide hide) {
        // Null falls back to showing both bars.
        barHide = hide == null ? BarHide.FLAG_SHOW_BAR : hide;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        // Uses SOFT_INPUT_ADJUST_RESIZE as the default mode.
        return keyboardEnable(enable, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** 软键盘弹出时页面是否调整，keyboardMode 为 softInputMode */
    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        keyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        onKeyboardListener = listener;
        return this;
    }

    /** 使设置生效 */
    public void init() {
        // Without a window nothing is applied, including keyboard listener changes.
        if (window == null) {
            return;
        }
        // The translucent flag has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // setStatusBarColor below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Content is always laid out under the status bar; whether it is pushed down is decided
        // only by fitsSystemWindows on the content child further down.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = statusBarColor;
        if (darkFont) {
            // API 23 and later can switch to dark icons; older systems cannot, so the bar color
            // itself is darkened instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = blendBlack(color, statusBarAlpha);
            }
        }
        // Immersive sticky lets the hidden bars reappear briefly on a swipe and then hide again.
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(visibility);
        // Only the first child of the content frame gets fitsSystemWindows; requestApplyInsets
        // makes the new value take effect without waiting for another inset dispatch.
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(fitsSystemWindows);
            child.requestApplyInsets();
        }
        // keyboardMode replaces the whole soft input mode, including any state bits that were set
        // before.
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
            addKeyboardListener();
        } else {
            // Calling init again with keyboard handling off detaches a listener added by an
            // earlier init.
            removeKeyboardListener();
        }
    }

    /**
     * Each RGB channel is multiplied by keep = 1 - clamped alpha. For example, white 0xFFFFFFFF
     * with alpha 0.5 becomes 0xFF7F7F7F. A fully transparent color instead gets alpha 255 * alpha
     * over black, which here gives 127.
     */
    private static int blendBlack(int color, float alpha) {
        float keep = 1 - Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Color.alpha(color) == 0 ? (int) (255 * (1 - keep)) : Color.alpha(color),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    private void addKeyboardListener() {
        // Returns early if a listener is already attached, so repeated init never stacks
        // listeners. It also returns when no callback is set, so setOnKeyboardListener must be
        // called before init.
        if (keyboardLayoutListener != null || onKeyboardListener == null) {
            return;
        }
        final View decorView = window.getDecorView();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getHeight();
                // The keyboard height is the part of the decor view below the visible frame. A
                // decor of 2000 with a visible bottom of 1200 gives 800, which is more than 500
                // and counts as a popup. A gap of 120 stays below a quarter and counts as hidden.
                int keyboardHeight = Math.max(0, screenHeight - rect.bottom);
                // A height of 0 means the decor view has not been laid out yet, and such a layout
                // pass is never reported as a popup.
                boolean popup = screenHeight > 0 && keyboardHeight > screenHeight / 4;
                if (popup != lastKeyboardPopup && onKeyboardListener != null) {
                    lastKeyboardPopup = popup;
                    onKeyboardListener.onKeyboardChange(popup, popup ? keyboardHeight : 0);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    private void removeKeyboardListener() {
        if (keyboardLayoutListener != null && window != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        // The field is cleared even when nothing was attached, so a later enable can attach a
        // fresh listener.
        keyboardLayoutListener = null;
    }

    /** 页面销毁时调用，移除软键盘监听 */
    public void destroy() {
        removeKeyboardListener();
        // Also stops a listener that is still attached elsewhere from calling back, because
        // onGlobalLayout checks for a null callback.
        onKeyboardListener = null;
    }
}
