/*
 * Hosts the main layout, sets the purchase product name and ad unit providers on the ad helpers
 * before super.onCreate, then creates the app directories. The companion's flag lets MobileAds be
 * initialized only on the first call per process.
 */
package obdeno.blurface

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import obdeno.ads.AdFactoryBanner
import obdeno.ads.AdFactoryInterstitial
import obdeno.ads.purchase.InAppPurchaseUtil
import obdeno.commonvideoeditor.file.AppFileManager

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setConfigValues()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        AppFileManager.initDirs(applicationContext)
    }

    companion object {
        var adsInitialized: Boolean = false

        fun initAdsIfNeeded(activity: Activity) {
            // Initialization proceeds when isAdFree is anything but true, including an unset
            // value.
            if (adsInitialized.not() && AdFactoryInterstitial.isAdFree != true) {
                MobileAds.initialize(activity)
                // Set only after initialize, so later calls from any fragment return at once.
                adsInitialized = true
            }
        }

        // call before super.onCreate()!
        private fun setConfigValues() {
            InAppPurchaseUtil.getProductName = { "blur_face_ad_free" }

            AdFactoryBanner.getBannerAdUnit = { "YOUR_BANNER_AD_UNIT_ID" }
            AdFactoryInterstitial.getInterstitialAdUnitId = { "YOUR_INTERSTITIAL_AD_UNIT_ID" }
        }
    }
}
