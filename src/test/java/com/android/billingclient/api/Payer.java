package com.android.billingclient.api;

import java.util.Collections;

import org.json.JSONException;

/** Test code alone: somebody pays, and the billing client's listener hears the paid purchase. */
public class Payer {
    public static void pay(BillingClient client, String purchaseJson) throws JSONException {
        client.listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase(purchaseJson, "")));
    }
}
