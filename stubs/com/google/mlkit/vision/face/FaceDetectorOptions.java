// Stand-in for ML Kit's FaceDetectorOptions: the OpenCV stand-in uses contour mode and minimum face size;
// performance, landmark, classification and tracking settings are accepted and ignored.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1;

    final int contourMode;
    /** Smallest face to find, as a fraction of the image width. */
    final float minFaceSize;

    private FaceDetectorOptions(int contourMode, float minFaceSize) {
        this.contourMode = contourMode;
        this.minFaceSize = minFaceSize;
    }

    public static class Builder {
        private int contourMode = CONTOUR_MODE_NONE;
        private float minFaceSize = 0.1f;

        public Builder setPerformanceMode(int mode) { return this; }

        public Builder setContourMode(int mode) { contourMode = mode; return this; }

        public Builder setLandmarkMode(int mode) { return this; }

        public Builder setClassificationMode(int mode) { return this; }

        public Builder enableTracking() { return this; }

        public Builder setMinFaceSize(float size) { minFaceSize = size; return this; }

        public FaceDetectorOptions build() { return new FaceDetectorOptions(contourMode, minFaceSize); }
    }
}
