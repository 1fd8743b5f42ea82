/*
 * Reports a hit vector when the accumulated speed reaches hitMinimum, then resets the accumulator
 * so the next hit must build up from zero; otherwise it returns null.
 */
package obdeno.basemlkit.mlkit.point

import android.graphics.PointF

class HitSpeedTracker(private val hitMinimum: Int = 12, inMotionSpeed: Int = 3) {
    private val motionSpeedTracker = MotionSpeedTracker(inMotionSpeed)
    fun getHitOnPoseChange(point: PointF): VectorData? {
        val vector = motionSpeedTracker.getVectorOnPointChanged(point) ?: return null
        if (vector.speed >= hitMinimum) {
            motionSpeedTracker.resetSpeed()
            return vector
        }
        return null
    }
}
