/*
 * Outlines a face rectangle on the overlay with a 10-pixel black stroke.
 */
package obdeno.blurface.graphic

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import obdeno.basemlkit.mlkit.graphic.GraphicOverlay

class FaceRectGraphic(
    overlay: GraphicOverlay,
    private val faceRect: Rect
) : GraphicOverlay.Graphic(overlay) {
    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 10f
        color = Color.BLACK
    }

    override fun draw(canvas: Canvas?) {
        // The rectangle is drawn in the coordinates it was given, with no translation.
        canvas?.drawRect(faceRect, paint)
    }
}
