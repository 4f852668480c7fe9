/*
 * Small working replacement of the ThinkingData analytics client; its server can't be had, so
 * each event that it would send to the server URL is written to the log as one JSON line. The
 * distinct id is a random id kept in the app's SharedPreferences.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TDAnalytics {
    private static final String TAG = "TDAnalytics";

    private static String appId;
    private static String serverUrl;
    private static String distinctId;
    private static String accountId;
    private static int autoTrackTypes;
    private static final JSONObject superProperties = new JSONObject();

    public static void init(Context context, String appId, String serverUrl) {
        TDAnalytics.appId = appId;
        TDAnalytics.serverUrl = serverUrl;
        SharedPreferences prefs = context.getSharedPreferences("thinkingdata", Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).apply();
        }
    }

    public static String getDistinctId() {
        return distinctId;
    }

    /**
     * Only keeps the types; this stub logs no automatic events, whereas the ThinkingData SDK
     * records events such as app start and end itself.
     */
    public static void enableAutoTrack(int types) {
        autoTrackTypes = types;
    }

    public static void login(String accountId) {
        TDAnalytics.accountId = accountId;
    }

    public static void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public static void track(String eventName, JSONObject properties) {
        JSONObject merged = copy(superProperties, new JSONObject());
        send("track", eventName, copy(properties, merged));
    }

    public static void userSet(JSONObject properties) {
        send("user_set", null, properties);
    }

    private static JSONObject copy(JSONObject from, JSONObject to) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return to;
    }

    private static void send(String type, String eventName, JSONObject properties) {
        try {
            JSONObject line = new JSONObject();
            line.put("#type", type);
            line.put("#event_name", eventName);
            line.put("#app_id", appId);
            line.put("#distinct_id", distinctId);
            line.put("#account_id", accountId);
            line.put("properties", properties);
            Log.i(TAG, serverUrl + " " + line);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
