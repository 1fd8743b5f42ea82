package obdeno.commonvideoeditor.image

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import kotlin.math.max

class BitmapUtil {
    companion object {

        /** Null when the Uri can't be opened or decoded. */
        fun getBitmapFromUri(contentResolver: ContentResolver, uri: Uri): Bitmap? {
            return try {
                // decodeStream gives null for data it can't decode; the stream is closed either
                // way.
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
        }

        /** The part of the bitmap inside rect (clamped to the bitmap), null when nothing is left. */
        fun cropBitmap(bitmap: Bitmap, rect: Rect): Bitmap? {
            // Copied because intersect changes the rect it is called on, and the caller's rect
            // must stay as it is.
            val bounds = Rect(rect)
            // Example: a 100×100 bitmap with rect (−10, 20, 50, 200) gives (0, 20, 50, 100), a
            // 50×80 crop.
            if (!bounds.intersect(0, 0, bitmap.width, bitmap.height) || bounds.isEmpty) return null
            return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height())
        }

        /**
         * Each edge is rounded to the nearest integer, so 10.5 becomes 11.
         */
        fun toRect(rectF: RectF): Rect = Rect().also { rectF.round(it) }

        /** A new bitmap: base with top stretched over all of it. */
        fun overlay(base: Bitmap, top: Bitmap): Bitmap {
            // The copy is mutable, as a Canvas needs, and base is left untouched.
            val result = base.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(result).drawBitmap(top, null, Rect(0, 0, result.width, result.height), null)
            return result
        }

        /**
         * Shrinks to sampleSize samples across (the height in proportion) and stretches back without
         * filtering, so each sample becomes a block: fewer samples, coarser blocks.
         */
        fun pixelateBitmap(bitmap: Bitmap, sampleSize: Float): Bitmap {
            // Example: 400×300 with sampleSize 20 gives 20×15 samples, then 20×20 blocks when
            // stretched back. max(1, …) keeps both sides positive.
            val small = Bitmap.createScaledBitmap(
                bitmap,
                max(1, sampleSize.toInt()),
                max(1, (sampleSize * bitmap.height / bitmap.width).toInt()),
                false
            )
            // Filtering is off so the blocks keep hard edges instead of being blurred together.
            return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, false)
        }

        /** An empty bitmap of the same size. */
        fun getBitmapBox(bitmap: Bitmap): Bitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        /**
         * Fills box in place and returns the same object; box must be mutable, or eraseColor
         * throws.
         */
        fun drawColorBitmap(box: Bitmap, color: Int): Bitmap = box.apply { eraseColor(color) }
    }
}
