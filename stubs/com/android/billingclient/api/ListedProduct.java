/*
 * Part of the Google Play billing stand-in: the store's product list, read from products.csv
 * beside this file (product id, price in micros, currency code, formatted price).
 */
package com.android.billingclient.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

class ListedProduct {
    final String productId;
    final long priceAmountMicros;
    final String priceCurrencyCode;
    final String formattedPrice;

    private ListedProduct(String[] row) {
        productId = row[0];
        priceAmountMicros = Long.parseLong(row[1]);
        priceCurrencyCode = row[2];
        formattedPrice = row[3];
    }

    /** The listed product with this id, or null. */
    static ListedProduct find(String productId) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ListedProduct.class.getResourceAsStream("products.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] row = line.split(",", 4);
                if (row[0].equals(productId)) {
                    return new ListedProduct(row);
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
