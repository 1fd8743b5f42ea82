package obdeno.basemlkit.mlkit

import android.graphics.Bitmap
import com.google.mlkit.common.MlKitException
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay

/** An interface to process the input camera frame and perform detection on it. */
interface VisionImageProcessor {

    /** Processes a bitmap. */
    fun processBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay?)

    /** Processes a camera frame and calls [onComplete] once detection has finished. */
    @Throws(MlKitException::class)
    fun processImageProxy(image: ImageProxyWrapper, graphicOverlay: GraphicOverlay?, onComplete:() -> Unit)

    /** Stops the processor from doing further processing. */
    fun stop()
}
