/*
 * Checks GoogleEvent by reading back what the TDAnalytics stub logged. Super properties and the
 * account id must reach each later event, the event name SuperProperties is not tracked, and bad
 * JSON becomes an empty object. Events sent through setEventAdjust and sendAdjustEvent must appear
 * in the HwAds log.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.javascript.AppTest;
import org.json.JSONObject;
import org.junit.Test;

public class GoogleEventTest extends AppTest {
    /** The events TDAnalytics would send, each line being the server URL and the event's JSON. */
    private static List<String> tracked() {
        return logs("TDAnalytics");
    }

    private static JSONObject lastTracked() throws Exception {
        String line = tracked().get(tracked().size() - 1);
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }

    @Test
    public void eventCarriesSuperPropertiesAndAccount() throws Exception {
        GoogleEvent.setSuperProperties("{\"channel\":\"gp\"}");
        GoogleEvent.login("acc1");
        GoogleEvent.setEventObj("level_up", "{\"lv\":3}");
        JSONObject event = lastTracked();
        assertEquals("level_up", event.getString("#event_name"));
        assertEquals("acc1", event.getString("#account_id"));
        assertEquals("gp", event.getJSONObject("properties").getString("channel"));
        assertEquals(3, event.getJSONObject("properties").getInt("lv"));
    }

    @Test
    public void superPropertiesEventIsNotTracked() throws Exception {
        int before = tracked().size();
        // Expected to set vip as a super property instead of tracking an event, so the count stays
        // the same and the next event carries vip=1.
        GoogleEvent.setEventObj("SuperProperties", "{\"vip\":1}");
        assertEquals(before, tracked().size());
        GoogleEvent.setEventObj("after", "");
        assertEquals(1, lastTracked().getJSONObject("properties").getInt("vip"));
    }

    @Test
    public void emptyOrMalformedJsonGivesEmptyObject() {
        assertEquals(0, GoogleEvent.stringToJSONObject(null).length());
        assertEquals(0, GoogleEvent.stringToJSONObject("").length());
        assertEquals(0, GoogleEvent.stringToJSONObject("{oops").length());
        assertEquals(3, GoogleEvent.stringToJSONObject("{\"lv\":3}").optInt("lv"));
    }

    @Test
    public void adjustEventsAndTestValueGoThroughTheAdSdk() {
        GoogleEvent.setEventAdjust("first_pay", "4.99");
        GoogleEvent.sendAdjustEvent("level_10");
        assertTrue(logged("HwAds", "HwAnalyticsUserNew first_pay value=4.99"));
        assertTrue(logged("HwAds", "HwAnalyticsUserNew level_10 value="));
        // The test value is expected to come from this property; the finally block clears it so
        // later tests see none.
        System.setProperty("hwads.abtest", "B");
        try {
            assertEquals("B", GoogleEvent.getTestValue());
        } finally {
            System.clearProperty("hwads.abtest");
        }
    }
}
