/*
 * Stand-in for the Google Play billing client (Play billing can't be had here). It answers as the
 * store would for the products in products.csv, on the main looper, and answers unpaid: the
 * purchase screen opens, nobody pays, and the PurchasesUpdatedListener hears USER_CANCELED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener set; the Play billing library's build() throws when the
         * purchases listener is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ready at once, before setup has finished; the library's client becomes ready only when the
     * connection is set up.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ListedProduct listed = ListedProduct.find(product.productId);
            if (listed != null) {
                found.add(new ProductDetails(listed));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            ListedProduct listed = ListedProduct.find(sku);
            if (listed != null) {
                found.add(new SkuDetails(listed));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(ok(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams offered : params.productDetailsParamsList) {
            Log.i("BillingClient", "purchase screen: " + offered.productDetails.getProductId());
        }
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "nobody paid"), null));
        return ok();
    }

    /**
     * Answers OK for any token; the library answers an error for a purchase the user does not own.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }
}
