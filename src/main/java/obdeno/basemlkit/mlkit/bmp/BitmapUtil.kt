/*
 * Static helpers for bitmaps: one draws white anti-aliased text onto an ARGB_8888 copy, leaving
 * the source unchanged, and two compress a bitmap to a file as PNG or JPEG.
 */
package obdeno.basemlkit.mlkit.bmp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class BitmapUtil {

    companion object {

        fun drawStringOnBitmap(
            src: Bitmap, string: String, location: PointF,
            size: Float
        ): Bitmap { // is a mutable bitmap
            val dest: Bitmap = src.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(dest)
            val paint = Paint()
            paint.color = Color.WHITE
            paint.textSize = size
            paint.isAntiAlias = true
            // location is the left end of the text baseline, so a y near 0 clips glyphs above it.
            canvas.drawText(string, location.x, location.y, paint)
            return dest
        }


        /**
         * PNG is lossless, so Android ignores quality; use closes the stream even if compress
         * throws.
         */
        fun copyBitmapToFile(bitmap: Bitmap, outputFile: File, quality: Int = 100) {
            BufferedOutputStream(FileOutputStream(outputFile)).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)
            }
        }

        fun copyBitmapToJpegFile(bitmap: Bitmap, outputFile: File) {
            BufferedOutputStream(FileOutputStream(outputFile)).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
        }


    }
}
