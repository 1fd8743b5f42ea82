// Stand-in for a Play Billing purchase (made only for products a test marked owned).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/**
 * getPurchaseState always gives PURCHASED, while Play Billing can also report PENDING or
 * unspecified.
 */
public class Purchase {
    private final String sku, purchaseToken;
    private final boolean acknowledged;

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    Purchase(String sku, String purchaseToken, boolean acknowledged) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public ArrayList<String> getSkus() { return new ArrayList<>(Collections.singletonList(sku)); }

    public int getPurchaseState() { return PurchaseState.PURCHASED; }

    public boolean isAcknowledged() { return acknowledged; }

    public String getPurchaseToken() { return purchaseToken; }
}
