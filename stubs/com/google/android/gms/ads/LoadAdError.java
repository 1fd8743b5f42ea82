// Stand-in for the Google Mobile Ads load error (never produced: stand-in loads succeed).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) { super(message); }
}
