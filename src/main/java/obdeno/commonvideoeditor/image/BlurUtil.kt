package obdeno.commonvideoeditor.image

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class BlurUtil {
    companion object {

        /**
         * A blurred copy of bitmap, resized by scale: two box blurs of the given radius per axis
         * (close to a gaussian). Null when radius is below 1.
         */
        fun fastBlur(bitmap: Bitmap, scale: Float, radius: Int): Bitmap? {
            // A radius below 1 returns before any bitmap is scaled or allocated.
            if (radius < 1) return null
            // Rounded target size, at least 1 x 1 because a bitmap cannot have a zero side; e.g.
            // 640 x 480 at scale 0.25 gives 160 x 120.
            val width = max(1, (bitmap.width * scale).roundToInt())
            val height = max(1, (bitmap.height * scale).roundToInt())
            // Unfiltered scaling; the blur that follows smooths the result.
            val scaled = Bitmap.createScaledBitmap(bitmap, width, height, false)
            val pixels = IntArray(width * height)
            scaled.getPixels(pixels, 0, width, 0, 0, width, height)
            val transposed = IntArray(width * height)
            // Each pass blurs rows into transposed, then blurs its rows (the original columns)
            // back into pixels, so pixels is upright after every pass.
            repeat(2) {
                blurRows(pixels, transposed, width, height, radius)
                blurRows(transposed, pixels, height, width, radius)
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        }

        // Box-blurs each row of src (w x h) and writes it as a column of dst (h x w), so a second
        // call with w and h swapped blurs the other axis and turns the image back.
        private fun blurRows(src: IntArray, dst: IntArray, w: Int, h: Int, radius: Int) {
            val size = 2 * radius + 1
            val sums = IntArray(4)
            fun add(pixel: Int, sign: Int) {
                // c = 0..3 takes alpha, red, green and blue from bits 24, 16, 8 and 0.
                for (c in 0..3) sums[c] += sign * ((pixel ushr (24 - 8 * c)) and 0xFF)
            }
            for (y in 0 until h) {
                val row = y * w
                sums.fill(0)
                // Edges repeat the first and last pixel.
                for (i in -radius..radius) add(src[row + i.coerceIn(0, w - 1)], 1)
                for (x in 0 until w) {
                    // Integer averages over size samples, truncated; e.g. radius 2 averages 5
                    // pixels.
                    dst[x * h + y] = (sums[0] / size shl 24) or (sums[1] / size shl 16) or
                        (sums[2] / size shl 8) or (sums[3] / size)
                    // Slides the window one step: adds the pixel entering at x + radius + 1 and
                    // drops the one at x − radius, both clamped like the first fill, so sums
                    // always hold size samples.
                    add(src[row + min(x + radius + 1, w - 1)], 1)
                    add(src[row + max(x - radius, 0)], -1)
                }
            }
        }
    }
}
