package obdeno.commonvideoeditor.image

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import kotlin.math.roundToInt

class RectangleUtil {
    companion object {

        /** The view's bounds in its parent. */
        fun viewToRect(view: View): Rect = Rect(view.left, view.top, view.right, view.bottom)

        /** A rect of the view's size with its top-left at (x, y). */
        fun viewToRect(view: View, x: Int, y: Int): Rect = Rect(x, y, x + view.width, y + view.height)

        /**
         * A new rect scaled by scale about the same centre, null when it would be empty. The
         * default 1.5 draws FaceCropper's eye copies enlarged.
         */
        fun scaleRectCentered(rect: Rect, scale: Float = 1.5f): Rect? {
            // Half the growth per side; e.g. 40 x 20 at 1.5 gives dx 10 and dy 5, so (0, 0, 40,
            // 20) becomes (−10, −5, 50, 25).
            val dx = rect.width() * (scale - 1f) / 2f
            val dy = rect.height() * (scale - 1f) / 2f
            // A scale of 0 or below, or one that rounds to zero size, gives an empty rect and so
            // null.
            return Rect(
                (rect.left - dx).roundToInt(),
                (rect.top - dy).roundToInt(),
                (rect.right + dx).roundToInt(),
                (rect.bottom + dy).roundToInt()
            ).takeUnless { it.isEmpty }
        }

        /**
         * rect scaled to the height of outputRect, keeping its aspect ratio, centred horizontally
         * in outputRect.
         */
        fun scaleRectByHeight(rect: Rect, outputRect: Rect): Rect {
            // rect must have a nonzero height. E.g. a 40 x 20 rect into a 100-high output gives
            // width 200.
            val width = (rect.width().toFloat() * outputRect.height() / rect.height()).roundToInt()
            // Integer halving: an odd width puts the extra pixel on the right.
            val left = outputRect.centerX() - width / 2
            return Rect(left, outputRect.top, left + width, outputRect.bottom)
        }

        /** Corners clockwise from top-left: top-left, top-right, bottom-right, bottom-left. */
        fun getCornerPointsFromRect(rect: Rect): List<Point> = listOf(
            Point(rect.left, rect.top),
            Point(rect.right, rect.top),
            Point(rect.right, rect.bottom),
            Point(rect.left, rect.bottom)
        )
    }
}
