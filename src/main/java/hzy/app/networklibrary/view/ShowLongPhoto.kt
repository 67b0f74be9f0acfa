/*
 * Builds one tappable, full-width image row per URL inside a parent ViewGroup and opens a preview
 * screen when a row is tapped. initPhotoData creates a LayoutPhotoView per entry and starts a
 * Glide bitmap load at original size. That load reads from getCacheFile when getUrlCached reports
 * true and from getProxyUrl otherwise, and a failed first load falls back to secondLoadImg. Every
 * successful load ends in displayLongPic, which scales the bitmap to the display width on the UI
 * thread. A tap builds an ImageInfo for every URL through getImageInfo and passes them to
 * startPreviewImageActivity.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.getCacheFile
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.image.getUrlCached
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

import uk.co.senab.photoview.PhotoView

class ShowLongPhoto
{
    // Entries with an empty URL are never added to the parent, but they still count for index and
    // still appear in the preview list. So the index passed on a tap is the position in list, not
    // the child position in the parent.
    fun initPhotoData(mContext: BaseActivity, list: ArrayList<String>, photo_parent_layout: ViewGroup)
    {
        // Clears earlier rows so that a second call replaces them instead of appending.
        photo_parent_layout.removeAllViews()
        list.forEachIndexed { index, url ->
            //加载的具体的imageView
            val view = LayoutPhotoView(mContext)

            val context:Context=mContext

            if (TextUtils.isEmpty(url))
            {
                view.findViewById<PhotoView>(R.id.longImg2).visibility = View.GONE
            }
            else
            {
                view.findViewById<PhotoView>(R.id.longImg2).visibility = View.VISIBLE
                // If the activity is no longer usable, no load is started, yet the row is still
                // added and clickable but shows no image.
                if (contextIsActAndNoFinish(context))
                {
                    //使用原图大小和其他配置
                    val options =
                            RequestOptions().placeholder(R.drawable.default_placeholder)
                                    .error(R.drawable.default_placeholder)
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()

                    val requestBuilder = Glide.with(mContext).asBitmap()
                            .apply(options)

                    //已缓存和没缓存用两个方法
                    if (getUrlCached(context, url))
                    {
                        requestBuilder.load(getCacheFile(context, url))
                                .into(object : SimpleTarget<Bitmap>()
                                {
                                    override fun onLoadFailed(errorDrawable: Drawable?)
                                    {
                                        // A failed cache read retries once through the proxy URL
                                        // with the same options, and that retry has no failure
                                        // handler of its own.
                                        secondLoadImg(mContext, url, view, requestBuilder)
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?)
                                    {
                                        LogUtil.show("已缓存==长图==onResourceReady=====" + Thread.currentThread().name, "photo")
                                        val longImg = view.findViewById<PhotoView>(R.id.longImg2)
                                        displayLongPic(mContext, resource, longImg)
                                    }
                                })
                    }
                    else
                    {
                        requestBuilder.load(getProxyUrl(context, url))
                                .into(object : SimpleTarget<Bitmap>()
                                {
                                    override fun onLoadFailed(errorDrawable: Drawable?)
                                    {
                                        // A failed proxy load is retried once more from the same
                                        // proxy URL.
                                        secondLoadImg(mContext, url, view, requestBuilder)
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?)
                                    {
                                        LogUtil.show("未缓存==长图==onResourceReady=====" + Thread.currentThread().name, "photo")
                                        val longImg = view.findViewById<PhotoView>(R.id.longImg2)
                                        displayLongPic(mContext, resource, longImg)
                                    }
                                })
                    }
                }

                //主动禁止滑动
                view.findViewById<PhotoView>(R.id.longImg2).isEnabled = false

                //大图layout
                val longRootLayout = view.findViewById<FrameLayout>(R.id.long_root_layout)
                longRootLayout.setOnClickListener(object : View.OnClickListener
                {
                    override fun onClick(v: View?)
                    {
                        val listImgInfo = ArrayList<ImageInfo>()
                        // Geometry for every entry comes from this row's PhotoView, so all
                        // ImageInfo items carry the tapped row's bounds and only their URLs
                        // differ.
                        list.forEach { url ->
                            listImgInfo.add(getImageInfo(mContext, url, view.findViewById<PhotoView>(R.id.longImg2)))
                        }
                        startPreviewImageActivity(mContext, listImgInfo, index)
                    }
                })
                photo_parent_layout.addView(view)
            }
        }


    }

    // Records the view's on-screen bounds for the preview. Y is the window position minus the
    // status bar height: a view at window y 300 with a 72 px status bar gives imageViewY 228.
    // Width and height are 0 if the view has not been laid out yet.
    fun getImageInfo(mContext: BaseActivity, dataRes: String, imageView: ImageView): ImageInfo
    {
        val imageInfo = ImageInfo()
        imageInfo.bigImageUrl = dataRes
        imageInfo.thumbnailUrl = dataRes
        imageInfo.imageViewWidth = imageView.width
        imageInfo.imageViewHeight = imageView.height
        val location = IntArray(2)
        imageView.getLocationInWindow(location)
        imageInfo.imageViewX = location[0]
        imageInfo.imageViewY = location[1] - AppUtil.getStatusBarReal(mContext)
        return imageInfo
    }

    fun startPreviewImageActivity(mContext: BaseActivity, listImgInfo: java.util.ArrayList<ImageInfo>, position: Int)
    {
        // The preview activity gets the list under "IMAGE_INFO" and the start position under
        // "CURRENT_ITEM". The ImageInfo items must be serializable when the Intent is parcelled.
        val i = Intent(mContext, MyImagePreviewActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("IMAGE_INFO", listImgInfo) //序列化传递
        bundle.putInt("CURRENT_ITEM", position) //第几个图片
        i.putExtras(bundle)
        mContext.startActivity(i)
        // Passing 0, 0 suppresses the default activity transition animation.
        mContext.overridePendingTransition(0, 0)
    }

    /**
     * 再次加载图片
     * */
    fun secondLoadImg(mContext: BaseActivity, url: String, layout: LayoutPhotoView, builder: RequestBuilder<Bitmap>)
    {
        if (contextIsActAndNoFinish(mContext))
        {
            // Starts the retry on the UI thread. Reusing builder keeps the placeholder, size and
            // cache options from the first attempt.
            mContext.runOnUiThread {
                builder.load(getProxyUrl(mContext, url))
                        .into(object : SimpleTarget<Bitmap>()
                        {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?)
                            {
                                val longImg = layout.findViewById<PhotoView>(R.id.longImg2)
                                displayLongPic(mContext, resource, longImg)
                            }
                        })
            }
        }
    }

    /**
     * 手机屏幕按宽度等比例缩放bitmap
     */
    private fun scaleBitmapByWidth(bm: Bitmap): Bitmap
    {
        val width = bm.width
        val height = bm.height
        // Uses one factor, display width over bitmap width, on both axes so the aspect ratio is
        // kept. For example, a 540x4000 bitmap on a 1080 px wide display gets 2.0 and becomes
        // 1080x8000, while wider images are shrunk the same way.
        val scaleWidth = AppUtil.getDisplayW().toFloat() / width
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleWidth)
        val bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
        return bitmap
    }

    /**
     * 显示长图
     */
    fun displayLongPic(mContext: BaseActivity, bmp: Bitmap, longImg: PhotoView)
    {
        // Skips display when the activity is finishing or destroyed, since the load callback can
        // arrive after the screen has closed.
        if (!mContext.isFinishing && !mContext.isDestroyed)
        {
            mContext.runOnUiThread {
                // FIT_CENTER with zoom turned off shows the already width-scaled bitmap without
                // PhotoView's pinch gestures.
                longImg.scaleType = ImageView.ScaleType.FIT_CENTER
                longImg.setZoomable(false)
                longImg.setImageBitmap(scaleBitmapByWidth(bmp))
            }
        }
    }
}
