/*
 * A view with two tappable image slots for the front and back photos of an ID card; it picks
 * images through PictureSelector and uploads them. initData sets the placeholders and opens the
 * picker with request code 1 or 2. The host receives the result and calls setData with the chosen
 * paths. requestUploadPhoto then uploads every local path to OSS, swaps each one for the returned
 * name, and posts a PhotoSelectEvent tagged with the host's hash code. The expected order is
 * initData, then setData, then requestUploadPhoto.
 */
package minotro.hzy.app.mine.upload

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import minotro.hzy.app.R
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import org.greenrobot.eventbus.EventBus

/**
 * The two ID-card photos of UploadInfoFragment: the portrait side (picked with request code 1) and
 * the emblem side (code 2). requestUploadPhoto sends local paths to OSS and then posts
 * PhotoSelectEvent (requestCode 1, photo = "portrait,emblem").
 */
class LayoutPhotoUpload @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Picker request codes for the portrait and emblem slots; pushEvent always sends
         * REQUEST_CODE_JUST.
         */
        const val REQUEST_CODE_JUST = 1
        const val REQUEST_CODE_BACK = 2
    }

    /**
     * Set by setData. A value starting with http counts as already uploaded, and an empty value is
     * never uploaded.
     */
    private var pathJust = ""
    private var pathBack = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.mine_layout_photo_upload, this)
    }

    /**
     * Looked up again on every read, not cached.
     */
    val renxiangmianTipText: TextView get() = findViewById(R.id.renxiangmian_tip_text)
    val guohuimianTipText: TextView get() = findViewById(R.id.guohuimian_tip_text)

    fun initData(mContext: BaseActivity, resJust: Int, resBack: Int, fragment: Fragment?) {
        findViewById<ImageView>(R.id.renxiangmian_img).setImageResource(resJust)
        findViewById<ImageView>(R.id.guohuimian_img).setImageResource(resBack)
        findViewById<ImageView>(R.id.renxiangmian_img).setOnClickListener {
            if (!AppUtil.isFastClick()) openPicker(mContext, fragment, REQUEST_CODE_JUST)
        }
        findViewById<ImageView>(R.id.guohuimian_img).setOnClickListener {
            if (!AppUtil.isFastClick()) openPicker(mContext, fragment, REQUEST_CODE_BACK)
        }
    }

    private fun openPicker(mContext: BaseActivity, fragment: Fragment?, requestCode: Int) {
        // With a fragment, the picker starts from that fragment, so the result arrives at the
        // fragment rather than at the activity.
        val model = if (fragment != null) PictureSelector.create(fragment) else PictureSelector.create(mContext)
        model.openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .forResult(requestCode)
    }

    /** Shows the picked photos; an empty path keeps the placeholder. */
    fun setData(pathJust: String, pathBack: String) {
        this.pathJust = pathJust
        this.pathBack = pathBack
        if (pathJust.isNotEmpty()) findViewById<ImageView>(R.id.renxiangmian_img).setImageURLRound(pathJust, 0, true)
        if (pathBack.isNotEmpty()) findViewById<ImageView>(R.id.guohuimian_img).setImageURLRound(pathBack, 0, true)
    }

    fun requestUploadPhoto(mContext: BaseActivity, fragment: Fragment?) {
        AppUtil.hideInput(mContext)
        val result = arrayListOf(pathJust, pathBack)
        // The http test ignores case. Example: with pathJust a local file path and pathBack empty,
        // toUpload holds one path.
        val toUpload = result.filter { it.isNotEmpty() && !it.startsWith("http", true) }
        if (toUpload.isEmpty()) {
            pushEvent(mContext, result.joinToString(","), fragment)
            return
        }
        mContext.showDialogLoading(true, false)
        // Counts the uploads still outstanding. It changes only inside runOnUiThread, so every
        // decrement happens on the main thread.
        var left = toUpload.size
        for (path in toUpload) {
            OSSUploadUtil.uploadOss(mContext, path, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    mContext.runOnUiThread {
                        // Example: result ["/sdcard/a.jpg", ""] becomes [fileName, ""], and the
                        // event's photo is fileName followed by a comma.
                        val index = result.indexOf(filePath)
                        if (index >= 0) result[index] = fileName
                        left--
                        if (left == 0) {
                            mContext.showDialogLoading(false)
                            pushEvent(mContext, result.joinToString(","), fragment)
                        }
                    }
                }

                // After a failure, left never reaches zero, so no event is posted even if the
                // other upload succeeds.
                override fun onFail() {
                    mContext.runOnUiThread {
                        mContext.showDialogLoading(false)
                        mContext.showToast("上传失败")
                    }
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {}
            })
        }
    }

    private fun pushEvent(mContext: BaseActivity, photo: String, fragment: Fragment?) {
        val event = PhotoSelectEvent()
        // The hash code of the fragment, or of the activity when there is no fragment, lets a
        // receiver skip events meant for another host.
        event.eventType = (fragment?.hashCode() ?: mContext.hashCode()).toString()
        // Always 1, whichever slot changed; the photo string carries both sides in portrait,
        // emblem order.
        event.requestCode = REQUEST_CODE_JUST
        event.photo = photo
        EventBus.getDefault().post(event)
    }
}
