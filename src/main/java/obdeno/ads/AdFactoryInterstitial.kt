/*
 * Holds one loaded interstitial ad in the shared mInterstitialAd slot and shows it on demand.
 * loadInterstitial fills the slot asynchronously. showInterstitialAd uses the ad on the UI thread,
 * then clears the slot and loads again once the ad is dismissed. shouldShowInterstitial keeps a
 * count in shared preferences to decide when a show is due. getInterstitialAdUnitId must be
 * assigned before any load, and isAdFree set to true stops both loading and showing.
 */
package obdeno.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import obdeno.basesettings.AppSharedPref

class AdFactoryInterstitial {
    companion object {
        internal var mInterstitialAd: InterstitialAd? = null
        var isAdFree: Boolean? = null
        lateinit var getInterstitialAdUnitId: () -> String


        /**
         * Only true stops the request; a null flag counts as not ad-free.
         */
        fun loadInterstitial(context: Context) {

            if (isAdFree == true)
                return

            val adRequest = AdRequest.Builder().build()

            InterstitialAd.load(
                context, getInterstitialAdUnitId(), adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Firebase.crashlytics.recordException(Exception("Ad not loaded: ${adError.message}"))
                        mInterstitialAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Firebase.analytics.logEvent("interstitial_ad_loaded", Bundle())
                        mInterstitialAd = interstitialAd
                    }
                }
            )
        }

        /**
         * Each call raises the stored count before reading it. With rateLimit 2, counts 1, 2 and 3
         * return false and counts 4 and 6 return true. A rateLimit of zero throws, since the
         * remainder divides by it.
         */
        fun shouldShowInterstitial(context: Context, rateLimit : Int) : Boolean
        {
            AppSharedPref.increaseInterstitialCount(context)
            val interstitialCount = AppSharedPref.getInterstitialCount(context)
            return interstitialCount >= 3 && interstitialCount % rateLimit == 0
        }

        fun showInterstitialAd(activity: Activity) {

            // The flag check and the use of the ad both run on the activity's UI thread.
            activity.runOnUiThread {

                if (isAdFree == true)
                    return@runOnUiThread

                if (mInterstitialAd != null) {
                    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Firebase.analytics.logEvent("ad_was_dismissed", Bundle())
                            // An interstitial can be shown only once, so the slot is cleared and a
                            // fresh load starts.
                            mInterstitialAd = null
                            activity.runOnUiThread {
                                loadInterstitial(activity)
                            }
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Firebase.crashlytics.recordException(Exception("Ad failed to show: ${adError.message}"))

                            mInterstitialAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                            Firebase.analytics.logEvent("ad_showed_fullscreen_content", Bundle())
                        }
                    }

                    mInterstitialAd?.show(activity)
                    Firebase.analytics.logEvent("interstitial_ad_shown", Bundle())
                } else {
                    val exception = Exception("Interstitial ad is not loaded")
                    Firebase.crashlytics.recordException(exception)
                    // With no ad ready, the miss is recorded and a load starts so a later call can
                    // show one.
                    loadInterstitial(activity)
                }
            }
        }
    }
}
