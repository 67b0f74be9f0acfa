/*
 * Turns a string into a square, black-on-white QR code bitmap with zxing's QRCodeWriter, using
 * UTF-8 text, the highest error correction level and a one-module quiet zone. Any encoding failure
 * is caught and gives a blank white bitmap of the same size.
 */
package minotro.hzy.app.qrcode.zxing

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.HashMap

/**
 * Draws a QR code with zxing core.
 */
object QRCodeUtil {

    /** A [size] x [size] bitmap of the QR code of [content], black on white (all white if it can't be encoded). */
    fun createQRCodeBitmap(content: String, size: Int): Bitmap {
        // A zero or negative size is raised to 1, so the bitmap calls never get a non-positive
        // dimension.
        val side = if (size > 0) size else 1
        return try {
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hints[EncodeHintType.MARGIN] = 1
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints)
            val pixels = IntArray(side * side)
            for (y in 0 until side) {
                for (x in 0 until side) {
                    // Row-major order: the pixel at column x of row y sits at y * side + x, so a
                    // side of 300 fills 90,000 entries.
                    pixels[y * side + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, side, 0, 0, side, side)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        }
    }
}
