// Stand-in for the Google Mobile Ads rewarded ad: load succeeds, or fails for an empty ad unit id
// (callback posted to the main looper); show() runs shown, the reward, then dismissed at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
            else callback.onAdLoaded(new RewardedAd());
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback c = fullScreenContentCallback;
        if (c != null) c.onAdShowedFullScreenContent();
        // Always rewards here; the SDK rewards only after the user watches enough.
        listener.onUserEarnedReward(new RewardItem());
        if (c != null) c.onAdDismissedFullScreenContent();
    }
}
