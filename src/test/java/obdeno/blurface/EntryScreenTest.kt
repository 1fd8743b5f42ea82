/*
 * Runs the entry screen of MainActivity under three installer and purchase setups and checks which
 * views show, what each button starts and what gets logged. start builds the activity, optionally
 * naming the Play Store as installer, and idles so that work posted to the main looper, such as
 * billing answers, has run before any assertion.
 */
package obdeno.blurface

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdView
import obdeno.ads.AdFactoryBanner
import obdeno.ads.AdFactoryInterstitial
import obdeno.ads.idle
import obdeno.ads.logged
import obdeno.ads.purchase.InAppPurchaseUtil
import obdeno.ads.setStatics
import obdeno.basesettings.AppSharedPref
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 1-6: the entry screen run from MainActivity; the purchase cache is cleared before each test. */
@RunWith(RobolectricTestRunner::class)
class EntryScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() {
        // The owned products and acknowledgements of the billing client are static, so a product
        // marked in one test would show as bought in the next. The ad-free flags are nulled so
        // that the paid test's true values come from its own start.
        BillingClient.clearOwnedForTest()
        setStatics(InAppPurchaseUtil::class.java, "isPurchased" to null, "billingClientManager" to null)
        AdFactoryInterstitial.isAdFree = null
        AdFactoryBanner.isAdFree = null
    }

    private fun start(fromPlay: Boolean = true) = Robolectric.buildActivity(MainActivity::class.java).also {
        // Both the installing and the initiating package are set to the Play Store; the test that
        // leaves this out reaches the unsupported-installer notice.
        if (fromPlay) shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        it.setup()
        idle()
    }

    private fun Activity.v(id: Int) = findViewById<View>(id)
    private fun Activity.dest() = Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination!!.id
    /**
     * Visibilities in the fixed order upgrade button, ad-free badge, ad container, compared as
     * lists below.
     */
    private fun Activity.adViews() = listOf(R.id.adFreeUpgradeButton, R.id.adFreeBadgeImage, R.id.entryAdViewContainer).map { v(it).visibility }

    @Test
    fun startWithoutPlayInstallerOffersNoAction() {
        val a = start(false).get()
        assertEquals(R.id.EntryFragment, a.dest())
        listOf("images", "videos", "audio").forEach { assertTrue(File(a.cacheDir, "tmp/$it").isDirectory) }
        assertEquals(View.VISIBLE, a.v(R.id.unsupportedInstallSourceContainer).visibility)
        assertEquals(1, logged("unsupported_installer"))
        // With no supported installer, these clicks must neither start an activity nor open a
        // dialog.
        listOf(R.id.selectVideoButton, R.id.likeButton, R.id.adFreeUpgradeButton).forEach { a.v(it).performClick() }
        idle()
        assertNull(shadowOf(a).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun unpaidLikePickUpgradeAndBannerAfterTwoSuccesses() {
        val c = start()
        val a = c.get()
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), a.adViews())
        val ads = a.v(R.id.entryAdViewContainer) as ViewGroup
        assertEquals(0, ads.childCount)
        repeat(2) { AppSharedPref.increaseSuccessCount(a) }
        // The container is empty at first; after the success count is raised twice and the screen
        // goes through two pause-resume rounds, exactly one AdView sits in it.
        repeat(2) { c.pause().resume(); idle() }
        assertTrue(ads.childCount == 1 && ads.getChildAt(0) is AdView)

        a.v(R.id.likeButton).performClick()
        shadowOf(a).nextStartedActivity.run {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("market://details?id=obdeno.blurface", dataString)
        }

        a.v(R.id.adFreeUpgradeButton).performClick()
        idle()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(a.getString(R.string.ad_free_title), d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The positive button starts the billing flow, whose answer here is a user cancel, logged
        // once as purchase_canceled.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, logged("purchase_canceled"))

        val pick = { result: Intent? ->
            a.v(R.id.selectVideoButton).performClick()
            val req = shadowOf(a).peekNextStartedActivityForResult().intent
            assertEquals(Intent.ACTION_GET_CONTENT to "image/*", req.action to req.type)
            shadowOf(a).receiveResult(req, Activity.RESULT_OK, result)
        }
        // An OK result with no intent stays on the entry screen; one carrying a uri navigates to
        // the blur screen with that uri as imageUri.
        pick(null)
        assertEquals(R.id.EntryFragment, a.dest())
        val uri = Uri.parse("content://photos/1")
        pick(Intent().setData(uri))
        assertEquals(R.id.BlurFaceFragment, a.dest())
        assertEquals(uri, Navigation.findNavController(a, R.id.nav_host_fragment).currentBackStackEntry!!.arguments!!.get("imageUri"))
    }

    @Test
    fun paidShowsBadgeThatToasts() {
        // Marked before start, so the first purchase query already returns the product.
        BillingClient.markOwnedForTest("blur_face_ad_free")
        val a = start().get()
        // Paid reverses the unpaid visibilities and sets the ad-free flag of both ad factories.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), a.adViews())
        assertTrue(AdFactoryBanner.isAdFree == true && AdFactoryInterstitial.isAdFree == true)
        a.v(R.id.adFreeBadgeImage).performClick()
        assertEquals(a.getString(R.string.ad_free_version_on), ShadowToast.getTextOfLatestToast())
    }
}
