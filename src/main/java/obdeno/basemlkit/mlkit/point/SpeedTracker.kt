package obdeno.basemlkit.mlkit.point

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class SpeedTracker {
    private var prevPosition = PointF(0f, 0f)
    private var prevAvgX = 0f
    private var prevAvgY = 0f
    private var prevAvgSpeed = 0f
    private var prevPoseTimeStamp = System.currentTimeMillis()

    /**
     * Calculate speed based on input pose and timestamp from the last input pose
     *
     * @param position : The X, Y location that want to calculate speed from
     * @return Speed
     */
    fun getSpeedOnPointChange(position: PointF): Float {
        // Elapsed time is in 10 ms units, so speed is pixels per 10 ms. Two calls in the same
        // millisecond divide by zero and give Infinity or NaN.
        val elapseFromLastPose = (System.currentTimeMillis() - prevPoseTimeStamp) / 10f
        // The first call compares against (0,0) and the construction time, so its speed is not
        // meaningful.
        val currentAvgSpeedX = abs(position.x - prevAvgX) / elapseFromLastPose
        val currentAvgSpeedY = abs(position.y - prevAvgY) / elapseFromLastPose

        //Euclidean calculation
        val speedBetween =
            sqrt(currentAvgSpeedX.toDouble().pow(2.0).toFloat() + currentAvgSpeedY.toDouble().pow(2.0).toFloat())

        //Update Information
        prevPoseTimeStamp = System.currentTimeMillis()
        prevPosition = position
        prevAvgX = position.x
        prevAvgY = position.y
        prevAvgSpeed = speedBetween
        return speedBetween
    }
}
