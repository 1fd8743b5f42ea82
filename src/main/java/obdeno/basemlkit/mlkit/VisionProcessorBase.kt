/*
 * Runs a subclass's detector on a bitmap or camera frame and hands the outcome to its handlers.
 * Both entry points go through requestDetectInImage, which calls detectInImage and attaches
 * success and failure listeners that run on a ScopedExecutor over the main-thread executor. stop()
 * shuts that executor down and sets a flag that makes later frame requests return early.
 */
package obdeno.basemlkit.mlkit

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import obdeno.basemlkit.mlkit.graphic.CameraImageGraphic
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay
import obdeno.basesettings.AppSharedPref

/**
 * Abstract base class for ML Kit frame processors. Subclasses need to implement [onSuccess] to
 * define what they want to do with the detection results and [detectInImage] to specify the detector
 * object.
 */
abstract class VisionProcessorBase<T>() :
    VisionImageProcessor {

    private val executor: ScopedExecutor = ScopedExecutor(TaskExecutors.MAIN_THREAD)
    private var isShutdown = false

    override fun processBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay?) {
        // A null bitmap throws here; bitmaps are treated as upright, so rotation is 0.
        val image = InputImage.fromBitmap(bitmap!!, 0)
        requestDetectInImage(image, graphicOverlay, bitmap)
    }

    override fun processImageProxy(image: ImageProxyWrapper, graphicOverlay: GraphicOverlay?, onComplete:() -> Unit) {
        // After stop(), frames return without detection and onComplete is never called for them.
        if (isShutdown) {
            return
        }

        // onComplete fires whether detection succeeds or fails.
        requestDetectInImage(
            image.inputImage,
            graphicOverlay,
            image.bitmap
        ).addOnCompleteListener { onComplete() }
    }

    private fun requestDetectInImage(
        image: InputImage, graphicOverlay: GraphicOverlay?,
        originalCameraImage: Bitmap?
    ): Task<T> {
        return detectInImage(image)
            .addOnSuccessListener(executor) { results: T ->
                graphicOverlay?.clear()
                // When the preview preference is on, the camera image is added before onSuccess
                // draws its results.
                if (graphicOverlay != null)  {
                    if (AppSharedPref.isGraphicPreview(graphicOverlay.context)) {
                        graphicOverlay.add(CameraImageGraphic(graphicOverlay, originalCameraImage))
                    }
                }
                onSuccess(results, graphicOverlay, originalCameraImage)
                graphicOverlay?.postInvalidate()
            }
            .addOnFailureListener(executor) { e: java.lang.Exception ->
                graphicOverlay?.clear()
                // Failure still clears and redraws the overlay, then passes the exception to
                // onFailure.
                graphicOverlay?.postInvalidate()
                e.printStackTrace()
                onFailure(e)
            }
    }

    override fun stop() {
        executor.shutdown()
        isShutdown = true
    }

    protected abstract fun detectInImage(image: InputImage): Task<T>

    protected abstract fun onSuccess(
        results: T,
        graphicOverlay: GraphicOverlay?,
        originalCameraImage: Bitmap?
    )

    protected abstract fun onFailure(e: Exception)
}
