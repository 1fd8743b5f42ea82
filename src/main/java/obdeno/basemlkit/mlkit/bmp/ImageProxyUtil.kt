/*
 * Wraps a media Image into an ImageProxyWrapper, building the ML Kit input with the given rotation
 * and leaving the bitmap null.
 */
package obdeno.basemlkit.mlkit.bmp

import android.media.Image
import com.google.mlkit.vision.common.InputImage
import obdeno.basemlkit.mlkit.ImageProxyWrapper

class ImageProxyUtil {

    companion object {

        fun imageProxyToWrapper(image: Image, width: Int, height: Int, rotation: Int) = ImageProxyWrapper(
            InputImage.fromMediaImage(
                image,
                rotation
            ),
            rotationDegrees = rotation,
            width = width,
            height = height
        )
    }
}
