/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient, not served by the
 * registries): only the members that Settings calls. It answers unpaid: no purchase is owned until
 * a test's own call to completeLaunchedPurchase finishes the flow that the app launched.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** The account's purchases, kept by the store across clients. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static BillingClient launchedBy;
    private static BillingFlowParams launchedFlow;

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private BillingResult result() {
        return new BillingResult(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(result());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        if (connected) {
            for (QueryProductDetailsParams.Product product : params.products) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        responseListener.onProductDetailsResponse(result(), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (connected) {
            launchedBy = this;
            launchedFlow = params;
        }
        return result();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (connected && purchase.productType.equals(params.productType)) {
                purchases.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(result(), purchases);
    }

    /**
     * The user paying in the last launched flow: a test's own call. The products become owned and
     * reach the launching client's listener. Returns false when no flow is waiting.
     */
    public static boolean completeLaunchedPurchase() {
        if (launchedFlow == null) {
            return false;
        }
        List<String> products = new ArrayList<>();
        String productType = null;
        for (BillingFlowParams.ProductDetailsParams params : launchedFlow.productDetailsParamsList) {
            products.add(params.productDetails.getProductId());
            productType = params.productDetails.productType;
        }
        Purchase purchase = new Purchase(products, productType);
        owned.add(purchase);
        BillingClient client = launchedBy;
        launchedBy = null;
        launchedFlow = null;
        client.listener.onPurchasesUpdated(client.result(), Collections.singletonList(purchase));
        return true;
    }

    /** Forgets every purchase and waiting flow, as a new store account would. */
    public static void reset() {
        owned.clear();
        launchedBy = null;
        launchedFlow = null;
    }
}
