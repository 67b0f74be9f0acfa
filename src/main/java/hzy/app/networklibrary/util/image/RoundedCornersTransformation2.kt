/*
 * Glide transformation that redraws a bitmap as a rounded rectangle inset by margin on every side,
 * leaving the corners and the border transparent. equals, hashCode and updateDiskCacheKey all
 * depend on radius and margin, so Glide's caches keep results for different settings apart.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 圆角变换：四个角半径 radius，四周留 margin
 */
class RoundedCornersTransformation2(private val radius: Int, private val margin: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // outWidth and outHeight are not used, so the result always keeps the source size.
        if (radius <= 0 && margin <= 0) return toTransform
        // Taken from Glide's pool at the source size in ARGB_8888, so the cut-away corners can be
        // transparent.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        // The shader maps source pixels one to one, so the inset crops the border instead of
        // scaling the image. Example: a 200×200 source with margin 10 and radius 20 draws the
        // rectangle 10..190 with 20-pixel corners.
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), radius.toFloat(), radius.toFloat(), paint)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radius + "_" + margin).toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation2 && other.radius == radius && other.margin == margin

    override fun hashCode(): Int = ID.hashCode() + radius * 10000 + margin * 100

    override fun toString(): String = "RoundedCornersTransformation2(radius=$radius, margin=$margin)"

    companion object {
        private const val ID = "hzy.app.networklibrary.util.image.RoundedCornersTransformation2."
        private val CHARSET = Charsets.UTF_8
    }
}
