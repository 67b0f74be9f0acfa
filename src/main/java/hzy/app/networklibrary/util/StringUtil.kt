/*
 * Small helpers for message text and layout. Message text is URL-encoded and decoded in UTF-8. The
 * keyboard height is cached in memory and mirrored to App. A voice bubble's width is computed from
 * the recording length. Permission requests turn PermissionUtil's granted and denied lists into
 * BasePermission callbacks.
 */
package hzy.app.networklibrary.util

import android.support.v4.app.ActivityCompat
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * 字符串、尺寸、权限等常用方法
 */
object StringUtil {

    /**
     * Zero means the height is not yet known, and getKeyBoardHeight then tries to read it from
     * App.
     */
    private var keyboardHeight = 0

    fun dp2px(dpValue: Float): Int = AppUtil.dp2px(dpValue)

    /** 消息内容编码(表情等特殊字符可以原样传输) */
    fun encode(str: String): String {
        return try {
            URLEncoder.encode(str, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
            str
        }
    }

    /** 消息内容解码，不是编码过的内容原样返回 */
    fun decode(str: String?): String {
        if (str == null) return ""
        return try {
            URLDecoder.decode(str, "UTF-8")
        } catch (e: Exception) {
            // Malformed escapes, such as a lone "%", make the decoder throw, and the text comes
            // back unchanged. A literal "+" in plain text decodes to a space.
            str
        }
    }

    fun getPhotoRealList(photo: String?): ArrayList<String> = AppUtil.getPhotoRealList(photo)

    /** 软键盘高度，保存在本地 */
    fun setKeyboardHeight(height: Int) {
        keyboardHeight = height
        try {
            App.instance().setKeyBoardHeight(height)
        } catch (e: Exception) {
        }
    }

    fun getKeyBoardHeight(): Int {
        // While the stored value is still zero, every call asks App again. A failure from App
        // leaves it at zero.
        if (keyboardHeight == 0) {
            try {
                keyboardHeight = App.instance().getKeyBoardHeight()
            } catch (e: Exception) {
            }
        }
        return keyboardHeight
    }

    /**
     * 语音消息气泡宽度：最短为控件本身宽度(至少64dp)，60秒及以上为屏幕宽度的60%，中间按秒数线性增长
     */
    fun getRecorderViewWidth(context: BaseActivity, measuredWidth: Int, seconds: Int): Int {
        val minWidth = Math.max(measuredWidth, dp2px(64f))
        val maxWidth = Math.max(minWidth, (AppUtil.displayW * 0.6f).toInt())
        val sec = Math.min(Math.max(seconds, 0), 60)
        // Example: minWidth 200, maxWidth 650 and 30 seconds give 200 + 450 * 30 / 60 = 425.
        // Negative seconds count as 0, and anything over 60 counts as 60.
        return minWidth + (maxWidth - minWidth) * sec / 60
    }

    /**
     * 申请权限：全部已授予(或授予)时调用一次 grantPermission；有被拒绝的，按系统能否再次询问调用
     * deniedAskPermission 或 deniedNoAskPermission
     */
    fun requestPermissions(context: BaseActivity, callback: BasePermission, vararg permissions: String) {
        PermissionUtil.request(context, arrayOf(*permissions)) { _, denied ->
            if (denied.isEmpty()) {
                // Reports every requested name joined with commas, not only the names that were
                // newly granted.
                callback.grantPermission(permissions.joinToString(","))
            } else {
                // A true rationale means the system will prompt again, so that name is reported as
                // ask-again. If no denied name qualifies, the first denied name goes to
                // deniedNoAskPermission.
                val askAgain = denied.firstOrNull { ActivityCompat.shouldShowRequestPermissionRationale(context, it) }
                if (askAgain != null) {
                    callback.deniedAskPermission(askAgain)
                } else {
                    callback.deniedNoAskPermission(denied[0])
                }
            }
        }
    }
}
