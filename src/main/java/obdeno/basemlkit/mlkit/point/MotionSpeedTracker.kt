/*
 * Accumulates speed while points move at least inMotionSpeed and halves it on slower points, which
 * also move the anchor; the angle runs from that anchor to the current point.
 */
package obdeno.basemlkit.mlkit.point

import android.graphics.PointF

class MotionSpeedTracker(private val inMotionSpeed: Int = 3) {
    private val speedTracker = SpeedTracker()
    private var speedAcc = 0f
    private var firstSpeedPoint = PointF(0f, 0f)

    fun getVectorOnPointChanged(point: PointF?): VectorData? {
        if (point == null) return null
        val speed = speedTracker.getSpeedOnPointChange(point)
        if (speed >= inMotionSpeed) {
            speedAcc += speed
        } else {
            // With a threshold of 3, speeds of 4, 5, then 1 give 4, 9, then 4.5.
            speedAcc /= 2f
            firstSpeedPoint = point
        }
        val angle = PointUtil.getAngle(firstSpeedPoint, point)
        return VectorData(speedAcc, angle)
    }

    fun resetSpeed() {
        speedAcc = 0f
    }

}
