/*
 * Part of the Google Play billing stand-in: the store's product list, read from products.csv
 * beside this file (product id, price in micros, currency code, formatted price).
 */
package com.android.billingclient.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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

    private static final List<ListedProduct> ALL = load();

    private static List<ListedProduct> load() {
        List<ListedProduct> all = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ListedProduct.class.getResourceAsStream("products.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                all.add(new ListedProduct(line.split(",", 4)));
            }
            return all;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The listed product with this id, or null. */
    static ListedProduct find(String productId) {
        for (ListedProduct product : ALL) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
