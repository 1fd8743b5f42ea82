/*
 * Caches whether the in-app product returned by getProductName has been bought, and offers an
 * ad-free upgrade dialog. loadIsPurchased creates one BillingClientManager on its first call and
 * registers a callback that sets the cached flag, then fetches "inapp" purchases. Once the flag is
 * set, later calls answer at once. getProductName must be assigned before either method runs. The
 * dialog's upgrade button uses the manager that loadIsPurchased created.
 */
package obdeno.ads.purchase

import android.app.Activity
import android.content.DialogInterface
import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import obdeno.ads.R
import obdeno.basesettings.AppSharedPref

class InAppPurchaseUtil {
    companion object {
        private var isPurchased: Boolean? = null
        private var billingClientManager: BillingClientManager? = null
        lateinit var getProductName: () -> String

        fun loadIsPurchased(activity: Activity, onLoadCompleted: (Boolean) -> Unit) {
            if (billingClientManager == null) {
                billingClientManager = BillingClientManager(activity)
                // The callback keeps the activity from the first call. A match needs any SKU of
                // any purchase to equal getProductName() exactly.
                billingClientManager?.onPurchaseLoaded = {
                    isPurchased = it.any { purchase ->
                        purchase.skus.any { sku ->
                            sku == getProductName()
                        }
                    }
                    if (isPurchased != true) {
                        // Runs only when the product is not owned. The loaded details are ignored
                        // here.
                        billingClientManager?.loadAllSKUs(listOf(getProductName()), "inapp") {
                        }
                    }
                    activity.runOnUiThread {
                        // The first result is posted to the UI thread, unlike the cached path
                        // below.
                        onLoadCompleted(isPurchased!!)
                    }
                }
            }
            // The flag stays null until the callback fires, so calls made before then fetch
            // purchases again.
            if (isPurchased != null) {
                onLoadCompleted(isPurchased!!)
                return
            }
            billingClientManager?.onFetchPurchases("inapp")
        }

        fun showPurchaseDialog(activity: Activity) {
            val bundle = bundleOf("product_name" to getProductName())
            Firebase.analytics.logEvent("purchase_dialog_shown", bundle)

            AppSharedPref.showBuyAdFreeDialog(activity)
            MaterialAlertDialogBuilder(activity)
                .setTitle(activity.resources.getString(R.string.ad_free_title))
                .setMessage(activity.resources.getString(R.string.ad_free_description))
                .setNeutralButton(activity.resources.getString(R.string.cancel)) { _, _ ->
                    Firebase.analytics.logEvent("purchase_dialog_canceled", bundle)
                }
                .setPositiveButton(activity.resources.getString(R.string.upgrade)) { _: DialogInterface, _: Int ->
                    Firebase.analytics.logEvent("purchase_dialog_confirmed", bundle)
                    // This does nothing unless loadIsPurchased has already created the manager.
                    billingClientManager?.onPurchase(activity, getProductName())
                }
                .show()
        }
    }
}
