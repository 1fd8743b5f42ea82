/*
 * Holds one face crop, its rectangle on the frame, and its chosen blur settings.
 */
package obdeno.blurface.recyclerview

import android.graphics.Bitmap
import android.graphics.RectF

data class BlurFaceItem(
    val faceBitmap: Bitmap,
    val translatedFaceRectangle: RectF,
    var intensityIndex: Int = 0,
    var blurMode: BlurMode = BlurMode.NONE
)
