/*
 * Starts the system camera as soon as the screen is set up, and finishes in every outcome: no
 * camera app, a cancelled capture, a missing picture or a saved one. The picture is the bitmap in
 * the result's "data" extra, which a capture intent returns when no output file is given. It is
 * written as a JPEG into cacheDir, and its path is posted on the event bus.
 */
package minotro.hzy.app.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import java.io.File
import java.io.FileOutputStream

/**
 * "拍照" of the chat panel: takes a picture with the system camera, saves it under the app's
 * cache and hands its path over as a TakePhotoEvent (ChatActivity sends it), then closes.
 */
class VodCameraActivity : AppBaseActivity() {

    companion object {
        /**
         * This request code is matched in onActivityResult. Results with other codes only lead to
         * finish.
         */
        private const val REQUEST_TAKE_PHOTO = 189

        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, VodCameraActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.video_activity_vod_camera

    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.root_layout)

    override fun initView() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app to handle the capture intent, startActivityForResult would throw
        // ActivityNotFoundException, so the screen closes with a toast instead.
        if (intent.resolveActivity(packageManager) == null) {
            showToast("没有可用的相机")
            finish()
            return
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A capture that is not RESULT_OK posts nothing and shows nothing, and the screen just
        // closes.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            val bitmap = data?.extras?.get("data") as? Bitmap
            if (bitmap != null) {
                // The millisecond timestamp keeps file names apart across captures. Nothing here
                // deletes the files.
                val file = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
                // use closes the stream even if compress throws. JPEG quality is 90 on the 0 to
                // 100 scale.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                EventBusUtil.post(TakePhotoEvent(file.absolutePath))
            } else {
                showToast("拍照失败")
            }
        }
        // Runs for every result, so the screen never stays open once the camera returns.
        finish()
    }
}
