/*
 * View helpers for layout size and margins, rounded image loading, image preview and a tab scale
 * animation. getImageInfo records a view's on-screen bounds in an ImageInfo, and clickSinglePhoto
 * wraps one such record in a list. The startPreviewImageActivity variants pass that list under
 * IMAGE_INFO and the start index under CURRENT_ITEM to MyImagePreviewActivity. The JvmName
 * annotations give each extension its own JVM name, because on the JVM it has the same parameter
 * types as its top-level twin.
 */
package hzy.app.networklibrary.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

/**
 * 设置View的宽高(px，-1/-2 为 MATCH_PARENT/WRAP_CONTENT)
 */
fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) {
    if (view == null) return
    // A view that has no layout params yet gets plain ViewGroup params of the requested size.
    val params = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    view.layoutParams = params
}

@JvmName("viewSetLayoutParamsWhExt")
fun View.viewSetLayoutParamsWh(width: Int, height: Int) = viewSetLayoutParamsWh(this, width, height)

/**
 * 设置在LinearLayout中的View的外边距
 */
fun viewSetLayoutParamsMarginLinear(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    if (view == null) return
    // Params that can't hold margins are replaced by LinearLayout params with MATCH_PARENT width
    // and WRAP_CONTENT height. The view's earlier size is not carried over.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(left, top, right, bottom)
    view.layoutParams = params
}

/**
 * 设置在FrameLayout中的View的外边距
 */
fun viewSetLayoutParamsMarginFrame(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    if (view == null) return
    // Uses the same fallback as the LinearLayout version, but with WRAP_CONTENT for both width and
    // height.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(left, top, right, bottom)
    view.layoutParams = params
}

@JvmName("viewSetLayoutParamsMarginFrameExt")
fun View.viewSetLayoutParamsMarginFrame(left: Int, top: Int, right: Int, bottom: Int) =
    viewSetLayoutParamsMarginFrame(this, left, top, right, bottom)

/**
 * 圆角图片，圆角大小取尺寸资源
 */
fun ImageView.viewBindRoundImageUrl(context: BaseActivity, url: String?, radiusRes: Int) {
    // radiusRes is a dimension resource id, and getDimensionPixelSize turns it into whole pixels
    // before the image is loaded.
    setImageURLRound(url, context.resources.getDimensionPixelSize(radiusRes))
}

/**
 * 大图预览需要的图片信息：地址和View在屏幕上的位置、大小(y 从状态栏下算起)
 */
fun getImageInfo(context: BaseActivity, url: String?, view: View?): ImageInfo {
    val imageInfo = ImageInfo()
    imageInfo.bigImageUrl = url ?: ""
    imageInfo.thumbnailUrl = url ?: ""
    // Without a view, only the two links are filled in, and the size and position keep ImageInfo's
    // defaults.
    if (view != null) {
        imageInfo.imageViewWidth = view.width
        imageInfo.imageViewHeight = view.height
        val location = IntArray(2)
        view.getLocationInWindow(location)
        imageInfo.imageViewX = location[0]
        // y is measured from below the status bar. Example: a view at window y 300 under a
        // 72-pixel status bar is recorded at 228.
        imageInfo.imageViewY = location[1] - AppUtil.getStatusBarReal(context)
    }
    return imageInfo
}

@JvmName("getImageInfoExt")
fun BaseActivity.getImageInfo(url: String?, imageView: ImageView?): ImageInfo = getImageInfo(this, url, imageView)

/**
 * 打开大图预览，从 position 张开始
 */
fun startPreviewImageActivity(context: BaseActivity, imageInfoList: ArrayList<*>, position: Int) {
    val intent = Intent(context, MyImagePreviewActivity::class.java)
    val bundle = Bundle()
    bundle.putSerializable("IMAGE_INFO", imageInfoList)
    bundle.putInt("CURRENT_ITEM", position)
    intent.putExtras(bundle)
    context.startActivity(intent)
    // Passing zero for both animations opens the preview without the usual window transition.
    context.overridePendingTransition(0, 0)
}

/**
 * 打开大图预览；isTransAnim 为 true 时保留系统的页面切换动画
 */
fun BaseActivity.startPreviewImageActivity(imageInfoList: ArrayList<ImageInfo>, position: Int, isTransAnim: Boolean) {
    val intent = Intent(this, MyImagePreviewActivity::class.java)
    val bundle = Bundle()
    bundle.putSerializable("IMAGE_INFO", imageInfoList)
    bundle.putInt("CURRENT_ITEM", position)
    intent.putExtras(bundle)
    startActivity(intent)
    if (!isTransAnim) overridePendingTransition(0, 0)
}

/**
 * 点击单张图片查看大图
 */
fun clickSinglePhoto(context: BaseActivity, imageView: ImageView?, url: String?) {
    // A null or empty link opens nothing.
    if (url.isNullOrEmpty()) return
    val list = ArrayList<ImageInfo>()
    list.add(getImageInfo(context, url, imageView))
    startPreviewImageActivity(context, list, 0)
}

/**
 * 阿里云OSS视频截帧参数：拼在视频地址后取第1秒的画面作封面
 */
fun getOssVodThumb(): String = "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast"

/**
 * 底部tab选中时的缩放动画
 */
fun initAnimator(view: View?) {
    if (view == null) return
    // Both axes go from 1 to 1.15 and back to 1 over 300 ms, so the view grows by 15% and returns
    // to its size.
    val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.15f, 1f)
    val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.15f, 1f)
    val set = AnimatorSet()
    set.playTogether(scaleX, scaleY)
    set.duration = 300
    set.start()
}
