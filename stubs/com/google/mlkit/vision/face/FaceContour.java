// Stand-in for an ML Kit face contour: points in image coordinates.
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import java.util.List;

public class FaceContour {
    public static final int LEFT_EYE = 6;
    public static final int RIGHT_EYE = 7;
    public static final int UPPER_LIP_TOP = 8;
    public static final int LOWER_LIP_BOTTOM = 11;

    private final List<PointF> points;

    FaceContour(List<PointF> points) { this.points = points; }

    public List<PointF> getPoints() { return points; }
}
