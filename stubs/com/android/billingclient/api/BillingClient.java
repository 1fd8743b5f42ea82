// Stand-in for Google Play Billing. It answers unpaid: nothing is owned unless a test calls
// markOwnedForTest. Every answer is posted to the main looper, like the real asynchronous client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final Set<String> owned = new LinkedHashSet<>();
    private static final Set<String> acknowledged = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** TESTS ONLY: marks sku as owned (any product type) for every client in this process. */
    public static synchronized void markOwnedForTest(String sku) { owned.add(sku); }

    /** TESTS ONLY: forgets every product marked owned and every acknowledgement. */
    public static synchronized void clearOwnedForTest() {
        owned.clear();
        acknowledged.clear();
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public BillingClient build() { return new BillingClient(listener); }
    }

    private static BillingResult ok() { return new BillingResult(BillingResponseCode.OK, ""); }

    public void startConnection(BillingClientStateListener l) {
        // Setup always reports OK here; the real client can report a failed setup.
        main.post(() -> l.onBillingSetupFinished(ok()));
    }

    /** Offers one SkuDetails for each product id asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) list.add(new SkuDetails(sku));
        main.post(() -> l.onSkuDetailsResponse(ok(), list));
    }

    /** The flow ends without a purchase: the listener gets USER_CANCELED and no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "stand-in: no purchase"), null));
        return ok();
    }

    /**
     * skuType is ignored, so each owned id comes back for every product type, unlike the real
     * client.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : owned) {
                String token = "test-purchase-" + sku;
                list.add(new Purchase(sku, token, acknowledged.contains(token)));
            }
        }
        main.post(() -> l.onQueryPurchasesResponse(ok(), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        synchronized (BillingClient.class) { acknowledged.add(params.getPurchaseToken()); }
        main.post(() -> l.onAcknowledgePurchaseResponse(ok()));
    }
}
