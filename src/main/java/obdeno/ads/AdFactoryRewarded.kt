/*
 * Keeps at most one rewarded ad in shared companion-object state, loading it once and showing it
 * when a caller asks. A new load starts only when no ad is held and none is loading.
 * showRewardedAd installs an onAdLoaded action that shows the ad. That action runs at once if an
 * ad is already held, or when a pending load finishes. Load failures reach the caller's onSuccess
 * as false. After dismissal or a failed show, the ad is dropped and another is preloaded. The
 * callbacks are shared, so a later showRewardedAd call replaces the ones set by an earlier call.
 */
package obdeno.ads

import android.app.Activity
import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class AdFactoryRewarded {
    companion object {
        /**
         * This is read on every load, so it must be assigned before initAndLoadAds or
         * showRewardedAd runs, or Kotlin throws UninitializedPropertyAccessException.
         */
        lateinit var getRewardedAdUnitId: () -> String
        /**
         * Only true disables ads; null and false both let ads load and show.
         */
        var isAdFree: Boolean? = null

        private var loadedRewardedAd: RewardedAd? = null
        private var onAdLoaded: () -> Unit = {}
        private var onAdLoadFailed: (Boolean?) -> Unit = {}
        /**
         * The reward callback sets this to true before dismissal, which lets the dismissal handler
         * tell a watched ad from a cancelled one.
         */
        private var finishedWatching = false
        /**
         * Keeps a second load from starting while one is in flight; both load callbacks clear it.
         */
        private var isAdLoading: Boolean = false

        /**
         * If [isAdFree] is not true, then initialise ad sdk and preLoad ad
         */
        fun initAndLoadAds(activity: Activity) {
            if (isAdFree != true) {
                // Loading waits for the SDK initialization callback.
                MobileAds.initialize(activity) {
                    loadRewardAd(activity)
                }
            }
        }

        fun preLoadAdIfNeeded(activity: Activity, onLoadFailed: (Boolean?) -> Unit = {}) {
            if (isAdFree != true && loadedRewardedAd == null && !isAdLoading) {
                // Clears any earlier show action so a background preload does not show the ad when
                // it arrives.
                onAdLoaded = {}
                loadRewardAd(activity, onLoadFailed)
            }
        }

        private fun loadRewardAd(activity: Activity, onLoadFailed: (Boolean?) -> Unit = {}) {
            // initAndLoadAds reaches this without checking isAdLoading, so the guard is repeated
            // here.
            if (isAdLoading || isAdFree == true) return
            isAdLoading = true
            onAdLoadFailed = onLoadFailed
            RewardedAd.load(
                activity,
                getRewardedAdUnitId(),
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Firebase.crashlytics.recordException(Exception("Ad not loaded: ${adError.message}"))
                        loadedRewardedAd = null
                        isAdLoading = false
                        // Passes false so a showRewardedAd caller sees the load failure through
                        // its onSuccess callback, also when it joined a load already in flight.
                        onAdLoadFailed.invoke(false)
                    }

                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        Firebase.analytics.logEvent("rewarded_ad_loaded", bundleOf())
                        loadedRewardedAd = rewardedAd
                        isAdLoading = false
                        // This runs whatever onAdLoaded holds now: nothing after a plain preload,
                        // or the show action set by showRewardedAd.
                        onAdLoaded.invoke()
                    }
                })
        }

        fun showRewardedAd(
            activity: Activity,
            onSuccess: (Boolean?) -> Unit,
            onFail: () -> Unit
        ) {
            // If ad is free, we can return successfully immediately
            if (isAdFree == true) {
                // null tells the caller that no ad was shown.
                onSuccess.invoke(null)
                return
            }

            // The caller's onSuccess doubles as the failure callback, receiving false if loading
            // fails; it also replaces the callback of a preload already in flight.
            preLoadAdIfNeeded(activity, onSuccess)
            onAdLoadFailed = onSuccess

            // This must be assigned after preLoadAdIfNeeded, because that call resets onAdLoaded
            // to an empty action.
            onAdLoaded = {
                loadedRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        Firebase.analytics.logEvent("rewarded_ad_showed", bundleOf())
                        finishedWatching = false
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Firebase.crashlytics.recordException(
                            Exception("onAdFailedToShowFullScreenContent: ${adError.message}")
                        )
                        // Clearing the ad lets preLoadAdIfNeeded pass its null check and start a
                        // fresh load.
                        loadedRewardedAd = null
                        preLoadAdIfNeeded(activity)
                        onFail.invoke()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        if (!finishedWatching) {
                            // User closed the ad before earning the reward
                            Firebase.analytics.logEvent("rewarded_ad_cancelled", bundleOf())
                            onFail.invoke()
                        } else
                            Firebase.analytics.logEvent("rewarded_ad_watched", bundleOf())
                        // Each ad is shown at most once; clearing it here lets the next preload
                        // run.
                        loadedRewardedAd = null
                        preLoadAdIfNeeded(activity)
                    }
                }
                loadedRewardedAd?.show(activity) { rewardItem ->
                    Firebase.analytics.logEvent("rewarded_ad_rewarded", bundleOf())
                    finishedWatching = true
                    // The caller gets true on reward. Dismissal then logs the watch and does not
                    // call onFail.
                    onSuccess.invoke(true)
                }
            }
            // Example: if the ad is already held, it shows now. If it is still loading, the show
            // action runs from the load callback instead.
            if (loadedRewardedAd != null)
                onAdLoaded.invoke()
        }
    }
}
