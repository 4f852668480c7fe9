/*
 * Callbacks that the billing code reports to, all defaulting to doing nothing, so an implementer
 * overrides only the results it needs.
 */
package org.cocos2dx.javascript.google.bill;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleBillingListener {
    default void onProductDetailsSus(List<ProductDetails> productDetailsList) {
    }

    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {}

    default void onConsumeSus(String purchaseToken, ShopOrder shopOrder) {}

    default void onConsumeError(String purchaseToken, ShopOrder shopOrder) {}
}
