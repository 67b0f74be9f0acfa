/*
 * Extension functions that put images into ImageViews through Glide, in plain, blurred, rounded,
 * partly rounded and circular forms, plus helpers that report whether a local or cached image is a
 * gif and how large it is. Every loader first calls contextIsActAndNoFinish, so nothing is
 * requested unless the view's context is an Activity that is neither finishing nor destroyed.
 * String urls share one path: getUrlCached chooses between loading the proxy's cached file from
 * getCacheFile and loading the proxy url from getProxyUrl, and a listener from
 * getRequestListenerBitmap or getRequestListenerDrawable retries a failed http(s) load once.
 * Resource ids and bitmaps skip the proxy and load directly. The cache-file helpers rebuild the
 * proxy's file names themselves, so they only match while the proxy keeps files under
 * StorageUtils2's individual cache directory with Md5FileNameGenerator names.
 */
package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil

import java.io.File
import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Shows a url scaled with FitCenter and radius 0 by delegating to the String overload of
 * setImageURLRound. An empty or null url returns there before any request, so the view keeps
 * whatever it showed before.
 */
fun ImageView.setImageURL(
    url: String?,
    placeholder: Int = R.drawable.default_placeholder
) {
    setImageURLRound(url, radius = 0, isCenterCrop = false, placeholder = placeholder)
}

/**
 * Loads a url as a Drawable, so Glide can hand back an animated gif drawable instead of a single
 * frame. Glide's own disk cache is off here, but the file still goes through the proxy cache via
 * getUrlCached and getProxyUrl.
 */
fun ImageView.setImageURLGif(
    url: String?,
    isOriginal: Boolean = false,
    placeholder: Int = 0
) {
    // let with return@let acts as an early exit: a null context or an empty url ends the call
    // without touching the view.
    this.let {
        if (it.context == null)
            return@let
        if (TextUtils.isEmpty(url))
            return@let
        if (contextIsActAndNoFinish(it.context)) {
            var requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
            // A placeholder of 0 means none, so neither a placeholder nor an error drawable is set
            // on the options.
            if (placeholder != 0) {
                requestOptions = requestOptions.placeholder(placeholder)
                    .error(placeholder)
            }

            // SIZE_ORIGINAL on both sides decodes at the source's own size instead of the view's
            // measured size. For example, a 1080x1920 gif stays 1080x1920 even in a 200x200 view.
            if (isOriginal)
                requestOptions = requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            Glide.with(it.context)
                .asDrawable()
                .apply(requestOptions)
                .listener(getRequestListenerDrawable(it, url, requestOptions))
                .apply {
                    // The trailing apply takes a lambda, so it is Kotlin's scope function, not
                    // Glide's apply(options). The builder is its receiver, and load(...).into(...)
                    // inside it starts the request. A cached url loads the local File; otherwise
                    // the proxy url is loaded, so the download passes through the proxy cache.
                    if (getUrlCached(context, url)) {
                        load(getCacheFile(context, url)).into(it)
                    } else {
                        load(getProxyUrl(context, url)).into(it)
                    }
                }
        }
    }


}

/**
 * Loads a drawable resource id as a Bitmap with the default placeholder. Any exception thrown
 * while building or starting the request is printed and not passed to the caller.
 */
