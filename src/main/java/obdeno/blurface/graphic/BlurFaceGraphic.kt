/*
 * Draws one face region onto a GraphicOverlay canvas, rendered according to the item's blur mode.
 * Each draw call derives a new bitmap from faceBitmap: pixelated, blurred, filled black, or left
 * unchanged. That bitmap is then stretched into translatedFaceRectangle.
 */
package obdeno.blurface.graphic

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import obdeno.basemlkit.mlkit.graphic.GraphicOverlay
import obdeno.blurface.recyclerview.BlurFaceItem
import obdeno.blurface.recyclerview.BlurMode
import obdeno.commonvideoeditor.image.BitmapUtil
import obdeno.commonvideoeditor.image.BlurUtil

class BlurFaceGraphic(
    overlay: GraphicOverlay,
    private val blurFaceItem: BlurFaceItem
) : GraphicOverlay.Graphic(overlay) {
    private val srcOverPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        srcOverPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    private val paint: Paint = Paint()
    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas?) {
        val image = when(blurFaceItem.blurMode) {
            BlurMode.PIXELATE_LIGHT -> {
                // Scales with face width: a 300 px face gives 30.
                val sampleSize = blurFaceItem.translatedFaceRectangle.width() / 10f
                BitmapUtil.pixelateBitmap(blurFaceItem.faceBitmap, sampleSize)
            }
            BlurMode.PIXELATE_HARD -> {
                // A divisor of 30 gives fewer samples than the light mode, so coarser blocks; a
                // 300 px face gives 10.
                val sampleSize = blurFaceItem.translatedFaceRectangle.width() / 30f
                BitmapUtil.pixelateBitmap(blurFaceItem.faceBitmap, sampleSize)
            }
            BlurMode.BLUR_LIGHT -> {
                // Same call as BLUR_HARD but with 22 instead of 66 as its last argument.
                BlurUtil.fastBlur(blurFaceItem.faceBitmap, 1f, 22)!!
            }
            BlurMode.BLUR_HARD -> {
                BlurUtil.fastBlur(blurFaceItem.faceBitmap, 1f, 66)!!
            }
            BlurMode.BLACK -> {
                // The box returned by getBitmapBox for the face bitmap is filled with black,
                // hiding the face completely.
                BitmapUtil.drawColorBitmap(BitmapUtil.getBitmapBox(blurFaceItem.faceBitmap), Color.BLACK)
            }
            else -> {
                // Any other mode draws the face bitmap as is.
                blurFaceItem.faceBitmap
            }
        }
        // A null source rect draws the whole bitmap, scaled to the destination rectangle.
        canvas?.drawBitmap(image, null, blurFaceItem.translatedFaceRectangle, srcOverPaint)
    }
}
