/*
 * Holds one order's string fields, each empty rather than null by default; consume callbacks
 * return it unchanged.
 */
package org.cocos2dx.javascript.google.bill;

public class ShopOrder {
    public String buyProductIds = "";
    public String buyProductName = "";
    public String buyCapybaralife = "";
    public String orderId = "";
    public String priceAmountMicros = "";
    public String priceCurrencyCode = "";
    public String callIndex = "";
}
