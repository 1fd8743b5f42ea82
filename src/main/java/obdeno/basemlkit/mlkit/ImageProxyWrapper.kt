/*
 * Bundles an ML Kit input image with an optional bitmap, rotation and frame dimensions.
 */
package obdeno.basemlkit.mlkit

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage

data class ImageProxyWrapper(
    val inputImage: InputImage,
    var bitmap: Bitmap? = null,
    val rotationDegrees: Int,
    val width: Int,
    val height: Int
)
