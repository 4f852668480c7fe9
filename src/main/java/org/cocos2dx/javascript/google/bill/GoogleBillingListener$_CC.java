/*
 * Static no-op forms of the four GoogleBillingListener default methods, each taking the listener
 * first and then that method's parameters; none reads its arguments or has any effect.
 */
package org.cocos2dx.javascript.google.bill;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class GoogleBillingListener$_CC {
    public static void $default$onProductDetailsSus(GoogleBillingListener googleBillingListener, List productDetailsList) {
    }

    public static void $default$onPurchasesUpdated(GoogleBillingListener googleBillingListener, BillingResult billingResult, List list) {
    }

    public static void $default$onConsumeSus(GoogleBillingListener googleBillingListener, String purchaseToken, ShopOrder shopOrder) {
    }

    public static void $default$onConsumeError(GoogleBillingListener googleBillingListener, String purchaseToken, ShopOrder shopOrder) {
    }
}
