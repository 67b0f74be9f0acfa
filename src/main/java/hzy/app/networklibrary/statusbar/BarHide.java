package hzy.app.networklibrary.statusbar;

/**
 * 状态栏和导航栏的显示方式
 */
public enum BarHide {
    /** 都显示 */
    FLAG_SHOW_BAR,
    /** 隐藏状态栏和导航栏 */
    FLAG_HIDE_BAR
}
