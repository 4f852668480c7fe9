/* Part of the Google Play billing stand-in: a listed product in the older SkuDetails form. */
package com.android.billingclient.api;

public class SkuDetails {
    private final ListedProduct product;

    SkuDetails(ListedProduct product) {
        this.product = product;
    }

    public String getSku() {
        return product.productId;
    }

    public String getPrice() {
        return product.formattedPrice;
    }

    public String getPriceCurrencyCode() {
        return product.priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return product.priceAmountMicros;
    }
}
