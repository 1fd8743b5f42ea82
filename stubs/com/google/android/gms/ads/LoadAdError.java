// Stand-in for the Google Mobile Ads load error (a rewarded load with an empty ad unit id gets one).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) { super(message); }
}
