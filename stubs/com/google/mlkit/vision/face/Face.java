// Stand-in for an ML Kit face: bounding box and the contours the stand-in found (others are null).
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import java.util.HashMap;
import java.util.Map;

public class Face {
    private final Rect boundingBox;
    private final Map<Integer, FaceContour> contours = new HashMap<>();

    Face(Rect boundingBox) { this.boundingBox = boundingBox; }

    void putContour(int type, FaceContour contour) { contours.put(type, contour); }

    public Rect getBoundingBox() { return boundingBox; }

    public FaceContour getContour(int type) { return contours.get(type); }
}
