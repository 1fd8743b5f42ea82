/*
 * Keeps at most one face detection processor at a time and forwards camera frames or bitmaps to
 * it. One of the three init methods must run before any analyze call. Each init method picks a
 * preset from CustomFaceDetectorOptions and installs a new FaceDetectorProcessor with the caller's
 * callback, after stopping any processor already held.
 */
package obdeno.baseface

import android.graphics.Bitmap
import android.util.Log

import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetectorOptions

import obdeno.basemlkit.mlkit.ImageProxyWrapper
import obdeno.basemlkit.mlkit.VisionImageProcessor
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay

class FaceImageProcessor {

    private var imageProxyProcessor: VisionImageProcessor? = null

    fun initContourProcessor(onFaces: (faces: List<Face>, originalCameraImage: Bitmap?) -> Unit) {
        initImageProxyProcessor(CustomFaceDetectorOptions.contourOptions, onFaces)
    }

    fun initSimpleDetectProcessor(onFaces: (faces: List<Face>, originalCameraImage: Bitmap?) -> Unit) {
        initImageProxyProcessor(CustomFaceDetectorOptions.simpleDetectOptions, onFaces)
    }

    fun initSimpleAccurateProcessor(onFaces: (faces: List<Face>, originalCameraImage: Bitmap?) -> Unit) {
        initImageProxyProcessor(CustomFaceDetectorOptions.simpleSmallAndAccurateOptions, onFaces)
    }

    private fun initImageProxyProcessor(
        options: FaceDetectorOptions,
        callback: (faces: List<Face>, originalCameraImage: Bitmap?) -> Unit
    ) {

        // Stopping the old processor first closes its detector before the reference to it is
        // dropped.
        imageProxyProcessor?.stop()
        imageProxyProcessor = FaceDetectorProcessor(options, callback)
    }

    /**
     * If no init method has run, the !! throws a NullPointerException that is not caught here,
     * because only MlKitException is logged and swallowed. This method never calls onComplete
     * itself.
     */
    fun analyzeImageProxy(imageProxy: ImageProxyWrapper, graphicOverlay: GraphicOverlay?, onComplete: () -> Unit) {

        try {
            imageProxyProcessor!!.processImageProxy(imageProxy, graphicOverlay, onComplete)
        } catch (e: MlKitException) {

            Log.e("FACE_CAMERA_MANAGER", "MlKit Exception", e)
        }
    }

    fun analyzeBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay?) {

        try {
            imageProxyProcessor!!.processBitmap(bitmap, graphicOverlay)
        } catch (e: MlKitException) {

            Log.e("FACE_CAMERA_MANAGER", "MlKit Exception", e)
        }
    }

    /**
     * This does nothing if no init method has run. The stopped processor stays assigned until the
     * next init replaces it.
     */
    fun destroyProcessor() {

        imageProxyProcessor?.run { stop() }
    }
}
