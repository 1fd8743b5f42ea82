/*
 * Geometry helpers for points: Euclidean distance, and the direction from one point to another in
 * degrees.
 */
package obdeno.basemlkit.mlkit.point

import android.graphics.PointF
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.sqrt

class PointUtil {

    companion object {
        fun getDistanceBetween(point1: PointF?, point2: PointF?): Float {
            return if (point1 == null || point2 == null) {
                // A missing point yields a distance of zero.
                0f
            } else {
                sqrt(((point2.x - point1.x).toDouble()).pow(2.0).toFloat() + (point2.y - point1.y).toDouble().pow(
                    2.0
                )
                    .toFloat())
            }
        }

        fun getAngle(point1: PointF, point2: PointF): Double {
            return getAngle(point1.x, point1.y, point2.x, point2.y)
        }

        fun getAngle(x1: Float, y1: Float, x2: Float, y2: Float): Double {
            // atan2(dx, dy) measures from the +y axis toward +x, so straight +y is 0 and straight
            // +x is 90.
            var rotation = Math.toDegrees(
                atan2(
                    (x2 - x1).toDouble(),
                    (y2 - y1).toDouble()
                ).toFloat().toDouble()
            )
            // Shifts the angle into [0, 360): -90 gets ceil(0.25)=1 turn added, giving 270.
            rotation += ceil(-rotation / 360) * 360
            return rotation
        }
    }


}
