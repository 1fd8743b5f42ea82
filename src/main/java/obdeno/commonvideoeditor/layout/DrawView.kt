/*
 * Shows a resizable, movable selection rectangle over a view, with four corner handle balls built
 * by initPoints from a box 60% the size of the given bounds. onDraw fills the whole view with the
 * background color, fills the rectangle spanned by one diagonal pair of balls with the foreground
 * color, then draws the ball bitmaps. onTouchEvent picks a ball to drag, or stores a pivot to drag
 * all balls, and keeps the other diagonal pair lined up with the dragged one. initPoints must run
 * before the first draw or touch, since both index colorBalls[0..3]. selectedRectF and
 * selectedRect read the result back from balls 0 and 2.
 */
package obdeno.commonvideoeditor.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import obdeno.commonvideoeditor.R
import obdeno.commonvideoeditor.image.RectangleUtil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        isFocusable = true
    }

    /**
     * Corner points from initPoints, in the order returned by
     * RectangleUtil.getCornerPointsFromRect; the whole-rectangle drag adds its offset to these by
     * index.
     */
    private var points: List<Point> = listOf()

    /**
     * Gates all touch handling: while false, ACTION_DOWN selects nothing and onTouchEvent returns
     * false.
     */
    var isSelectedToMove = false

    private var point1 = Point()
    private var point2 = Point()
    private var point3 = Point()
    private var point4 = Point()

    /**
     * Kept in the order used by setRect: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left,
     * so 0/2 and 1/3 are the diagonal pairs.
     */
    private val colorBalls: ArrayList<ColorBall> = arrayListOf()
    /**
     * Index into colorBalls of the ball being dragged (taken from ball.id), or -1.
     */
    private var ballId = 0
    /**
     * 1 when ball 0 or 2 drives the drag, 2 when ball 1 or 3 does; onDraw uses it to pick the pair
     * that spans the rectangle.
     */
    private var groupId = -1
    private val paint: Paint = Paint()
    private val simplePaint: Paint = Paint()
    private val canvas: Canvas = Canvas()

    /**
     * Parsed with Color.parseColor on every draw, so an unparseable string throws from onDraw, not
     * from initPoints.
     */
    private var foregroundColor: String = "#55FFFFFF"
    private var backgroundColor: String = "#00000000"

    /**
     * Last touch position of a whole-rectangle drag; null when no such drag is running.
     */
    private var movePivotPoint: PointF? = null

    /**
     * Replaces the balls every call, so it can be called again to restart the selection in new
     * bounds.
     */
    fun initPoints(bitmapBox: Rect, foregroundColor: String = "#55FFFFFF", backgroundColor: String = "#00000000") {

        // The !! throws if scaleRectCentered returns null; indexing points[0..3] below needs at
        // least four corners.
        val rect = RectangleUtil.scaleRectCentered(bitmapBox, 0.6f)!!
        points = RectangleUtil.getCornerPointsFromRect(rect)

        point1 = points[0]
        point2 = points[1]
        point3 = points[2]
        point4 = points[3]

        ColorBall.resetCount()

        colorBalls.clear()
        colorBalls.add(ColorBall(context, R.drawable.circle_blue, point1, bitmapBox))
        colorBalls.add(ColorBall(context, R.drawable.circle_blue, point2, bitmapBox))
        colorBalls.add(ColorBall(context, R.drawable.circle_blue, point3, bitmapBox))
        colorBalls.add(ColorBall(context, R.drawable.circle_blue, point4, bitmapBox))

        this.foregroundColor = foregroundColor
        this.backgroundColor = backgroundColor

        // Clears any drag left over from balls that were just discarded.
        resetSelection()
    }

    /**
     * -1 in groupId and ballId, together with a null pivot, means no drag is in progress.
     */
    private fun resetSelection() {
        groupId = -1
        ballId = -1
        movePivotPoint = null
    }

    override fun onDraw(canvas: Canvas) {

        // The shared paint is reset here on every draw, because onTouchEvent also changes its
        // color.
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.parseColor(backgroundColor)
        paint.style = Paint.Style.FILL
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = 5f

        //Paint the complete background
        canvas.drawPaint(paint)
        //Paint the rectangle in different color for the selection
        paint.color = Color.parseColor(foregroundColor)

        // Uses the pair that was last dragged directly, since onTouchEvent aligns the other pair
        // to it; e.g. after dragging ball 2, balls 0 and 2 span the rectangle.
        if (groupId == 1)
            canvas.drawRect(colorBalls[0].drawnCoordX, colorBalls[2].drawnCoordY, colorBalls[2].drawnCoordX, colorBalls[0].drawnCoordY, paint)
        else
            canvas.drawRect(colorBalls[1].drawnCoordX, colorBalls[3].drawnCoordY, colorBalls[3].drawnCoordX, colorBalls[1].drawnCoordY, paint)

        // Each ball bitmap is drawn at its raw x/y, while the rectangle above uses
        // drawnCoordX/drawnCoordY.
        colorBalls.forEach { ball -> canvas.drawBitmap(ball.bitmap, ball.x.toFloat(), ball.y.toFloat(), simplePaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()
        val movePivot: PointF?

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture starts with no ball, group or pivot, so the hit test decides
                // afresh.
                resetSelection()
                if (isSelectedToMove) {
                    for (ball in colorBalls) {
                        //Check the intersection
                        val currentX = ball.x + ball.widthOfBall
                        val currentY = ball.y + ball.heightOfBall

                        //Paint the ball before touch is selected
                        paint.color = Color.CYAN

                        // Squared distance from the touch to the point (x + width, y + height) of
                        // the ball; e.g. ball at (100,100) with width 40 gives (140,140), and a
                        // touch at (120,130) is sqrt(500) ≈ 22.4 away, under 40, so it hits.
                        val radC = ((currentX - x) * (currentX - x) + (currentY - y) * (currentY - y)).toDouble()
                        if (sqrt(radC) < ball.widthOfBall) {
                            ballId = ball.id
                            //Balls 1 and 3 drive group 2, the others group 1
                            if (ballId == 1 || ballId == 3) {
                                groupId = 2
                                canvas.drawRect(point1.x.toFloat(), point3.y.toFloat(), point3.x.toFloat(), point1.y.toFloat(), paint)
                            }
                            else {
                                groupId = 1
                                canvas.drawRect(point2.x.toFloat(), point4.y.toFloat(), point4.x.toFloat(), point2.y.toFloat(), paint)
                            }

                            invalidate()
                            break
                        }

                        invalidate()
                    }
                    // A touch on no ball starts a drag of the whole rectangle from this point.
                    if (ballId == -1) movePivotPoint = PointF(x.toFloat(), y.toFloat())
                }
            }

            MotionEvent.ACTION_UP -> {
                resetSelection()
            }

            MotionEvent.ACTION_MOVE -> {
                // A selected ball takes priority over the whole-rectangle drag.
                if (ballId > -1) {
                    //Drag the selected corner ball
                    colorBalls[ballId].setXWithOffset(x)
                    colorBalls[ballId].setYWithOffset(y)

                    //Paint the rectangle in different color for the selection
                    paint.color = Color.CYAN
                    // Ball 0 or 2 moved: ball 1 takes ball 0's x and ball 2's y, ball 3 takes ball
                    // 2's x and ball 0's y, keeping the shape a rectangle.
                    if (groupId == 1) {
                        colorBalls[1].x = colorBalls[0].x
                        colorBalls[1].y = colorBalls[2].y
                        colorBalls[3].x = colorBalls[2].x
                        colorBalls[3].y = colorBalls[0].y
                        canvas.drawRect(point1.x.toFloat(), point3.y.toFloat(), point3.x.toFloat(), point1.y.toFloat(), paint)
                    } else {
                        // Mirror case for a drag of ball 1 or 3: balls 0 and 2 are set from the
                        // corners of balls 1 and 3.
                        colorBalls[0].x = colorBalls[1].x
                        colorBalls[0].y = colorBalls[3].y
                        colorBalls[2].x = colorBalls[3].x
                        colorBalls[2].y = colorBalls[1].y
                        canvas.drawRect(point2.x.toFloat(), point4.y.toFloat(), point4.x.toFloat(), point2.y.toFloat(), paint)
                    }
                    invalidate()
                }
                else {
                    movePivot = movePivotPoint

                    // Null when ACTION_DOWN hit a ball or isSelectedToMove was false.
                    if (movePivot != null) {
                        // Each move offsets the balls from points, the corners the balls keep
                        // their positions in, by the travel since the last touch.
                        val offsetX = x - movePivot.x.toInt()
                        val offsetY = y - movePivot.y.toInt()

                        // X and Y are checked apart: if any ball fails inLimitX, only the
                        // horizontal move is skipped, and the vertical move can still apply.
                        if (colorBalls.all { ball -> ball.inLimitX(offsetX) })  {
                            colorBalls.forEachIndexed { index, ball -> ball.x = points[index].x + offsetX }
                        }

                        if (colorBalls.all { ball -> ball.inLimitY(offsetY) })  {
                            colorBalls.forEachIndexed { index, ball -> ball.y = points[index].y + offsetY }
                        }

                        // The next move measures its offset from here.
                        movePivotPoint = PointF(x.toFloat(), y.toFloat())
                        canvas.drawRect(point1.x.toFloat(), point3.y.toFloat(), point3.x.toFloat(), point1.y.toFloat(), paint)
                    }
                }

            }
        }
        invalidate()
        // True while a drag is running; returning false on ACTION_DOWN stops Android from sending
        // the rest of that gesture to this view, and the raised elevation marks the active state.
        val intersection = ballId != -1 || groupId != -1 || movePivotPoint != null
        elevation = if (intersection) 2f else 1f
        return intersection
    }

    /**
     * Places each ball on the matching corner of rect via the offset setters, using the same
     * corner order as colorBalls.
     */
    fun setRect(rect: Rect) {
        colorBalls[0].setXWithOffset(rect.left)
        colorBalls[0].setYWithOffset(rect.top)
        colorBalls[1].setXWithOffset(rect.right)
        colorBalls[1].setYWithOffset(rect.top)
        colorBalls[2].setXWithOffset(rect.right)
        colorBalls[2].setYWithOffset(rect.bottom)
        colorBalls[3].setXWithOffset(rect.left)
        colorBalls[3].setYWithOffset(rect.bottom)
        invalidate()
    }

    /**
     * Built from the diagonal balls 0 and 2 with min/max, so it stays ordered even if a drag
     * crossed them; e.g. drawn coords (300,50) and (100,200) give RectF(100, 50, 300, 200).
     */
    val selectedRectF: RectF
        get() {
            val minLeftX = min(colorBalls[0].drawnCoordX, colorBalls[2].drawnCoordX)
            val maxRightX = max(colorBalls[0].drawnCoordX, colorBalls[2].drawnCoordX)

            val minTopY = min(colorBalls[0].drawnCoordY, colorBalls[2].drawnCoordY)
            val maxBottomY = max(colorBalls[0].drawnCoordY, colorBalls[2].drawnCoordY)

            return RectF(minLeftX, minTopY, maxRightX, maxBottomY)
        }

    val selectedRect: Rect
        get() {
            val rectF = selectedRectF
            val rect = Rect()
            // roundOut floors left/top and ceils right/bottom, so the integer rect covers the
            // float one; e.g. 10.4..20.6 becomes 10..21.
            rectF.roundOut(rect)

            return rect
        }

}
