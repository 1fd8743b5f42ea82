// Stand-in for the Google Mobile Ads interstitial: load succeeds (callback posted to the main looper);
// show() runs shown then dismissed at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The ad unit id and request are ignored, unlike Google's, whose load can fail.
 */
public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    public void show(Activity activity) {
        FullScreenContentCallback c = fullScreenContentCallback;
        // Without a callback nothing happens, unlike Google's ad, which still shows.
        if (c == null) return;
        c.onAdShowedFullScreenContent();
        c.onAdDismissedFullScreenContent();
    }
}
