// Stand-in for the Google Mobile Ads AdRequest (no targeting: nothing is sent anywhere).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
