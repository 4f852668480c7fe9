/* Part of the Google Play billing stand-in: a listed product in the ProductDetails form. */
package com.android.billingclient.api;

public class ProductDetails {
    private final ListedProduct product;

    ProductDetails(ListedProduct product) {
        this.product = product;
    }

    public String getProductId() {
        return product.productId;
    }

    /**
     * Never null here; the library gives null for subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    public class OneTimePurchaseOfferDetails {
        public long getPriceAmountMicros() {
            return product.priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return product.priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return product.formattedPrice;
        }
    }
}
