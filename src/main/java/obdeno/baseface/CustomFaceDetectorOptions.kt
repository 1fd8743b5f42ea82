/*
 * Holds three shared ML Kit face detector presets, built once in the companion object. None of
 * them detects landmarks or classifies faces, and all of them turn on tracking. They differ in
 * speed mode, in whether face contours are produced, and in the smallest face they accept, given
 * as a fraction of the image. Only contourOptions yields the contours that FaceCropper reads.
 */
package obdeno.baseface

import com.google.mlkit.vision.face.FaceDetectorOptions

class CustomFaceDetectorOptions {

    /**
     * The values are built when the companion is first used, and every processor that reads them
     * shares the same instances.
     */
    companion object {

        // Real-time contour detection
        val contourOptions: FaceDetectorOptions = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .setMinFaceSize(0.15f)
            .build()

        // Real-time simple detection without contours
        val simpleDetectOptions: FaceDetectorOptions = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .setMinFaceSize(0.15f)
            .build()

        // Accurate simple detection of small faces
        val simpleSmallAndAccurateOptions: FaceDetectorOptions = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .setMinFaceSize(0.025f)
            .build()
    }
}
