/*
 * Lets the image helpers be called in either style. Top-level functions that take an ImageView
 * forward to the ImageView extensions, and Context extensions forward to the top-level functions
 * that take a Context. Each one keeps the same defaults, such as default_placeholder,
 * morentouxiang for circle images and radius 16 for setImageURLGs.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.widget.ImageView
import hzy.app.networklibrary.R

/**
 * ImageUtils 的函数以另一种形式调用时用的重载：扩展函数写成 f(imageView, ...)，
 * 普通函数写成 context.f(...)
 */

fun setImageURLRound(imageView: ImageView, url: String?, radius: Int = 0, isCenterCrop: Boolean = true,
                     overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder) =
    imageView.setImageURLRound(url, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder)

fun setImageURL(imageView: ImageView, url: String?, placeholder: Int = R.drawable.default_placeholder) =
    imageView.setImageURL(url, placeholder)

fun setCircleImageUrl(imageView: ImageView, url: String?, defaultHolder: Int = R.drawable.morentouxiang) =
    imageView.setCircleImageUrl(url, defaultHolder)

fun setImageURLGs(imageView: ImageView, url: String, placeholder: Int = R.drawable.default_placeholder, radius: Int = 16) =
    imageView.setImageURLGs(url, placeholder, radius)

/**
 * The call inside resolves to the top-level function that takes a Context, not to this extension,
 * because only that function accepts one argument.
 */
fun Context.contextIsActAndNoFinish(): Boolean = contextIsActAndNoFinish(this)

fun Context.getUrlCached(url: String?, isInvokeCache: Boolean = true): Boolean = getUrlCached(this, url, isInvokeCache)

fun Context.getProxyUrl(url: String?): String = getProxyUrl(this, url)

fun Context.getCacheFile(url: String?) = getCacheFile(this, url)
