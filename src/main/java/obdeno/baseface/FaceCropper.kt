/*
 * Builds a composite face image by cutting the lips and each eye out of the source bitmap along
 * their ML Kit contours and redrawing them on a new bitmap the size of outputRect. Each feature is
 * masked on its own face-box-sized bitmap: getPathFromPointsArray gives a filled black path, and a
 * SRC_IN draw of the source then shows pixels only inside it. The three masks are then layered
 * with SRC_OVER.
 */
package obdeno.baseface

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour

import obdeno.commonvideoeditor.image.RectangleUtil

import kotlin.math.absoluteValue

class FaceCropper {
    companion object {

        private val blackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val srcInPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val srcOverPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            blackPaint.color = Color.BLACK
            srcInPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            srcOverPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }

        /**
         * The face must carry the lip and eye contours, so a face from a detector without contours
         * makes the !! below throw. The caller owns the returned bitmap, while the three masks are
         * recycled here.
         */
        fun getCroppedBitmap(src: Bitmap, face: Face, outputRect: Rect): Bitmap {

            val upperLipTop = face.getContour(FaceContour.UPPER_LIP_TOP)!!.points
            val lowerLipBottom = face.getContour(FaceContour.LOWER_LIP_BOTTOM)!!.points
            val leftEyeContour = face.getContour(FaceContour.LEFT_EYE)!!.points
            val rightEyeContour = face.getContour(FaceContour.RIGHT_EYE)!!.points

            // This is the gap between the inner edges of the eyes, in source pixels. It is read
            // before getPathFromPointsArray shifts these same point objects.
            val eyeDistance =
                (rightEyeContour.minOf { it.x } -
                        leftEyeContour.maxOf { it.x }).absoluteValue.toInt()

            val eyeBrowDistance = (upperLipTop[0].y - leftEyeContour[0].y).toInt()

            val faceRect = face.boundingBox

            val outputBounds = RectangleUtil.scaleRectByHeight(faceRect, outputRect)
            val intermediateBitmap = Bitmap.createBitmap(
                outputRect.width(),
                outputRect.height(), Bitmap.Config.ARGB_8888
            )
            val intermediateCanvas = Canvas(intermediateBitmap)

            // For example, a 400 px output over a 200 px face box gives a scale of 2.0.
            val scale = (outputRect.height().toFloat() / faceRect.height()).toDouble()

            // With eyeDistance 38 and scale 2.0 this gives 38 / 1.9 * 2.0 = 40 px. An
            // eyeBrowDistance of 60 gives 60 / 1.5 * 2.0 = 80 px.
            val toContourPixels = (eyeDistance / 1.9 * scale).toInt()
            val toBrowsPixels = (eyeBrowDistance / 1.5 * scale).toInt()

            val croppedLipsFace = Bitmap.createBitmap(
                faceRect.width(),
                faceRect.height(), Bitmap.Config.ARGB_8888
            )

            val croppedLipsCanvas = Canvas(croppedLipsFace)
            // The top edge of the upper lip followed by the bottom edge of the lower lip forms one
            // loop around the mouth.
            val croppedLipsPath = getPathFromPointsArray(
                (upperLipTop + lowerLipBottom).toMutableList(),
                faceRect.top, faceRect.left
            )

            croppedLipsCanvas.drawPath(croppedLipsPath, blackPaint)
            // A fresh canvas clips to its whole bitmap, so the face box of src maps 1:1 onto this
            // same-sized mask.
            croppedLipsCanvas.drawBitmap(
                src,
                faceRect,
                croppedLipsCanvas.clipBounds,
                srcInPaint
            )

            val croppedLeftEyeFace = Bitmap.createBitmap(
                faceRect.width(),
                faceRect.height(), Bitmap.Config.ARGB_8888
            )

            val croppedLeftEyeCanvas = Canvas(croppedLeftEyeFace)
            val leftEyePath = getPathFromPointsArray(leftEyeContour, faceRect.top, faceRect.left)

            croppedLeftEyeCanvas.drawPath(leftEyePath, blackPaint)
            croppedLeftEyeCanvas.drawBitmap(
                src,
                faceRect,
                croppedLeftEyeCanvas.clipBounds,
                srcInPaint
            )

            val croppedRightEyeFace = Bitmap.createBitmap(
                faceRect.width(),
                faceRect.height(), Bitmap.Config.ARGB_8888
            )

            val croppedRightEyeCanvas = Canvas(croppedRightEyeFace)
            val rightEyePath = getPathFromPointsArray(rightEyeContour, faceRect.top, faceRect.left)

            croppedRightEyeCanvas.drawPath(rightEyePath, blackPaint)
            croppedRightEyeCanvas.drawBitmap(
                src,
                faceRect,
                croppedRightEyeCanvas.clipBounds,
                srcInPaint
            )

            // The left eye's rect moves right and the right eye's rect moves left by
            // toContourPixels, and both move down by toBrowsPixels.
            val upperLeftContour = RectangleUtil.scaleRectCentered(outputBounds)!!.also { it.offset(toContourPixels, toBrowsPixels) }
            val upperRightContour = RectangleUtil.scaleRectCentered(outputBounds)!!.also { it.offset(-toContourPixels, toBrowsPixels) }

            // With SRC_OVER, the eyes drawn after the lips cover them where they overlap.
            intermediateCanvas.drawBitmap(croppedLipsFace, null, outputBounds, srcOverPaint)
            intermediateCanvas.drawBitmap(croppedLeftEyeFace, null, upperLeftContour, srcOverPaint)
            intermediateCanvas.drawBitmap(croppedRightEyeFace, null, upperRightContour, srcOverPaint)

            croppedLeftEyeFace.recycle()
            croppedRightEyeFace.recycle()
            croppedLipsFace.recycle()
            return intermediateBitmap
        }

        // Moves the points into face box coordinates and builds a smoothed closed path through them
        private fun getPathFromPointsArray(points: MutableList<PointF>, top: Int, left: Int): Path {

            // The PointF objects are changed in place, so the caller's contour points end up in
            // face-box coordinates.
            points.forEach {

                it.x -= left
                it.y -= top
            }

            // Repeating the first two points lets the curve wrap around. For A,B,C the list
            // becomes A,B,C,A,B, and the loop ends midway between C and A.
            points.add(points[0])
            points.add(points[1])

            val path = Path()

            path.moveTo(points[0].x, points[0].y)

            for (i in 1 until points.size - 2) {
                val halfX = (points[i].x + points[i + 1].x) / 2
                val halfY = (points[i].y + points[i + 1].y) / 2

                path.quadTo(points[i].x, points[i].y, halfX, halfY)
            }

            return path
        }
    }
}
