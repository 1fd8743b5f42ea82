/*
 * Robolectric tests drive the ads singletons through their public calls, reset hidden static state
 * by reflection, run queued main-thread work with idle and read analytics events back from the
 * log. They cover interstitial pacing and reloads, rewarded callbacks, free coupon renewal, and
 * purchase, subscription and consent checks.
 */
package obdeno.ads

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.rewarded.RewardedAd
import obdeno.ads.purchase.FreeCouponManager
import obdeno.ads.purchase.InAppPurchaseUtil
import obdeno.ads.purchase.SubscriptionUtil
import obdeno.basesettings.AppSharedPref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Counts analytics events logged under the FirebaseAnalytics tag; the trailing space keeps an
 * event name from matching a longer name it prefixes.
 */
internal fun logged(event: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("$event ") }

/**
 * Writes static fields, private ones too, so singleton caches start each scenario from a known
 * value.
 */
internal fun setStatics(c: Class<*>, vararg v: Pair<String, Any?>) =
    v.forEach { (n, x) -> c.getDeclaredField(n).apply { isAccessible = true }.set(null, x) }

/** Job 13: the ads package from its public calls. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val act = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun interstitialRateShowAndReloadAfterDismiss() {
        // With rate 2, six calls in a row return true only on the fourth and sixth.
        assertEquals(listOf(false, false, false, true, false, true), (1..6).map { AdFactoryInterstitial.shouldShowInterstitial(act, 2) })
        AdFactoryInterstitial.getInterstitialAdUnitId = { "i" }
        AdFactoryInterstitial.isAdFree = null
        AdFactoryInterstitial.mInterstitialAd = null
        AdFactoryInterstitial.loadInterstitial(act)
        idle()
        AdFactoryInterstitial.showInterstitialAd(act)
        // Showing logs one shown and one dismissed event and clears the held ad; the next idle
        // lets the reload after dismissal fill it again.
        assertEquals(listOf(1, 1), listOf(logged("interstitial_ad_shown"), logged("ad_was_dismissed")))
        assertNull(AdFactoryInterstitial.mInterstitialAd)
        idle()
        assertNotNull(AdFactoryInterstitial.mInterstitialAd)
        AdFactoryInterstitial.isAdFree = true
        // Ad-free blocks the show, so the shown count stays at one.
        AdFactoryInterstitial.showInterstitialAd(act)
        assertEquals(1, logged("interstitial_ad_shown"))
        // The statics outlive the test, so ad-free is put back.
        AdFactoryInterstitial.isAdFree = null
    }

    @Test
    fun rewardedAdRewardClosedEarlyAndAdFree() {
        val r = AdFactoryRewarded
        setStatics(AdFactoryRewarded::class.java, "loadedRewardedAd" to null, "isAdLoading" to false)
        r.getRewardedAdUnitId = { "r" }
        r.isAdFree = null
        r.initAndLoadAds(act)
        idle()
        val ad = AdFactoryRewarded::class.java.getDeclaredField("loadedRewardedAd").apply { isAccessible = true }.get(null) as RewardedAd
        val got = mutableListOf<Any?>()
        val show = { r.showRewardedAd(act, { got += it }, { got += "fail" }) }
        // The first callback hears true when the show starts; firing the shown and dismissed
        // callbacks by hand then calls the failure callback.
        show()
        assertEquals(listOf(true), got)
        ad.fullScreenContentCallback.run { onAdShowedFullScreenContent(); onAdDismissedFullScreenContent() }
        assertEquals(listOf(true, "fail"), got)
        r.isAdFree = true
        // Ad-free answers the first callback with null instead of showing.
        show()
        assertEquals(listOf(true, "fail", null), got)
        r.isAdFree = null
        idle()
        // A show that joins a background preload still in flight hears of that load's failure.
        r.getRewardedAdUnitId = { "" }
        setStatics(AdFactoryRewarded::class.java, "loadedRewardedAd" to null)
        r.preLoadAdIfNeeded(act)
        show()
        idle()
        assertEquals(listOf(true, "fail", null, false), got)
    }

    @Test
    fun freeCouponsRenewedAfter24Hours() {
        assertEquals(5, FreeCouponManager.countAndGetFreeCoupons(act))
        assertEquals(24 * 3600_000.0, (AppSharedPref.getRemainingTime(act) - System.currentTimeMillis()).toDouble(), 60_000.0)
        AppSharedPref.setFreeCoupons(act, 3)
        assertEquals(3, FreeCouponManager.countAndGetFreeCoupons(act))
        AppSharedPref.setRemainingTime(act, System.currentTimeMillis() - 1)
        assertEquals(5, FreeCouponManager.countAndGetFreeCoupons(act))
    }

    @Test
    fun purchaseCacheSubscriptionPrefixAndConsent() {
        BillingClient.clearOwnedForTest()
        setStatics(InAppPurchaseUtil::class.java, "isPurchased" to null, "billingClientManager" to null)
        InAppPurchaseUtil.getProductName = { "p" }
        val got = mutableListOf<Boolean>()
        // The first load reports false; the second answers from the cached value, so ownership
        // marked after the first load is not seen.
        InAppPurchaseUtil.loadIsPurchased(act) { got += it }
        idle()
        BillingClient.markOwnedForTest("p")
        InAppPurchaseUtil.loadIsPurchased(act) { got += it }
        assertEquals(listOf(false, false), got)

        SubscriptionUtil.subscriptionPrefix = "sub_"
        // Clearing the cache before each query makes every call ask billing again; a product id
        // starting with the prefix counts as a subscription.
        val subscribed = {
            setStatics(SubscriptionUtil::class.java, "isSubscribed" to null, "billingClientManager" to null)
            SubscriptionUtil.loadIsSubscribed(act) { got += it }
            idle()
            got.last()
        }
        assertFalse(subscribed())
        BillingClient.markOwnedForTest("sub_month")
        assertTrue(subscribed())

        var loads = 0
        // Consent setup ends by calling the loadAds hook exactly once.
        ConsentUtil.loadAds = { loads++ }
        ConsentUtil.initConsent(act)
        idle()
        assertEquals(1, loads)
    }
}
