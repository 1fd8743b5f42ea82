/*
 * Builds adaptive Google Mobile Ads banners sized to the screen width or to a given width. Callers
 * assign getBannerAdUnit before the first createFragmentBanner call. When isAdFree is true, no
 * banner is made; otherwise createBanner makes an AdView, sizes it through getAdSize and starts
 * its load before returning it.
 */
package obdeno.ads

import android.app.Activity
import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AdFactoryBanner {

    companion object {
        var isAdFree: Boolean? = null
        lateinit var getBannerAdUnit: () -> String

        fun createFragmentBanner(activity: Activity, customWidth: Int? = null) : View? {
            if (isAdFree == true)
                return null

            return createBanner(activity, getBannerAdUnit(), customWidth)
        }

        private fun createBanner(activity: Activity, adUnitId: String, customWidth: Int?): AdView {
            val adView = AdView(activity)
            adView.setAdSize(getAdSize(activity, customWidth))
            adView.setAdUnitId(adUnitId)

            adView.loadAd(AdRequest.Builder().build())
            return adView
        }

        private fun getAdSize(activity: Activity, customWidth: Int?): AdSize {
            val display = activity.resources.displayMetrics
            val adWidthPixels = customWidth ?: display.widthPixels
            // Converts pixels to dp: 1080 px at density 2.75 gives 392.7, which toInt truncates to
            // 392.
            val adWidth = (adWidthPixels / display.density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }
    }
}
