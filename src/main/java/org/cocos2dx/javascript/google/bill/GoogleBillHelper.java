/*
 * Wraps the shared billing client held by GoogleBillingManager for three steps of a purchase:
 * looking up product details, opening the purchase screen, and consuming a bought item. Each
 * method fetches the singleton client at call time, so GoogleBillingManager.createClient must have
 * run first. Lookup and consume stop silently when the client is not connected. Results reach the
 * GoogleBillingListener passed in, while failures are only logged. Opening the purchase screen
 * also registers that listener with the manager, so the later purchase update reaches the same
 * object.
 */
package org.cocos2dx.javascript.google.bill;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.util.FMLog;

public class GoogleBillHelper {
    // 查询商品信息
    public void onQuerySkuDetailsAsync(GoogleBillingListener listener, String type, String... productIds) {

        // A null or empty ID list, or a client that is not yet connected, ends the call with only
        // a log line; the listener is never called, so the caller gets no signal either way.
        if (productIds == null || productIds.length == 0 || !GoogleBillingManager.getInstance().isReady()) {
            FMLog.log("准备状态" + GoogleBillingManager.getInstance().isReady());
            return;
        }

        // Builds one Product entry per ID, all with the same type string, so two IDs give a
        // two-entry list sent in a single query.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(type)
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        GoogleBillingManager.getInstance().getBillingClient()
                .queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                    // Only an OK code reaches the listener, and a null listener quietly drops the
                    // result; any other code is logged and the listener hears nothing.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (listener != null) {
                            listener.onProductDetailsSus(productDetailsList);
                        }
                    }else {
                        FMLog.error("查询商品失败222:code : "+ billingResult.getResponseCode()
                                + " message : " + billingResult.getDebugMessage());
                    }
                });

    }

    // 打开支付页面
    public void onOpenGooglePlay(GoogleBillingListener listener, Activity activity, ProductDetails productDetails) {
        // A null product returns without a log or a callback.
        if (productDetails == null) {
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList
                = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // launchBillingFlow only reports whether the purchase screen could open; the purchase
        // outcome arrives later through the manager's PurchasesUpdatedListener.
        BillingResult billingResult = GoogleBillingManager.getInstance().getBillingClient()
                .launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // 在这里添加支付成功的回调监听
            GoogleBillingManager.getInstance().setBillingListener(listener);
            return;
        }
        FMLog.error("打开支付面板失败:code : "+ responseCode);

    }

    // 消耗商品
    public void onConsumeAsync(GoogleBillingListener listener, Purchase purchase, ShopOrder shopOrder) {

        // The only precondition checked is a connected client; purchase must be non-null, because
        // its token is read straight away.
        if (!GoogleBillingManager.getInstance().isReady()) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // Both outcomes hand back the consumed token with the same ShopOrder, so the caller can
        // match the result to its order; with no listener, either outcome is only logged.
        ConsumeResponseListener consumeResponseListener = (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (listener != null) {
                    listener.onConsumeSus(outToken, shopOrder);
                }else {
                    FMLog.error("没有回调 "+billingResult.getResponseCode()+ " message : "+billingResult.getDebugMessage());
                }
            }else {
                FMLog.error("消费商品 消费失败222 code : "+billingResult.getResponseCode()+ " message : "+billingResult.getDebugMessage());
                if (listener != null) {
                    listener.onConsumeError(outToken, shopOrder);
                }else {
                    FMLog.error("没有回调 "+billingResult.getResponseCode()+ " message : "+billingResult.getDebugMessage());
                }
            }
        };

        GoogleBillingManager.getInstance().getBillingClient().consumeAsync(consumeParams, consumeResponseListener);

    }
}