public fun ImageView.setImageURL(
    resource: Int
) {
    try {
        if (context != null && contextIsActAndNoFinish(context)) {
            Glide.with(context).asBitmap().load(resource)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Blurs a resource id. BlurTransformation gets the radius (default 16) and a sampling of 2, so the
 * image is shrunk by a factor of 2 before it is blurred.
 */
public fun ImageView.setImageURLGs(

    resource: Int,

    default_placeholder: Int = R.drawable.default_placeholder,
    radius: Int = 16
) {
    try {
        if (context != null && contextIsActAndNoFinish(context)) {
            Glide.with(context).asBitmap().load(resource)
                .apply(
                    RequestOptions()
                        .placeholder(default_placeholder)
                        .error(default_placeholder)
                        .transforms(
                            BlurTransformation(
                                radius,
                                2
                            )
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * String form of the blur loader. Unlike the resource form it has no try block, and an empty url
 * returns before any request, leaving the current image in place.
 */
public fun ImageView.setImageURLGs(

    url: String,

    default_placeholder: Int = R.drawable.default_placeholder,
    radius: Int = 16
) {
    if (context != null && contextIsActAndNoFinish(context)) {
        if (TextUtils.isEmpty(url))
            return
        val requestOptions =
            RequestOptions()
                .placeholder(default_placeholder)
                .error(default_placeholder)
                .transforms(
                    BlurTransformation(
                        radius,
                        2
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        // The same requestOptions object goes to the listener, so a retry after failure keeps the
        // blur, placeholder and error drawable.
        Glide.with(context).asBitmap()
            .listener(getRequestListenerBitmap(this, url, requestOptions))
            .apply(requestOptions)
            .apply {
                if (getUrlCached(context, url)) {
                    load(getCacheFile(context, url)).into(this@setImageURLGs)
                } else {
                    load(getProxyUrl(context, url)).into(this@setImageURLGs)
                }
            }

    }
}

/**
 * General url loader: CenterCrop or FitCenter runs first, then RoundedCornersTransformation2 with
 * the radius and a margin of 0. The override size is applied only when both values are non-zero.
 * For example, 300 by 0 is ignored and Glide sizes the image to the view.
 */
public fun ImageView.setImageURLRound(
    url: String?,
    radius: Int = 0,
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder
) {
    if (context != null && contextIsActAndNoFinish(context)) {
        if (TextUtils.isEmpty(url))
            return
        // The default radius here is 0, unlike the 6dp default of the other rounded loaders.
        var requestOptions = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(
                    radius, 0
                )
            )
            .placeholder(placeholder)
            .error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        if (overrideWidth != 0 && overrideHeight != 0) {
            requestOptions = requestOptions.override(overrideWidth, overrideHeight)
        }
        // The listener captures requestOptions after the optional override, so a retried load
        // keeps the same transforms, size and placeholder.
        Glide.with(context).asBitmap()
            .listener(getRequestListenerBitmap(this, url, requestOptions))
            .apply(requestOptions)
            .apply {
                // A local path or a file the proxy has fully cached is loaded as a File; any other
                // url goes through the proxy.
                if (getUrlCached(context, url)) {
                    load(getCacheFile(context, url)).into(this@setImageURLRound)
                } else {
                    load(getProxyUrl(context, url)).into(this@setImageURLRound)
                }
            }
    }
}

/**
 * Resource id form: loaded directly with no proxy and no retry listener, and rounded with
 * RoundedCornersTransformation, not the RoundedCornersTransformation2 used by the url form.
 */
public fun ImageView.setImageURLRound(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder
) {
    if (context != null && contextIsActAndNoFinish(context)) {
        var requestOptions = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation(
                    radius, 0
                )
            )
            .placeholder(placeholder)
            .error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        if (overrideWidth != 0 && overrideHeight != 0) {
            requestOptions = requestOptions.override(overrideWidth, overrideHeight)
        }
        // A resource id needs no cache lookup, so the request is started straight away.
        Glide.with(context).asBitmap()
            .load(url)
            .apply(requestOptions)
            .into(this)
    }
}

/**
 * Runs an in-memory Bitmap through Glide so the same crop, rounding and placeholders apply as for
 * urls.
 */
public fun ImageView.setImageURLRound(
    resource: Bitmap,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    if (context != null && contextIsActAndNoFinish(context)) {
        Glide.with(context).asBitmap().load(resource)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(),
                        RoundedCornersTransformation(
                            radius,
                            0
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            ).into(this)
    }
}


/**
 * Rounds only the top corners through CornerType.TOP; otherwise it follows the same cache-or-proxy
 * path and retry listener as setImageURLRound.
 */
public fun ImageView.setImageURLRoundTop(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    if (context != null && contextIsActAndNoFinish(context)) {
        if (TextUtils.isEmpty(url))
            return
        // The transforms apply in order: the crop or fit sets the final size, and the corners are
        // then rounded on that result.
        val requestOptions = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation(
                    radius, 0, RoundedCornersTransformation.CornerType.TOP
                )
            )
            .placeholder(R.drawable.default_placeholder)
            .error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        Glide.with(context).asBitmap()
            .listener(getRequestListenerBitmap(this, url, requestOptions))
            .apply(requestOptions)
            .apply {
                if (getUrlCached(context, url)) {
                    load(getCacheFile(context, url)).into(this@setImageURLRoundTop)
                } else {
                    load(getProxyUrl(context, url)).into(this@setImageURLRoundTop)
                }
            }
    }
}

/**
 * Same as setImageURLRoundTop but with CornerType.LEFT, so only the left corners are rounded.
 */
public fun ImageView.setImageURLRoundLeft(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    if (context != null && contextIsActAndNoFinish(context)) {
        if (TextUtils.isEmpty(url))
            return
        val requestOptions = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation(
                    radius, 0, RoundedCornersTransformation.CornerType.LEFT
                )
            )
            .placeholder(R.drawable.default_placeholder)
            .error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        Glide.with(context).asBitmap()
            .listener(getRequestListenerBitmap(this, url, requestOptions))
            .apply(requestOptions)
            .apply {
                if (getUrlCached(context, url)) {
                    load(getCacheFile(context, url)).into(this@setImageURLRoundLeft)
                } else {
                    load(getProxyUrl(context, url)).into(this@setImageURLRoundLeft)
                }
            }

    }
}

/**
 * Same as the top and left forms but with CornerType.BOTTOM. Here the whole request sits in a try
 * block, so an exception while building or starting it is printed and dropped.
 */
public fun ImageView.setImageURLRoundBottom(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    // Returns at once for a null context, before the try block is entered.
    if (context == null)
        return
    try {
        if (TextUtils.isEmpty(url))
            return
        if (contextIsActAndNoFinish(context)) {
            val requestOptions = RequestOptions()
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation(
                        radius, 0, RoundedCornersTransformation.CornerType.BOTTOM
                    )
                )
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
            Glide.with(context).asBitmap()
                .listener(getRequestListenerBitmap(this, url, requestOptions))
                .apply(requestOptions)
                .apply {
                    if (getUrlCached(context, url)) {
                        load(getCacheFile(context, url)).into(this@setImageURLRoundBottom)
                    } else {
                        load(getProxyUrl(context, url)).into(this@setImageURLRoundBottom)
                    }
                }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * Resource id forms of the partial roundings load directly, without proxy or listener. Each one
 * prints and drops any exception.
 */
public fun ImageView.setImageURLRoundTop(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    try {
        if (context != null && contextIsActAndNoFinish(context)) {
            Glide.with(context).asBitmap().load(url)
                .apply(
                    RequestOptions()
                        .transforms(
                            if (isCenterCrop) CenterCrop() else FitCenter(),
                            RoundedCornersTransformation(
                                radius, 0, RoundedCornersTransformation.CornerType.TOP
                            )
                        )
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Resource id form with only the left corners rounded.
 */
public fun ImageView.setImageURLRoundLeft(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    try {
        if (context != null && contextIsActAndNoFinish(context)) {
            Glide.with(context).asBitmap().load(url)
                .apply(
                    RequestOptions()
                        .transforms(
                            if (isCenterCrop) CenterCrop() else FitCenter(),
                            RoundedCornersTransformation(
                                radius, 0, RoundedCornersTransformation.CornerType.LEFT
                            )
                        )
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }


}

/**
 * Resource id form with only the bottom corners rounded.
 */
public fun ImageView.setImageURLRoundBottom(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {

    try {
        if (context != null && contextIsActAndNoFinish(context)) {
            Glide.with(context).asBitmap().load(url)
                .apply(
                    RequestOptions()
                        .transforms(
                            if (isCenterCrop) CenterCrop() else FitCenter(),
                            RoundedCornersTransformation(
                                radius, 0, RoundedCornersTransformation.CornerType.BOTTOM
                            )
                        )
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * Circular avatar loader. A null or empty url falls back to showing defaultHolder through the
 * resource overload, which also clears the background.
 */
fun ImageView.setCircleImageUrl(
    urlEmpty: String?,
    defaultHolder: Int = R.drawable.morentouxiang
): Unit {
    if (this.context != null && contextIsActAndNoFinish(this.context)) {
        if (TextUtils.isEmpty(urlEmpty)) {
            setCircleImageUrl(defaultHolder)
            return
        }
        // Clears the view's background resource before the circle-cropped image is requested.
        setBackgroundResource(0)
        val url = when {
            // isEmpty has already returned for null, so this branch does not run; it lets the
            // compiler treat urlEmpty as non-null in the branches below.
            urlEmpty == null -> {
                throw NullPointerException()
            }

            // Urls containing the thirdwx.qlogo.cn host are rewritten by AppUtil.getWxHeaderUrl
            // before loading; every other url is used as given.
            urlEmpty.contains("thirdwx.qlogo.cn") -> {
                AppUtil.getWxHeaderUrl(urlEmpty)
            }

            else -> {
                urlEmpty
            }
        }
        // These options also go to the listener, so a retried avatar is still circle-cropped and
        // keeps defaultHolder as its placeholder and error image.
        val requestOptions = RequestOptions.circleCropTransform()
            .placeholder(defaultHolder)
            .error(defaultHolder)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // Loaded as a Drawable, matching the Drawable listener made by getRequestListenerDrawable.
        Glide.with(context).asDrawable()
            .listener(getRequestListenerDrawable(this, url, requestOptions))
            .apply(requestOptions)
            .apply {
                if (getUrlCached(context, url)) {
                    load(getCacheFile(context, url)).into(this@setCircleImageUrl)
                } else {
                    load(getProxyUrl(context, url)).into(this@setCircleImageUrl)
                }
            }

    }
}

public fun ImageView.setCircleImageUrl(
    resource: Int,
    defaultHolder: Int = R.drawable.morentouxiang
): Unit {
    if (this.context != null && contextIsActAndNoFinish(this.context)) {
        // Clears the background before loading the resource, as the url form does.
        setBackgroundResource(0)
        Glide.with(context)
            .load(resource)
            .apply(
                RequestOptions.circleCropTransform()
                    .placeholder(defaultHolder)
                    .error(defaultHolder)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(this)
    }
}

/**
 * On failure, retries http(s) urls once more through the caching proxy.
 */
fun getRequestListenerDrawable(
    imageView: ImageView,
    url: String?,
    requestOptions: RequestOptions
): RequestListener<Drawable>? {
    // Returns null when the view has no context. Glide then runs the request with no listener, so
    // a failure is not retried.
    return imageView.context?.let { contextX ->
        object : RequestListener<Drawable> {
            // Runs when the first load fails. The retry is posted to the view's message queue, so
            // it starts after Glide has finished reporting this failure. It is skipped if the
            // Activity has finished or been destroyed in the meantime.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                Log.wtf("Glide", e);
                imageView.post(object : Runnable {
                    override fun run() {
                        if (contextIsActAndNoFinish(contextX)) {
                            try {
                                Glide.with(contextX)
                                    .asDrawable()
                                    .apply(requestOptions)
                                    .apply {
                                        // Only urls starting with http, ignoring case, are
                                        // retried, as the proxy url wrapped in java.net.URL. That
                                        // is a different model type from the String or File of the
                                        // first attempt. The retry has no listener, so each failed
                                        // call gets at most one retry. For other urls the builder
                                        // is created but never loaded.
                                        if (!url.isNullOrEmpty() && url.startsWith("http", true)) {
                                            load(URL(getProxyUrl(contextX, url))).into(imageView)
                                        }
                                    }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
                // Returning true tells Glide the failure has been handled, so the target's own
                // failure handling, which would show the error drawable, is not called.
                return true
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // false lets Glide deliver the resource to the target as usual.
                return false
            }
        }
    }
}

/**
 * On failure, retries http(s) urls once more through the caching proxy.
 */
fun getRequestListenerBitmap(
    imageView: ImageView,
    url: String?,
    requestOptions: RequestOptions
): RequestListener<Bitmap>? {
    // Same retry logic as getRequestListenerDrawable, but decoded as a Bitmap to match the
    // asBitmap loaders; a null context again gives no listener.
    return imageView.context?.let { contextX ->
        object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                Log.wtf("Glide", e);
                imageView.post(object : Runnable {
                    override fun run() {
                        if (contextIsActAndNoFinish(contextX)) {
                            try {
                                Glide.with(contextX)
                                    .asBitmap()
                                    .apply(requestOptions)
                                    .apply {
                                        // The same http check applies: other urls start no retry.
                                        if (!url.isNullOrEmpty() && url.startsWith("http", true)) {
                                            load(URL(getProxyUrl(contextX, url))).into(imageView)
                                        }
                                    }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                })
                // Marks the failure as handled, so the target's error handling is not called.
                return true
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }
    }
}

/**
 * Reads only the header of a local file or of the proxy's cached copy and reports whether its mime
 * type contains gif, ignoring case. A url that is neither local nor cached is not downloaded and
 * gives false.
 */
fun isGif(context: Context, url: String): Boolean {
    var result: Boolean = false
    var bitmap: Bitmap? = null
    try {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile fills outMimeType, outWidth and outHeight but
        // returns no pixels, so bitmap normally stays null.
        options.inJustDecodeBounds = true
        if (FileUtils.isFileExists(url)) {
            bitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
        } else {
            // getUrlCached runs with its default isInvokeCache of true here, so checking a url
            // that is not yet cached also deletes a leftover .download file.
            if (getUrlCached(context, url)) {
                getCacheFile(context, url)?.let { file ->
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                    }
                }
            }
        }

        // If no file was decoded, outMimeType is still null and the result is false. For example,
        // image/gif gives true and image/jpeg gives false.
        result = options.outMimeType?.contains("gif", true) ?: false
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Recycles a bitmap only if decodeFile returned one.
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap?.recycle()
        }
    }
    return result
}

/**
 * Reports whether the image is a gif together with its size; images that are
 * neither local nor cached are downloaded first and reported asynchronously.
 */
fun getIsGifWH(
    context: Context,
    url: String,
    callBack: GifCallBack
) {
    // options is shared with the download callback below, which reuses the same bounds-only
    // setting.
    var bitmap: Bitmap? = null
    var result: Boolean = false
    val options = BitmapFactory.Options()
    try {
        options.inJustDecodeBounds = true
        var width: Int = 0
        var height: Int = 0
        if (FileUtils.isFileExists(url)) {
            bitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
            result = options.outMimeType?.contains("gif", true) ?: false
            width = options.outWidth
            height = options.outHeight
        } else {
            // isInvokeCache false leaves any partial .download file in place during this check,
            // unlike isGif.
            if (getUrlCached(context, url, false)) {
                val file = getCacheFile(context, url)
                // Reported as cached but the file is missing: returns without calling the callback
                // at all.
                if (file == null || !file.exists()) {
                    return@getIsGifWH
                }
                bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                result = options.outMimeType?.contains("gif", true) ?: false
                width = options.outWidth
                height = options.outHeight
            } else {
                // Not cached: Glide downloads the proxy url into a File, and the callback runs
                // later from onResourceReady. If the context is not an active Activity, or the
                // download fails, the callback is never called.
                if (contextIsActAndNoFinish(context)) {
                    Glide.with(context)
                        .asFile()
                        .load(getProxyUrl(context, url))
                        .into(object : SimpleTarget<File>() {
                            override fun onResourceReady(
                                resource: File,
                                transition: Transition<in File>?
                            ) {
                                var bitmap: Bitmap? = null
                                try {
                                    bitmap = BitmapFactory.decodeFile(
                                        resource.absolutePath,
                                        options
                                    )
                                    // Writes the outer result var and reports the size from this
                                    // decode. For example, a 320x240 gif gives (true, 320, 240).
                                    result = options.outMimeType?.contains("gif", true) ?: false
                                    callBack.gifCallback(
                                        result, options.outWidth,
                                        options.outHeight
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    if (bitmap != null && !bitmap!!.isRecycled) {
                                        bitmap?.recycle()
                                    }
                                }


                            }
                        })
                }
                // Returns before the synchronous callback below, so the download path reports only
                // from onResourceReady.
                return@getIsGifWH
            }
        }
        // Local and cached images are reported synchronously on the calling thread. An exception
        // thrown before this line means no callback.
        callBack.gifCallback(result, width, height)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap?.recycle()
        }
    }
}


/**
 * Passes only for an Activity that is neither finishing nor destroyed. An application context, a
 * service or a ContextWrapper around an Activity gives false, so every loader in this file does
 * nothing for such views.
 */
fun contextIsActAndNoFinish(context: Context): Boolean {
    return if (context is Activity && !context.isFinishing && !context.isDestroyed) {
        true
    } else {
        false
    }
}


/**
 * When the proxy has no complete copy and [isInvokeCache] is set, a leftover
 * partial download file is deleted.
 */
fun getUrlCached(context: Context, url: String?, isInvokeCache: Boolean = true): Boolean {
    // Null or empty urls never count as cached.
    if (url.isNullOrEmpty()) {
        return false
    }
    // A url that is an existing local path counts as cached, so callers load it as a File.
    if (FileUtils.isFileExists(url)) {
        return true
    }

    // Otherwise the proxy decides. also logs the answer and then returns it unchanged.
    return getProxy(context).run {
        val isCache = isCached(url)
        isCache.also { value ->
            LogUtil.show("#######url:" + "$url" + "#######isCache:" + "$value", "proxy")
            // Any exception while finding or deleting the partial file is printed and ignored; the
            // value returned is still the proxy's answer.
            if (!value && isInvokeCache) {
                try {
                    getCacheFileDownLoad(context, url)?.let {
                        LogUtil.show("#######file:" + "${it?.name}", "proxy")
                        if (it.exists()) {
                            val deleteResult = it.delete()
                            LogUtil.show("#######deleteCacheFile:" + "$deleteResult", "proxy")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}

/**
 * Delegates to ExecutorObj.newProxy with the application context, so the proxy is not tied to the
 * Activity that callers pass in.
 */
fun getProxy(context: Context): HttpProxyCacheServer = ExecutorObj.newProxy(context.applicationContext)

/**
 * Null or empty urls give an empty string, which the loaders then hand to Glide as the model.
 */
fun getProxyUrl(context: Context, url: String?): String {
    if (url.isNullOrEmpty())
        return ""
    // The proxy rewrites the url so the download passes through its cache; the result is logged
    // before it is returned.
    val result = getProxy(context).getProxyUrl(url)
    LogUtil.show("#######getProxyUrl:" + "$result", "proxy")
    return result
}

fun getCacheFile(context: Context, url: String?): File? {
    if (url.isNullOrEmpty())
        return null
    // A url that is already a local path is returned as a File of that path.
    if (FileUtils.isFileExists(url)) {
        return File(url)
    }
    // Rebuilds the proxy's cache path from the individual cache directory and the
    // Md5FileNameGenerator name for the url. The file may not exist, so callers check exists() or
    // call getUrlCached first.
    return File(
        StorageUtils2.getIndividualCacheDirectory(
            context
        ), Md5FileNameGenerator().generate(url)
    )
}

fun getCacheFileDownLoad(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) {
        return null
    }
    // Same directory and name plus the .download suffix, the name the video cache library uses for
    // a download that is not finished.
    return File(
        StorageUtils2.getIndividualCacheDirectory(
            context
        ), Md5FileNameGenerator().generate(url) + ".download"
    )
}
