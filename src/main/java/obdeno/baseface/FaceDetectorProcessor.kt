/*
 * Adapts an ML Kit FaceDetector to VisionProcessorBase. The detector is built from the given
 * options in init, and detectInImage passes each InputImage to it. Successful results go straight
 * to onSuccessCallback together with the camera bitmap, while failures are only logged.
 */
package obdeno.baseface

import android.graphics.Bitmap
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

import obdeno.basemlkit.mlkit.VisionProcessorBase
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay

class FaceDetectorProcessor(
    options: FaceDetectorOptions,
    private val onSuccessCallback: (faces: List<Face>, originalCameraImage: Bitmap?) -> Unit
) : VisionProcessorBase<List<Face>>() {
    private val detector: FaceDetector

    /**
     * The base stop runs before the detector is closed.
     */
    override fun stop() {
        super.stop()
        detector.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Face>> {
        return detector.process(image)
    }

    /**
     * The overlay is not used here; only the faces and the camera bitmap reach the callback.
     */
    override fun onSuccess(
        result: List<Face>,
        graphicOverlay: GraphicOverlay?,
        originalCameraImage: Bitmap?
    ) {
        onSuccessCallback(result, originalCameraImage)
    }

    override fun onFailure(e: Exception) {
        Log.e(TAG, "Face detection failed $e")
    }

    companion object {
        private const val TAG = "FaceDetectorProcessor"
    }

    init {
        detector = FaceDetection.getClient(options)
    }
}
