/*
 * Tests GoogleShop against the billing stub. It checks the price list, a purchase that Payer marks
 * as paid, and purchases that end unpaid or name an unknown product.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Payer;

import org.cocos2dx.javascript.AppTest;
import org.cocos2dx.javascript.google.bill.GoogleBillingManager;
import org.json.JSONObject;
import org.junit.Test;

public class GoogleShopTest extends AppTest {
    /**
     * itemId and callIndex come back in the finish line as "7" and "2"; the item_capybaralife
     * value is the product id shown on the purchase screen.
     */
    private static final String ITEM = "{\"itemId\":\"7\",\"itemName\":\"gems\","
            + "\"item_capybaralife\":\"heartbeatinglife_tongyong03\",\"callIndex\":\"2\"}";

    @Test
    public void priceListHasEachListedProduct() throws Exception {
        JSONObject prices = new JSONObject(GoogleShop.getSkuDetailsInfo());
        // Expects eleven entries, keyed by product id.
        assertEquals(11, prices.length());
        JSONObject first = prices.getJSONObject("heartbeatinglife_tongyong01");
        assertEquals("$0.99", first.getString("price"));
        assertEquals("USD", first.getString("price_currency_code"));
        // Expected in currency units rather than micros; for example, 990000 micros becomes 0.99.
        assertEquals(0.99, first.getDouble("price_amount_micros"), 1e-6);
    }

    @Test
    public void paidPurchaseIsConsumedAndReported() throws Exception {
        GoogleShop.buyGoogleItem(ITEM);
        idle();
        // During idle the stub already answered the buy with USER_CANCELED. Payer then delivers
        // the paid purchase, whose token tok-1 must end up in the finish line.
        Payer.pay(GoogleBillingManager.getInstance().getBillingClient(),
                "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok-1\",\"purchaseState\":1}");
        idle();
        assertTrue(String.join("\n", sent()).contains("APKAPI.listenerShopGoogle(\"showDialog\",\"\",\"\",\"\");\n"
                + "APKAPI.listenerShopGoogle(\"hideDialog\",\"\",\"\",\"\");\n"
                + "APKAPI.listenerShopGoogle(\"finish\",\"7\",\"2\",\"tok-1\");"));
        assertTrue(logs("TDAnalytics").stream().anyMatch(line -> line.contains("\"userPaySuccess\"")));
    }

    @Test
    public void unpaidOrUnknownProductEndsWithoutFinish() {
        GoogleShop.buyGoogleItem(ITEM);
        idle();
        assertTrue(logged("BillingClient", "purchase screen: heartbeatinglife_tongyong03"));
        GoogleShop.buyGoogleItem(ITEM.replace("heartbeatinglife_tongyong03", "unknown"));
        idle();
        assertTrue(sent().contains("APKAPI.listenerShopGoogle(\"error0\",\"\",\"\",\"\");"));
        // With no payment, neither buy may send finish or showDialog.
        assertFalse(sent().stream().anyMatch(line -> line.contains("\"finish\"") || line.contains("\"showDialog\"")));
    }
}
