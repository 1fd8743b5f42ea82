// Stand-in for ML Kit's FaceDetection entry point (detectors run on OpenCV, see FaceDetector).
package com.google.mlkit.vision.face;

public class FaceDetection {
    private FaceDetection() {}

    public static FaceDetector getClient(FaceDetectorOptions options) { return new FaceDetector(options); }
}
