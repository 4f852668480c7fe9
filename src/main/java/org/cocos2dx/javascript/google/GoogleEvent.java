/*
 * Forwards analytics calls from script to TDAnalytics, FirebaseAnalytics and HwAdsInterface. init
 * must run first: it starts TDAnalytics with the configured app id and server URL, then hands the
 * resulting distinct id to HwAdsInterface. Property arguments arrive as JSON text and pass through
 * stringToJSONObject, which turns absent or malformed input into an empty object instead of
 * throwing.
 */
package org.cocos2dx.javascript.google;

import android.os.Bundle;

import cn.thinkingdata.analytics.TDAnalytics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hw.hwadssdk.HwAdsInterface;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppUrlConfig;
import org.cocos2dx.javascript.util.FMLog;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleEvent {
    public static void init() {
        TDAnalytics.init(AppActivity.activity, AppUrlConfig.ShuShuAppId, AppUrlConfig.ShuShuServerUrl);
        // The distinct id is read only after TDAnalytics.init, so these two calls must keep this
        // order.
        String distinct_id= TDAnalytics.getDistinctId();
        FMLog.log("GoogleEvent.init，distinctId："+distinct_id);

        HwAdsInterface.hwAdjustAddTa_distinct_id(distinct_id,"");

        TDAnalytics.enableAutoTrack(35);
    }

    public static void sendAdjustEvent(String s) {
        HwAdsInterface.HwAnalyticsUserNew("",s,"","");
    }
    public static String getTestValue() {
        String ret= HwAdsInterface.HwABTestValue();
        FMLog.log("获取AB测试的相关参数值:" + ret);
        return ret;
    }

    public static void login(String accountId) {
        TDAnalytics.login(accountId);
        FMLog.log("GoogleEvent 设置账号ID:" + accountId);
    }

    /**
     * Malformed JSON text results in an empty set of user properties rather than an error.
     */
    public static void setUserSet(String event_json) {
        FMLog.log("设置用户属性:" + event_json);
        TDAnalytics.userSet(stringToJSONObject(event_json));
    }

    public static void setSuperProperties(String properties_json) {
        FMLog.log("setSuperProperties 打点," + properties_json);
        TDAnalytics.setSuperProperties(stringToJSONObject(properties_json));
    }

    public static void setEventObj(String eventName, String properties_json) {
        FMLog.log("打点," + eventName+"<->"+properties_json);
        // The reserved name SuperProperties is not tracked as an event; its properties are
        // registered as super properties, the same as setSuperProperties does.
        if(eventName.equals("SuperProperties")){
            TDAnalytics.setSuperProperties(stringToJSONObject(properties_json));
        }else{
            TDAnalytics.track(eventName,stringToJSONObject(properties_json));
        }
    }

    public static void sendFireBase() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.activity);
        mFirebaseAnalytics.logEvent("Firebase事件名",new Bundle());
    }

    /**
     * Sends the event to HwAdsInterface with value first and name second, then logs it to Firebase
     * with no parameters, so value reaches only HwAdsInterface.
     */
    public static void setEventAdjust(String event_name,String value) {
        FMLog.log("setEventAdjust " + event_name + ":" + value);
        HwAdsInterface.HwAnalyticsUserNew(value,event_name,"","");

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.activity);
        mFirebaseAnalytics.logEvent(event_name,null);
    }


    /**
     * 内购发送打点
     * @param localAmount 本地化金额
     * @param currency 本地化单位
     * @param productId 商品ID
     * @param productName 商品名
     * @param orderNo 订单号
     * @param ordersn 订单ID
     * @param purchaseToken 支付通知token
     */
    public static void HwAnalyticsPurchaseSecondVerify(String localAmount, String currency, String productId,
                                                       String productName, String orderNo, String ordersn, String purchaseToken) {
        FMLog.log("内购打点：");
        FMLog.log("本地化金额:"+localAmount);
        FMLog.log("本地化单位:"+currency);
        FMLog.log("购买token:"+purchaseToken);
        FMLog.log("商品ID:"+productId);
        FMLog.log("商品名字:"+productName);
        FMLog.log("订单ID:"+ordersn);
        FMLog.log("购买编码:"+orderNo);

        // Only productid, productname, ordersn, userid and platformordersn go into the
        // userPaySuccess event; amount, currency and token are passed only to HwAdsInterface
        // below. A failure while building or tracking the event is logged and does not stop that
        // call.
        try {
            JSONObject properties = new JSONObject();
            properties.put("productid", productId);
            properties.put("productname", productName);
            properties.put("ordersn", ordersn);
            properties.put("userid",GoogleLogin.getUseId());
            properties.put("platformordersn", orderNo);
            TDAnalytics.track("userPaySuccess",properties);
        } catch (Exception e) {
            FMLog.log(e.getLocalizedMessage());
        }

        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase",localAmount,currency,purchaseToken,orderNo, 0,ordersn,"");
    }


    /**
     * Returns the parsed object, or an empty one for null, "" or unparsable text. For example,
     * "{\"lv\":3}" gives {"lv":3}, while "abc" prints a stack trace and gives {}. Callers
     * therefore never receive null.
     */
    public static JSONObject stringToJSONObject(String jsonString) {

        // 简单的空字符串检查
        if (jsonString == null || jsonString.length() <= 0) {
            return new JSONObject();  // 返回一个空的JSONObject
        }else{
            try {
                return new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                return new JSONObject();  // 返回一个空的JSONObject
            }
        }
    }
}
