/*
 * Caches whether any subscription is active, using its own BillingClientManager. The manager is
 * created lazily by loadIsSubscribed, so loadAllSKUs and onPurchase do nothing until that has run.
 * subscriptionPrefix and getSkuList must be set before use.
 */
package obdeno.ads.purchase

import android.app.Activity
import com.android.billingclient.api.SkuDetails

class SubscriptionUtil {
    companion object {
        private var isSubscribed: Boolean? = null
        private var billingClientManager: BillingClientManager? = null
        lateinit var subscriptionPrefix: String
        lateinit var getSkuList: () -> List<String>

        fun loadIsSubscribed(activity: Activity, onLoadCompleted: (Boolean) -> Unit) {
            if (billingClientManager == null) {
                billingClientManager = BillingClientManager(activity)
                // A purchase counts if any of its SKUs starts with the prefix. For example, prefix
                // "pro_" matches "pro_yearly".
                billingClientManager?.onPurchaseLoaded = {
                    isSubscribed = it.any { purchase ->
                        purchase.skus.any { sku ->
                            sku.startsWith(subscriptionPrefix)
                        }
                    }
                    activity.runOnUiThread {
                        onLoadCompleted(isSubscribed!!)
                    }
                }
            }
            // Until the first fetch answers, this stays null and each call fetches again.
            if (isSubscribed != null) {
                onLoadCompleted(isSubscribed!!)
                return
            }
            billingClientManager?.onFetchPurchases("subs")
        }

        fun loadAllSKUs(onSKUsLoaded: (List<SkuDetails>) -> Unit) {
            billingClientManager?.loadAllSKUs(getSkuList(), "subs", onSKUsLoaded)
        }

        fun onPurchase(activity: Activity, subscriptionName: String) {
            billingClientManager?.onPurchase(activity, subscriptionName)
        }
    }
}
