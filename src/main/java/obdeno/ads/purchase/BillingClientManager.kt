/*
 * Wraps a Play Billing client built from the given activity and connects it lazily before each
 * query or purchase. loadAllSKUs fetches product details and caches the requested ones, and
 * onPurchase later searches that cache by SKU to launch the purchase flow, so loading must finish
 * first. Results from the purchase flow and from onFetchPurchases both go through
 * onHandlePurchases, which keeps purchased items, acknowledges the unacknowledged ones and hands
 * the list to onPurchaseLoaded. Firebase analytics and crash reporting record setup, cancels,
 * errors and acknowledgements.
 */
package obdeno.ads.purchase

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class BillingClientManager(activity: Activity) : PurchasesUpdatedListener {
    /**
     * Set true only after an OK setup and cleared on disconnect; while true, connectBillingClient
     * skips startConnection.
     */
    private var billingClientConnected = false
    internal var skuDetailsList: List<SkuDetails>? = null

    var onPurchaseLoaded: (List<Purchase>) -> Unit = {}

    internal var billingClient: BillingClient? = BillingClient.newBuilder(activity)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * Runs the callback at once when connected, otherwise only after setup returns OK; on any
     * other setup code the callback is never invoked and the caller's work does not happen.
     */
    private fun connectBillingClient(onBillingConnected: () -> Unit) {
        if (billingClientConnected) {
            onBillingConnected()
        } else {
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val responseCode = billingResult.responseCode
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        billingClientConnected = true
                        Firebase.analytics.logEvent("billing_setup_finished", bundleOf())
                        onBillingConnected.invoke()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // Clearing the flag makes the next call to connectBillingClient start a new
                    // connection.
                    billingClientConnected = false
                    Firebase.analytics.logEvent("billing_service_disconnected", bundleOf())
                }
            })
        }
    }

    fun loadAllSKUs(skuList: List<String>, skuType: String, onSKUsLoaded: (List<SkuDetails>) -> Unit) {
        connectBillingClient {
            val params = SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build()
            billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // On a non-OK code or a null or empty result, onSKUsLoaded is not called and
                    // the cached list keeps its old value.
                    if (!skuDetailsList.isNullOrEmpty()) {
                        // Keeps only SKUs that were requested, e.g. asking for a and b and
                        // receiving a, b and c caches a and b.
                        val filteredList = skuDetailsList.filter { skuList.contains(it.sku) }
                        this.skuDetailsList = filteredList
                        onSKUsLoaded.invoke(filteredList)
                    }
                }
            }
        }
    }

    fun onPurchase(activity: Activity, subscriptionName: String) {
        // The lookup uses the cache as it is now, before connecting; if loadAllSKUs has not
        // delivered this SKU yet, the result is null and only an exception is recorded.
        val skuDetails = skuDetailsList?.firstOrNull { it.sku == subscriptionName }
        Firebase.analytics.logEvent("subscription_button_pressed", Bundle())
        connectBillingClient {
            if (skuDetails != null) {
                val flowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                billingClient?.launchBillingFlow(activity, flowParams)
            } else {
                Firebase.crashlytics.recordException(Exception("Failed billing flow: SKU not loaded"))
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        // Branch order matters: an OK code with null purchases falls through to the last branch
        // and is logged as an error.
        when {
            responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                onHandlePurchases(purchases, onPurchaseLoaded)
            }
            responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                Firebase.analytics.logEvent("purchase_canceled", Bundle())
            }
            else -> {
                Firebase.analytics.logEvent(
                    "purchase_error",
                    bundleOf("responseCode" to billingResult.responseCode,
                        "debugMessage" to billingResult.debugMessage)
                )
            }
        }
    }

    fun onFetchPurchases(skuType: String) {
        connectBillingClient {
            // The result code is ignored, so a failed query with null or empty purchases reaches
            // onPurchaseLoaded as an empty list.
            billingClient?.queryPurchasesAsync(skuType) { _, purchases ->
                onHandlePurchases(purchases, onPurchaseLoaded)
            }
        }
    }

    /**
     * E.g. purchased-and-acknowledged, pending, and purchased-unacknowledged items give a two-item
     * list and one acknowledgement request; the callback runs without waiting for acknowledgements
     * to finish.
     */
    private fun onHandlePurchases(purchases: List<Purchase>?, function: (List<Purchase>) -> Unit) {
        if (!purchases.isNullOrEmpty()) {
            val purchasesList = purchases.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            purchasesList.forEach {
                onHandleAcknowledgePurchase(it)
            }
            function.invoke(purchasesList)
        } else {
            function.invoke(emptyList())
        }
    }

    private fun onHandleAcknowledgePurchase(purchase: Purchase) {
        // Already acknowledged purchases send no request and log no event.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                Firebase.analytics.logEvent(
                    "acknowledge_purchase",
                    bundleOf("token" to purchase.purchaseToken,
                        "responseCode" to billingResult.responseCode,
                        "debugMessage" to billingResult.debugMessage)
                )
            }
        }
    }
}
