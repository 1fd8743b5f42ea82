/*
 * Turns tracked points into discrete swipe directions. Each point feeds a MotionSpeedTracker, and
 * once the accumulated speed meets a threshold the speed resets and the travel angle becomes a
 * Direction. That direction is compared with the last one, so repeats are dropped and reversals
 * give CENTER.
 */
package obdeno.basemlkit.mlkit.point

import android.graphics.PointF

class GestureTracker( private val gestureMinimum: Int = 5, inMotionSpeed: Int = 1) {
    private val motionSpeedTracker: MotionSpeedTracker = MotionSpeedTracker(inMotionSpeed)
    var gestureDirection: Direction? = null
        private set
    private var previousDirection = Direction.CENTER

    fun onPointChange(point: PointF?) {
        val vector = motionSpeedTracker.getVectorOnPointChanged(point) ?: return
        // After a non-CENTER gesture the threshold drops by two, for example from 5 to 3, which
        // eases the next swipe.
        val minimum =
            if (previousDirection != Direction.CENTER) gestureMinimum - 2 else gestureMinimum
        if (vector.speed >= minimum) {
            motionSpeedTracker.resetSpeed()
            val direction = getDirectionByAngle(vector.angle.toInt())
            gestureDirection = getDirectionBasedOnPrevious(direction, previousDirection)
            gestureDirection?.let { previousDirection = it }
        } else {
            gestureDirection = null
        }
    }

    private fun getDirectionBasedOnPrevious(
        currentDir: Direction,
        previousDir: Direction
    ): Direction? {
        // A repeat gives null and leaves the previous direction unchanged. A reversal, such as
        // RIGHT after LEFT, gives CENTER, which restores the full threshold.
        return if (currentDir == previousDir) null else if (currentDir == Direction.RIGHT && previousDir == Direction.LEFT || currentDir == Direction.LEFT && previousDir == Direction.RIGHT ||
                currentDir == Direction.UP && previousDir == Direction.DOWN || currentDir == Direction.DOWN && previousDir == Direction.UP
        ) Direction.CENTER else currentDir
    }

    private fun getDirectionByAngle(angle: Int): Direction {
        return if (angle in 45..134) Direction.LEFT else if (angle in 135..224) Direction.UP else if (angle in 225..314) Direction.RIGHT else if (angle in 315..360) Direction.DOWN else if (angle in 0..44) Direction.DOWN else Direction.CENTER
    }
}
