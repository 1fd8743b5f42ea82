// Stand-in for ML Kit's FaceDetector: real detection with OpenCV Haar cascades (opencv-data's files).
// process() runs synchronously and returns a completed Task.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.Image;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class FaceDetector {
    private static final String CASCADES = "/usr/share/opencv4/haarcascades/";
    private static final int ROI = 192; // faces are scaled to this size so eyes and mouth exceed the cascade windows
    private static CascadeClassifier face, eye, smile;

    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) { this.options = options; }

    /** Loads OpenCV once per classloader (each Robolectric sandbox has its own). */
    private static synchronized void load() {
        if (face != null) return;
        nu.pattern.OpenCV.loadLocally();
        eye = new CascadeClassifier(CASCADES + "haarcascade_eye.xml");
        smile = new CascadeClassifier(CASCADES + "haarcascade_smile.xml");
        face = new CascadeClassifier(CASCADES + "haarcascade_frontalface_default.xml");
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) return Tasks.forException(new MlKitException("Detector is closed"));
        load();
        Mat gray = gray(image);
        Imgproc.equalizeHist(gray, gray);
        int min = Math.max(1, Math.round(options.minFaceSize * gray.cols()));
        MatOfRect found = new MatOfRect();
        face.detectMultiScale(gray, found, 1.1, 3, 0, new Size(min, min), new Size());
        List<Face> faces = new ArrayList<>();
        for (Rect r : found.toArray()) {
            Face f = new Face(new android.graphics.Rect(r.x, r.y, r.x + r.width, r.y + r.height));
            // Every face gets contours here; ML Kit gives contours only to the most prominent
            // face.
            if (options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL) {
                Mat roi = new Mat();
                Imgproc.resize(gray.submat(r), roi, new Size(ROI, ROI));
                double s = (double) ROI / r.width;
                // Eyes in the upper half; LEFT_EYE is the one on the image's left.
                f.putContour(FaceContour.LEFT_EYE, arc(largest(eye, roi, new Rect(0, 0, ROI / 2, ROI / 2)), r, s, 0.25, 0, 2 * Math.PI * 15 / 16, 16));
                f.putContour(FaceContour.RIGHT_EYE, arc(largest(eye, roi, new Rect(ROI / 2, 0, ROI / 2, ROI / 2)), r, s, 0.25, 0, 2 * Math.PI * 15 / 16, 16));
                // Mouth in the lower part: top outline left to right, bottom outline right to left.
                Rect mouth = largest(smile, roi, new Rect(0, ROI * 5 / 8, ROI, ROI * 3 / 8));
                // 9 points here; ML Kit's upper-lip-top contour has 11.
                f.putContour(FaceContour.UPPER_LIP_TOP, arc(mouth, r, s, 0.5, Math.PI, 2 * Math.PI, 9));
                f.putContour(FaceContour.LOWER_LIP_BOTTOM, arc(mouth, r, s, 0.5, 0, Math.PI, 9));
            }
            faces.add(f);
        }
        return Tasks.forResult(faces);
    }

    public void close() { closed = true; }

    /** Grey levels of the upright image: a bitmap's 0.299 R + 0.587 G + 0.114 B, or a camera frame's Y plane. */
    private static Mat gray(InputImage image) {
        Bitmap b = image.getBitmapInternal();
        Image media = image.getMediaImage();
        int w = b != null ? b.getWidth() : media.getWidth(), h = b != null ? b.getHeight() : media.getHeight();
        byte[] g = new byte[w * h];
        if (b != null) {
            int[] px = new int[w * h];
            b.getPixels(px, 0, w, 0, 0, w, h);
            for (int i = 0; i < px.length; i++)
                g[i] = (byte) (0.299 * (px[i] >> 16 & 255) + 0.587 * (px[i] >> 8 & 255) + 0.114 * (px[i] & 255) + 0.5);
        } else {
            Image.Plane y = media.getPlanes()[0];
            ByteBuffer buf = y.getBuffer();
            for (int row = 0; row < h; row++) {
                buf.position(row * y.getRowStride());
                buf.get(g, row * w, w);
            }
        }
        Mat m = new Mat(h, w, CvType.CV_8UC1);
        m.put(0, 0, g);
        int rot = image.getRotationDegrees();
        if (rot == 0) return m;
        Mat upright = new Mat();
        Core.rotate(m, upright, rot == 90 ? Core.ROTATE_90_CLOCKWISE : rot == 180 ? Core.ROTATE_180 : Core.ROTATE_90_COUNTERCLOCKWISE);
        return upright;
    }

    /** The largest box the cascade finds inside area of roi, in roi coordinates, or null. */
    private static Rect largest(CascadeClassifier cascade, Mat roi, Rect area) {
        MatOfRect found = new MatOfRect();
        cascade.detectMultiScale(roi.submat(area), found, 1.1, 3, 0, new Size(), new Size());
        Rect best = null;
        for (Rect r : found.toArray()) if (best == null || r.area() > best.area()) best = r;
        if (best != null) { best.x += area.x; best.y += area.y; }
        return best;
    }

    /**
     * n points from angle t0 to t1 on the ellipse centred in box (roi coordinates) with half-width box.width / 2
     * and half-height box.height * ry, mapped back to image coordinates of face r; null when box is null.
     */
    private static FaceContour arc(Rect box, Rect r, double s, double ry, double t0, double t1, int n) {
        if (box == null) return null;
        double cx = r.x + (box.x + box.width / 2.0) / s, cy = r.y + (box.y + box.height / 2.0) / s;
        double a = box.width / 2.0 / s, b = box.height * ry / s;
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double t = t0 + (t1 - t0) * i / (n - 1);
            points.add(new PointF((float) (cx + a * Math.cos(t)), (float) (cy + b * Math.sin(t))));
        }
        return new FaceContour(points);
    }
}
