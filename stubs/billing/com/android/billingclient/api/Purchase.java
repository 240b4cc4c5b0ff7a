/* Stand-in for Google Play Billing's Purchase: see BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final List<String> products;
    final String productType;

    Purchase(List<String> products, String productType) {
        this.products = products;
        this.productType = productType;
    }

    /**
     * Always PURCHASED here; the library also reports PENDING and UNSPECIFIED_STATE.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return products;
    }
}
