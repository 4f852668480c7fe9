/*
 * Runs a one-time in-app purchase with Google Play Billing for a request from JavaScript and
 * reports progress back through APKAPI.listenerShopGoogle calls. buyGoogleItem parses the JSON
 * request into instance fields on the UI thread and queries the product; the inner listener then
 * opens the purchase screen, consumes each completed purchase, and on success sends finish plus an
 * analytics verification. The singleton keeps the current request's fields, which the callbacks
 * copy into a ShopOrder once a purchase arrives.
 */
package org.cocos2dx.javascript.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.google.bill.GoogleBillHelper;
import org.cocos2dx.javascript.google.bill.GoogleBillingListener;
import org.cocos2dx.javascript.google.bill.GoogleBillingManager;
import org.cocos2dx.javascript.google.bill.ShopOrder;
import org.cocos2dx.javascript.util.FMLog;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GoogleShop {

    private static GoogleShop instance;

    /**
     * Lazily creates the single instance; buyGoogleItem reaches _buyItem through it, so every
     * request shares one billing helper and listener.
     */
    public static GoogleShop getInstance(){
        if (instance == null){
            synchronized (GoogleShop.class) {
                if (instance == null) {
                    instance = new GoogleShop();
                }
            }
        }
        return  instance;
    }

    public static String skuDetailsInfo = "";

    public static String getSkuDetailsInfo(){
        return  skuDetailsInfo;
    }

    /**
     * Only signals JavaScript with the skuDetails state and empty arguments; the script reads the
     * value through getSkuDetailsInfo.
     */
    public static void listener_skuDetailsInfo(){
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerShopGoogle(\"skuDetails\",\"\",\"\",\"\");");
            }
        });
    }


    private GoogleBillHelper billHelper = new GoogleBillHelper();

    private GoogleBillingListenerImpl billingListenerImpl = new GoogleBillingListenerImpl();

    /**
     * Fields of the request in progress, filled by _buyItem and read by the listener when billing
     * answers.
     */
    private String _buyProductIds = "";

    private String _buyProductName = "";

    private String _buyCapybaralife = "";

    private String _orderId = "";

    private String _priceAmountMicros = "";

    private String _priceCurrencyCode = "";

    private String _callIndex="";


    /**
     * Connects the billing client early; _buyItem reconnects if it is not ready by the time of a
     * purchase.
     */
    public static void init() {
        GoogleBillingManager.getInstance().createClient(AppActivity.activity);
    }

    /**
     * 购买的方法
     *
     * @param productIds
     */
    public static void  buyGoogleItem(final String productIds) {
        // 参数为 JSON 字符串，包含 itemId、itemName、item_capybaralife、callIndex
        FMLog.log("购买商品" + productIds);
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 getInstance()._buyItem(productIds);
            }
        });
    }


    /**
     * state names the step for JavaScript: error0 for an unknown product, showDialog and
     * hideDialog around consumption, finish with product id, callIndex and purchase token.
     */
    private static void listener_shop(final String state,final String productIds,final String callIndex,final String payload) {
        FMLog.log("GoogleBuy.listener_shop(\"" + state + "," + "\"" + productIds + "\");");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerShopGoogle(\"" + state + "\",\"" + productIds + "\",\"" + callIndex + "\",\"" + payload + "\");");
            }
        });
    }

    private void _buyItem(String productIds) {
        // Expects the keys itemId, itemName, item_capybaralife and callIndex; optString gives an
        // empty string for any missing key.
        JSONObject sProducts = GoogleEvent.stringToJSONObject(productIds);
        _buyProductIds = sProducts.optString("itemId");
        _buyProductName = sProducts.optString("itemName");
        _buyCapybaralife = sProducts.optString("item_capybaralife");
        _callIndex = sProducts.optString("callIndex");

        FMLog.log("购买"+_buyProductIds+","+_buyProductName+","+_buyCapybaralife+","+_callIndex);

        //判断是否已经连接
        if (!GoogleBillingManager.getInstance().isReady()){
            GoogleBillingManager.getInstance().createClient(AppActivity.activity);
        }
        // The product queried and bought is item_capybaralife, not itemId; itemId and itemName
        // only travel on into the order and analytics.
        billHelper.onQuerySkuDetailsAsync(billingListenerImpl, BillingClient.ProductType.INAPP,_buyCapybaralife);
    }

    private class GoogleBillingListenerImpl implements GoogleBillingListener {

        @Override
        public void onProductDetailsSus(List<ProductDetails> productDetailsList) {
            GoogleBillingListener.super.onProductDetailsSus(productDetailsList);
            if (productDetailsList != null && productDetailsList.size() > 0) {
                _priceAmountMicros = "";
                _priceCurrencyCode = "";

                // Only the first returned product is priced and bought.
                ProductDetails productDetail = productDetailsList.get(0);
                if (productDetail != null) {
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetail.getOneTimePurchaseOfferDetails();
                    // Converts micros to units as a double, e.g. 4990000 micros becomes "4.99";
                    // the currency code is the ISO string such as USD.
                    _priceAmountMicros = "" + oneTimePurchaseOfferDetails.getPriceAmountMicros() / 1e6;
                    _priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                    FMLog.log("getPriceAmountMicros:" + oneTimePurchaseOfferDetails.getPriceAmountMicros() + "===" + _priceAmountMicros);
                    FMLog.log("getPriceCurrencyCode:" + oneTimePurchaseOfferDetails.getPriceCurrencyCode() + "===" + _priceCurrencyCode);
                    FMLog.log("getFormattedPrice:" + oneTimePurchaseOfferDetails.getFormattedPrice());
                }
                // Opens the Play purchase screen; the outcome returns to onPurchasesUpdated on
                // this listener.
                billHelper.onOpenGooglePlay(this, AppActivity.activity, productDetail);
            } else {
                FMLog.log("内购事件监听： 没有查询到相关产品~~~~");
                listener_shop("error0", "","","");
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            GoogleBillingListener.super.onPurchasesUpdated(billingResult, purchases);
            // Acts only if at least one purchase is PURCHASED; a null or empty list, or one with
            // only pending entries, sends nothing to JavaScript.
            if (purchases != null && purchases.size() != 0 && hasPurchased(purchases)) {

                //列表理论上只会返回一条数据
                ShopOrder shopOrder  = new ShopOrder();
                shopOrder.buyProductIds = _buyProductIds;
                shopOrder.buyProductName = _buyProductName;
                shopOrder.buyCapybaralife = _buyCapybaralife;
                shopOrder.priceAmountMicros = _priceAmountMicros;
                shopOrder.priceCurrencyCode = _priceCurrencyCode;
                shopOrder.callIndex = _callIndex;


                listener_shop("showDialog","","","");
                for (Purchase purchase : purchases) {
                    // Entries not yet PURCHASED, such as pending ones, are skipped and stay
                    // unconsumed.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        FMLog.log("purchaseState:" + purchase.getPurchaseState());
                        continue;
                    }
                    _orderId = purchase.getOrderId();
                    FMLog.log("orderId:" + _orderId);
                    shopOrder.orderId = _orderId;
                    // Consuming lets the same one-time product be bought again; the result arrives
                    // in onConsumeSus or onConsumeError.
                    billHelper.onConsumeAsync(this, purchase,shopOrder);
                }

            }
        }

        @Override
        public void onConsumeSus(String purchaseToken,ShopOrder shopOrder) {
            GoogleBillingListener.super.onConsumeSus(purchaseToken, shopOrder);
            // 内购事件监听，消费结束
            FMLog.log("内购事件监听： 消费结束，处理自己的业务逻辑~~~");

            listener_shop("hideDialog", "","","");
            listener_shop("finish",shopOrder.buyProductIds,shopOrder.callIndex,purchaseToken);

            // Sends the price string, currency, names and order id together with the token to
            // GoogleEvent for verification reporting.
            GoogleEvent.HwAnalyticsPurchaseSecondVerify(shopOrder.priceAmountMicros, shopOrder.priceCurrencyCode, shopOrder.buyProductIds,shopOrder.buyProductName,shopOrder.buyCapybaralife, shopOrder.orderId, purchaseToken);
        }

        @Override
        public void onConsumeError(String purchaseToken,ShopOrder shopOrder) {
            // A failed consume only closes the dialog; no finish or error event is sent to the
            // script.
            listener_shop("hideDialog", "","","");
        }

        /**
         * True as soon as any non-null entry is PURCHASED.
         */
        private boolean hasPurchased(List<Purchase> purchases) {
            for (Purchase purchase : purchases) {
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    return true;
                }
            }
            return false;
        }
    }

}
