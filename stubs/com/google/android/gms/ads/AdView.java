// Stand-in for the Google Mobile Ads banner: a plain View sized by its AdSize that draws an "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

/**
 * The size is taken from AdSize in dp times screen density, and 0 by 0 until one is set.
 */
public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; requestLayout(); }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /** No server: the placeholder is the loaded ad. */
    public void loadAd(AdRequest request) {
        // There is no check that size and unit id are set, whereas Google's AdView throws
        // IllegalStateException.
        Log.i("AdView", "loadAd " + adUnitId);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float d = getResources().getDisplayMetrics().density;
        int w = adSize == null ? 0 : Math.round(adSize.getWidth() * d);
        int h = adSize == null ? 0 : Math.round(adSize.getHeight() * d);
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), stroke = 2 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFE082);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFF3E2723);
        canvas.drawRect(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(h / 2);
        canvas.drawText("Ad", w / 2, h * 0.68f, paint);
    }
}
