package obdeno.basemlkit.mlkit.graphic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

/** Draws the camera image under the other graphics, mapped as the overlay maps its source. */
class CameraImageGraphic(overlay: GraphicOverlay, private val bitmap: Bitmap?) : GraphicOverlay.Graphic(overlay) {

    override fun draw(canvas: Canvas?) {
        if (canvas == null || bitmap == null) return
        // The whole image rect is mapped with the same scale and offsets as the other graphics, so
        // it lines up with them.
        val dst = overlay.translateToGraphic(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()))
        canvas.save()
        // The full image is centred, so its rect stays put; only the content is mirrored.
        if (overlay.isImageFlipped) canvas.scale(-1f, 1f, overlay.width / 2f, 0f)
        canvas.drawBitmap(bitmap, null, dst, null)
        // Undoes the mirror so later graphics draw unflipped.
        canvas.restore()
    }
}
