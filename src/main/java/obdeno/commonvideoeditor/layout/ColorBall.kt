package obdeno.commonvideoeditor.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect

/**
 * A corner ball of DrawView. x/y are the ball bitmap's top-left, kept in the creation point itself,
 * so DrawView's corner points move with the ball; the drawn point, through which the selection
 * rectangle runs, is the ball's centre: (x + widthOfBall / 2, y + heightOfBall / 2).
 */
class ColorBall(context: Context, drawableRes: Int, private val point: Point, private val bitmapRect: Rect) {

    companion object {
        /**
         * Shared by all balls; ids keep counting up across sets until resetCount is called.
         */
        private var count = 0

        /** Restarts the ids at 0, so a new set of balls is numbered 0..3 in creation order. */
        fun resetCount() {
            count = 0
        }
    }

    val id: Int = count++

    val bitmap: Bitmap = BitmapFactory.decodeResource(context.resources, drawableRes)

    /**
     * Writes go to the point passed in, which the creator also holds.
     */
    var x: Int
        get() = point.x
        set(value) { point.x = value }
    var y: Int
        get() = point.y
        set(value) { point.y = value }

    val widthOfBall: Int
        get() = bitmap.width

    val heightOfBall: Int
        get() = bitmap.height

    /**
     * Integer halving: a 25-wide ball puts its drawn point 12 right of x.
     */
    val drawnCoordX: Float
        get() = (x + widthOfBall / 2).toFloat()

    val drawnCoordY: Float
        get() = (y + heightOfBall / 2).toFloat()

    /** Puts the drawn point at x, kept within bitmapRect. */
    fun setXWithOffset(x: Int) {
        // Clamping comes before the half-width offset, so x itself may lie up to half a ball
        // outside bitmapRect; e.g. with left 0 and a ball 40 wide, setXWithOffset(−5) gives x =
        // −20.
        this.x = x.coerceIn(bitmapRect.left, bitmapRect.right) - widthOfBall / 2
    }

    /** Puts the drawn point at y, kept within bitmapRect. */
    fun setYWithOffset(y: Int) {
        this.y = y.coerceIn(bitmapRect.top, bitmapRect.bottom) - heightOfBall / 2
    }

    /** Whether moving by offset from where it is keeps the drawn point within bitmapRect. */
    fun inLimitX(offset: Int): Boolean =
        x + offset + widthOfBall / 2 in bitmapRect.left..bitmapRect.right

    /** Whether moving by offset from where it is keeps the drawn point within bitmapRect. */
    fun inLimitY(offset: Int): Boolean =
        y + offset + heightOfBall / 2 in bitmapRect.top..bitmapRect.bottom
}
