/*
 * Holds the one process-wide BillingClient, connects it, and forwards purchase updates to
 * whichever listener was set last. createClient builds the client on the application context and
 * starts the connection. Once setup reports OK, the manager queries a fixed list of in-app
 * products, publishes their prices as a JSON string on GoogleShop, then notifies GoogleShop.
 * GoogleBillHelper reads the client and its readiness from here. billingListener is the state both
 * classes share: the helper sets it when a purchase screen opens, and the client's purchase
 * callback reads it.
 */
package org.cocos2dx.javascript.google.bill;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.google.GoogleShop;
import org.cocos2dx.javascript.util.FMLog;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingManager{

    /**
     * Null until createClient runs with a non-null context; every method except isReady and
     * endConn uses it without a null check.
     */
    private BillingClient billingClient;

    /**
     * Holds one listener at a time; each setBillingListener call overwrites the last.
     */
    private GoogleBillingListener billingListener;
    private static GoogleBillingManager instance;

    private GoogleBillingManager() {}

    /**
     * Creates the instance lazily and checks again inside the lock, so two threads racing on the
     * first call still build only one instance.
     */
    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingManager.class) {
                if (instance == null) {
                    instance = new GoogleBillingManager();
                }
            }
        }
        return instance;
    }
    // 初始化 BillingClient 连接
    public void createClient(Context context) {
        // A null context leaves the client unset, so isReady stays false.
        if (context == null) {
            return;
        }
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // A purchase update that arrives while no listener is set is dropped here.
                        if(billingListener != null){
                            billingListener.onPurchasesUpdated(billingResult, list);
                        }
                    }
                })
                .build();
        // 准备连接
        startConn();

    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * 设置支付 监听器
     * @param listener
     */
    public void setBillingListener(GoogleBillingListener listener) {
        billingListener = listener;
    }

    // 是否已经准备好
    public boolean isReady(){
        // Returns false before createClient has built a client; otherwise it follows the client's
        // own connection state.
        return billingClient != null && billingClient.isReady();
    }

    // 准备连接
    private void startConn() {
        // An already connected client is not reconnected, which also means the product price query
        // does not run again.
        if(isReady()){
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup triggers the price query; a failed setup is ignored and
                // a disconnect is only logged, with no retry here.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // 连接就绪后，可以开始查询可用于销售的商品的信息
                    FMLog.log("连接成功，可以开始操作了~~~");
                    querySkuDetails();
                    FMLog.log("获取数据");
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                FMLog.log("连接失败");
            }
        });
    }
    // 获取商品信息
    private void querySkuDetails() {
         // Eleven fixed IDs, all queried as one-time in-app products.
         List<String> skuList = new ArrayList<>();
         skuList.add("heartbeatinglife_tongyong01");
         skuList.add("heartbeatinglife_tongyong02");
         skuList.add("heartbeatinglife_tongyong03");
        skuList.add("heartbeatinglife_tongyong04");
        skuList.add("heartbeatinglife_tongyong05");
        skuList.add("heartbeatinglife_tongyong06");
        skuList.add("heartbeatinglife_tongyong07");
        skuList.add("heartbeatinglife_tongyong08");
        skuList.add("heartbeatinglife_tongyong09");
        skuList.add("heartbeatinglife_tongyong10");
        skuList.add("heartbeatinglife_tongyong11");
         SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
         params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
         billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
             @Override
             public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                 // A non-OK code or a null list leaves GoogleShop.skuDetailsInfo untouched and
                 // skips the GoogleShop notification.
                 if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                     return;
                 }
                 if(list == null){
                     return;
                 }
                 // The result is keyed by product ID, so a repeated ID overwrites its earlier
                 // entry; each value holds the ID, the display price, the currency code and the
                 // amount.
                 JSONObject skuDetailsInfo_json = new JSONObject();
                 for(SkuDetails skuDetails : list){
                     //商品价格:单位：本地货币
                     String price = skuDetails.getPrice(); // 国际价格，单位：本地货币
                     String productid = skuDetails.getSku(); // 商品ID
                     String price_currency_code = skuDetails.getPriceCurrencyCode(); // 货币单位
                    // Converts micros to whole currency units, e.g. 1990000 / 1000000f = 1.99; the
                    // result is still stored under the price_amount_micros key.
                    float price_amount_micros = skuDetails.getPriceAmountMicros() / 1000000f; // 价格，单位：本地货币
                     // A JSON error drops only this product, and the loop goes on with the rest.
                     try {
                         JSONObject Info_json = new JSONObject();
                         Info_json.put("productid", productid);// 商品ID
                         Info_json.put("price", price); // 国际价格，单位：本地货币
                         Info_json.put("price_currency_code", price_currency_code); // 货币名称
                         Info_json.put("price_amount_micros", price_amount_micros); // 价格，单位：本地货币
                         skuDetailsInfo_json.put(productid, Info_json);
                     } catch (JSONException e) {
                         FMLog.log(e.getLocalizedMessage());
                     }
                 }
                 // The string is set before GoogleShop is notified, so the notified code reads the
                 // new list.
                 GoogleShop.skuDetailsInfo = skuDetailsInfo_json.toString();
                 GoogleShop.listener_skuDetailsInfo();
                 FMLog.log("商城列表:"+GoogleShop.skuDetailsInfo);
             }
         });

    }
    // 结束连接
    public void endConn(){
        // Does nothing if createClient never built a client.
        if(billingClient != null){
            billingClient.endConnection();
        }
    }

}
