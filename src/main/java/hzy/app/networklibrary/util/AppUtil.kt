/*
 * Mostly stateless helpers for screen metrics, price and count text, input filters, hiding the
 * keyboard, text spans and immersive status bar setup. The only shared state is lastClickTime
 * behind isFastClick, which every caller uses, including the URL spans built by putUrlClick.
 * Properties carry @JvmName getters plus explicit getX functions so Java callers have both names.
 * Span helpers return a SpannableStringBuilder for the caller to set on the TextView, and they set
 * a link movement method only where clickable spans can exist. setFullScreenImmersion drives
 * ImmersionBar's chained setters and then calls init.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.statusbar.ImmersionBar
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * 常用工具：屏幕尺寸、价格格式、输入框限制、软键盘、沉浸式、富文本等
 */
object AppUtil {

    /** 人民币符号 */
    val RMBTip: String
        @JvmName("RMBTip") get() = "¥"

    fun getRMBTip(): String = RMBTip

    /** 线程池大小：CPU核数+1 */
    val corePoolSize: Int
        get() = Runtime.getRuntime().availableProcessors() + 1

    /** 屏幕宽度(px) */
    val displayW: Int
        /**
         * Uses the system resources, so the value follows the device display rather than any
         * configuration override the app applies.
         */
        @JvmName("displayW") get() = Resources.getSystem().displayMetrics.widthPixels

    fun getDisplayW(): Int = displayW

    /** 屏幕高度(px) */
    val displayH: Int
        @JvmName("displayH") get() = Resources.getSystem().displayMetrics.heightPixels

    fun getDisplayH(): Int = displayH

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** 两次点击的最小间隔 */
    private const val FAST_CLICK_INTERVAL = 500L
    /**
     * -1 means no click has been recorded yet.
     */
    private var lastClickTime = -1L

    /**
     * 防止重复点击：距上次有效点击不足500ms返回true
     */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A rejected click does not move lastClickTime. With a click at 1000, a click at 1300
        // (difference 300) is rejected, and a click at 1600 (difference 600) passes and records
        // 1600. The state is shared by every caller in the process.
        if (lastClickTime >= 0 && now - lastClickTime in 0 until FAST_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = now
        return false
    }

    /** 价格最多两位小数，去掉末尾的0，如 30.0 -> "30"，3.50 -> "3.5" */
    fun formatPrice(price: Number?): String = DecimalFormat("0.##").format(price?.toDouble() ?: 0.0)

    /**
     * Null or unparsable strings format as "0". DecimalFormat uses the default locale, so the
     * decimal separator follows the device settings.
     */
    fun formatPrice(price: String?): String = formatPrice(price?.toDoubleOrNull() ?: 0.0)

    fun formatPriceWithRmb(price: Number?): String = RMBTip + formatPrice(price)

    fun formatPriceWithRmb(price: String?): String = RMBTip + formatPrice(price)

    /** 大数字：满一万显示为 "1.2万" */
    fun formatLargeNumText(num: Number?): String {
        val value = num?.toDouble() ?: 0.0
        // 12345 becomes 1.2345 and is printed as "1.2万"; 9999 stays "9999" with no decimals.
        return if (value >= 10000) DecimalFormat("0.#").format(value / 10000) + "万" else DecimalFormat("0").format(value)
    }

    /** 逗号分隔的图片地址转列表，去掉空项 */
    fun getPhotoRealList(photo: String?): ArrayList<String> {
        val list = ArrayList<String>()
        // Blank items and surrounding spaces are dropped: "a, ,b," gives [a, b].
        photo?.split(",")?.forEach {
            if (it.trim().isNotEmpty()) list.add(it.trim())
        }
        return list
    }

    /** 状态栏高度(资源值) */
    fun getStatusHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 24dp when the platform has no status_bar_height dimension.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else dp2px(24f)
    }

    /** 状态栏实际高度：窗口可见区域的顶部，取不到时用资源值 */
    fun getStatusBarReal(activity: Activity): Int {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // rect.top is 0 before the window is laid out or while the status bar is hidden; in that
        // case the resource value is used.
        return if (rect.top > 0) rect.top else getStatusHeight(activity)
    }

    fun hideInput(activity: Activity?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to the decor view's token when nothing has focus; if neither exists yet,
        // nothing happens.
        val token = activity.currentFocus?.windowToken ?: activity.window?.decorView?.windowToken
        if (token != null) imm.hideSoftInputFromWindow(token, 0)
    }

    fun hideSoft(view: View?) {
        if (view == null) return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** 复制到剪贴板并提示 */
    fun copy(context: BaseActivity, content: Any?, tip: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null content is copied as an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content?.toString() ?: ""))
        context.showToast(tip)
    }

    /** 打开拨号界面 */
    fun callPhoneToActivity(context: BaseActivity, phone: String?) {
        if (phone.isNullOrEmpty()) return
        // Empty numbers do nothing; otherwise the CALL_PHONE permission request goes through
        // StringUtil, with a CallPhonePermissionCallback holding the number.
        StringUtil.requestPermissions(context, CallPhonePermissionCallback(phone, context), Manifest.permission.CALL_PHONE)
    }

    /** 日志里的 \uXXXX 转回文字 */
    fun decode(message: String): String? {
        if (!message.contains("\\u")) return message
        val sb = StringBuilder()
        var i = 0
        while (i < message.length) {
            val c = message[i]
            if (c == '\\' && i + 5 < message.length && message[i + 1] == 'u') {
                val hex = message.substring(i + 2, minOf(i + 6, message.length))
                val code = if (hex.length == 4) hex.toIntOrNull(16) else null
                if (code != null) {
                    sb.append(code.toChar())
                    i += 6
                    continue
                }
            }
            sb.append(c)
            i++
        }
        return sb.toString()
    }

    /** 透明背景转白底(微信缩略图的透明部分会显示成黑色) */
    fun changeColor(bitmap: Bitmap): Bitmap {
        // Always returns a new ARGB_8888 bitmap of the same size; the source bitmap is only read.
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // White is painted first, so transparent source pixels end up white instead of showing
        // through.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }

    /** 本地视频时长(毫秒)，读不到返回0 */
    fun getLocalVideoDuration(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        // Returns the duration in milliseconds parsed from the metadata string; missing,
        // unparsable or unreadable sources give 0.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        } finally {
            // The retriever is released on every path, and errors from release itself are ignored.
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    /** 微信头像用https地址 */
    fun getWxHeaderUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return if (url.startsWith("http://")) "https://" + url.substring("http://".length) else url
    }

    /** 过滤emoji表情 */
    val inputFilterEmoji: InputFilter
        /**
         * Every read of this property builds a new filter instance.
         */
        @JvmName("inputFilterEmoji") get() = InputFilter { source, start, end, _, _, _ ->
            val sb = StringBuilder()
            var changed = false
            var i = start
            while (i < end) {
                val c = source[i]
                val type = Character.getType(c)
                // Drops every surrogate half, which covers all characters outside the basic plane,
                // plus OTHER_SYMBOL characters (which also include symbols such as ©), the
                // zero-width joiner and the variation selectors FE00 to FE0F.
                if (Character.isSurrogate(c) || type == Character.OTHER_SYMBOL.toInt() || c == '\u200d' || c in '\ufe00'..'\ufe0f') {
                    changed = true
                } else {
                    sb.append(c)
                }
                i++
            }
            // Returning null keeps the typed text as it is; a string replaces the typed range with
            // the filtered text.
            if (changed) sb.toString() else null
        }

    fun getInputFilterEmoji(): InputFilter = inputFilterEmoji

    /** 密码只允许字母、数字和英文符号 */
    val inputFilterPwd: InputFilter
        get() = InputFilter { source, start, end, _, _, _ ->
            val sb = StringBuilder()
            var changed = false
            for (i in start until end) {
                val c = source[i]
                // Keeps printable ASCII from ! to ~ and drops everything else, spaces included:
                // "ab c" becomes "abc".
                if (c in '!'..'~') sb.append(c) else changed = true
            }
            if (changed) sb.toString() else null
        }

    fun setInputFilterEmoji(editText: EditText?, maxLength: Int) {
        // Replaces all existing filters on the field instead of adding to them.
        editText?.filters = arrayOf(inputFilterEmoji, InputFilter.LengthFilter(maxLength))
    }

    fun setLengthInputFilter(editText: EditText?, maxLength: Int) {
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    /** 只能输入整数 */
    fun setNumberEdittext(editText: EditText?, maxLength: Int) {
        if (editText == null) return
        // Shows a digit keyboard; the filters only enforce the length.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    /** 数字键盘(电话)，不限制输入内容只限制长度 */
    fun setNumberEditNoLimit(editText: EditText?, maxLength: Int) {
        if (editText == null) return
        editText.inputType = InputType.TYPE_CLASS_PHONE
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    /** 只能输入两位小数 */
    fun setFloatEdittext(editText: EditText?, maxLength: Int) {
        if (editText == null) return
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editText.filters = arrayOf(FloatEditTextFilter1, InputFilter.LengthFilter(maxLength))
    }

    /**
     * Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9: "13812345678"
     * passes, "12812345678" fails.
     */
    fun isPhoneNo(phone: String?): Boolean = phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone)

    /** 车牌号：省份简称+字母+5位(新能源6位)字母数字 */
    fun isCarNo(carNo: String?): Boolean = carNo != null &&
            Pattern.matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$", carNo.uppercase())

    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, className: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Since Android 8 this call lists only the caller's own services, so other apps' services
        // are never found.
        val services = am.getRunningServices(Int.MAX_VALUE) ?: return false
        return services.any { it.service.className == className }
    }

    /** 把View画成图片，未测量的View按内容大小测量 */
    fun loadBitmapFromView(view: View?): Bitmap? {
        if (view == null) return null
        return try {
            // An unmeasured view is measured as UNSPECIFIED, which means at its content size, and
            // then laid out at the origin.
            if (view.width <= 0 || view.height <= 0) {
                val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(spec, spec)
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            // If the view is still zero-sized, for example because it has no content, no bitmap is
            // created.
            if (view.width <= 0 || view.height <= 0) return null
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 内容中的搜索词标色
     */
    fun putStrSearch(context: Context, searchStr: String?, content: String?, colorRes: Int, isBold: Boolean = false): CharSequence {
        val text = content ?: ""
        val builder = SpannableStringBuilder(text)
        if (searchStr.isNullOrEmpty()) return builder
        // Resources.getColor(int) resolves the color without the activity theme.
        val color = context.resources.getColor(colorRes)
        // Matches are case-sensitive and do not overlap: searching "aa" in "aaa" marks only the
        // first two characters.
        var index = text.indexOf(searchStr)
        while (index >= 0) {
            builder.setSpan(ForegroundColorSpan(color), index, index + searchStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) builder.setSpan(StyleSpan(Typeface.BOLD), index, index + searchStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = text.indexOf(searchStr, index + searchStr.length)
        }
        return builder
    }

    /**
     * 富文本@人：names 在内容中标色，有ids时可点击(发送ClickLinkTextViewEvent)
     */
    fun putStrMultiAte(textView: TextView?, context: BaseActivity, names: Array<String>?, ids: Array<Int>?, content: String?,
                       eventType: String, colorRes: Int, isBold: Boolean): CharSequence {
        val text = content ?: ""
        val builder = SpannableStringBuilder(text)
        if (names == null) return builder
        val color = context.resources.getColor(colorRes)
        names.forEachIndexed { i, name ->
            if (name.isEmpty()) return@forEachIndexed
            var index = text.indexOf(name)
            while (index >= 0) {
                val end = index + name.length
                // Name i is clickable only when ids has an entry at i; names beyond the ids array
                // are only colored.
                if (ids != null && i < ids.size) {
                    builder.setSpan(MultiAteClickableSpan(ids, i, eventType), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                builder.setSpan(ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (isBold) builder.setSpan(StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = text.indexOf(name, end)
            }
        }
        // The movement method is set whenever ids is non-null, even if no name matched.
        if (ids != null) {
            textView?.movementMethod = LinkMovementMethod.getInstance()
        }
        return builder
    }

    /**
     * 内容中的网址标色并可点击，点击用浏览器打开
     */
    fun putUrlClick(textView: TextView?, context: BaseActivity, content: String?, colorRes: Int, eventType: String): CharSequence {
        val text = content ?: ""
        val builder = SpannableStringBuilder(text)
        val color = context.resources.getColor(colorRes)
        // WEB_URL also matches bare domains such as example.com, which is why the click handler
        // may add a scheme.
        val matcher = Patterns.WEB_URL.matcher(text)
        var found = false
        while (matcher.find()) {
            found = true
            val url = matcher.group()
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Uses the same process-wide throttle as every other isFastClick caller.
                    if (isFastClick()) return
                    val uri = Uri.parse(if (url.startsWith("http", true)) url else "http://$url")
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Forces the given color and an underline, overriding the TextView's own link
                    // color.
                    ds.color = color
                    ds.isUnderlineText = true
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (found) {
            textView?.movementMethod = LinkMovementMethod.getInstance()
        }
        return builder
    }

    /**
     * 全屏沉浸式：内容延伸到状态栏下
     */
    fun setFullScreenImmersion(immersionBar: ImmersionBar?, context: BaseActivity, isDarkFont: Boolean = true, isTransparent: Boolean = true,
                               statusBarColor: Int = android.R.color.transparent, fitsSystemWindows: Boolean = false) {
        immersionBar ?: return
        // 0.2 is the share of black mixed into the bar color on systems below API 23.
        immersionBar.statusBarDarkFont(isDarkFont, 0.2f).fitsSystemWindows(fitsSystemWindows)
        // statusBarColor here is a color resource id, not a color value.
        if (isTransparent) immersionBar.transparentStatusBar() else immersionBar.statusBarColor(statusBarColor)
        immersionBar.init()
    }

    /**
     * 全屏沉浸式，view 让出状态栏高度：isSetHeight 为 true 时 view 高度设为状态栏高度(占位View)，否则设置 view 的上边距
     */
    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar?, context: BaseActivity, view: View?, isDarkFont: Boolean, isSetHeight: Boolean) {
        setFullScreenImmersion(immersionBar, context, isDarkFont)
        if (view == null) return
        val statusHeight = getStatusHeight(context)
        // A view without layout params gets new MarginLayoutParams with a width of -1 (match
        // parent) and the status bar height.
        val params = view.layoutParams ?: ViewGroup.MarginLayoutParams(-1, statusHeight)
        // With isSetHeight off, params that do not support margins are left unchanged; the height
        // comes from the resource value, not from getStatusBarReal.
        if (isSetHeight) {
            params.height = statusHeight
        } else if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = statusHeight
        }
        view.layoutParams = params
    }
}
