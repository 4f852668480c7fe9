/*
 * Stand-in for the HwAds ad network SDK, which can't be had here: after initSDK each listener that
 * is set gets an ad loaded for it (posted to the main looper); showing an ad uses it up and loads
 * the next. The Adjust analytics it relays are written to the log; the A/B test value is the
 * system property hwads.abtest when initSDK was told the A/B test is open.
 */
package com.hw.hwadssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HwAdsInterface {
    private static final String TAG = "HwAds";

    private static boolean initialized;
    private static boolean abTestOpen;
    private static HwAdsRewardVideoListener rewardListener;
    private static HwAdsInterstitialListener interListener;
    private static boolean rewardLoaded;
    private static boolean interLoaded;

    public static void initSDK(Activity activity, String gameBrainId, String appToken, boolean isFirebaseOK, boolean isABTestOpen) {
        Log.i(TAG, "initSDK " + gameBrainId + " " + appToken + " firebase=" + isFirebaseOK + " abtest=" + isABTestOpen);
        initialized = true;
        abTestOpen = isABTestOpen;
    }

    public static void setHwAdsRewardedVideoListener(HwAdsRewardVideoListener listener) {
        rewardListener = listener;
        loadReward();
    }

    public static void setHwAdsInterstitialListener(HwAdsInterstitialListener listener) {
        interListener = listener;
        loadInter();
    }

    private static void loadReward() {
        if (initialized && rewardListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                rewardLoaded = true;
                rewardListener.onRewardedVideoLoadSuccess();
            });
        }
    }

    private static void loadInter() {
        if (initialized && interListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                interLoaded = true;
                interListener.onInterstitialLoaded();
            });
        }
    }

    public static boolean isRewardLoad() {
        return rewardLoaded;
    }

    public static void showReward(String placement) {
        Log.i(TAG, "showReward " + placement);
        if (!rewardLoaded) {
            rewardListener.onRewardedVideoPlaybackError();
            return;
        }
        rewardLoaded = false;
        rewardListener.onRewardedVideoStarted();
        rewardListener.onRewardedVideoCompleted();
        rewardListener.onRewardedVideoClosed();
        loadReward();
    }

    public static boolean isFacebookInter() {
        return false;
    }

    public static void showInter() {
        if (!interLoaded) {
            interListener.onInterstitialFailed();
            return;
        }
        interLoaded = false;
        interListener.onInterstitialShown();
        interListener.onInterstitialDismissed(true);
        loadInter();
    }

    public static void hwAdjustAddTa_distinct_id(String distinctId, String accountId) {
        Log.i(TAG, "hwAdjustAddTa_distinct_id " + distinctId + " " + accountId);
    }

    public static void HwAnalyticsUserNew(String value, String eventName, String arg3, String arg4) {
        Log.i(TAG, "HwAnalyticsUserNew " + eventName + " value=" + value + " " + arg3 + " " + arg4);
    }

    public static void HwAnalyticsPurchaseSecondVerify(String eventName, String localAmount, String currency, String purchaseToken,
                                                       String orderNo, int type, String ordersn, String extra) {
        Log.i(TAG, "HwAnalyticsPurchaseSecondVerify " + eventName + " " + localAmount + " " + currency + " " + purchaseToken
                + " " + orderNo + " " + type + " " + ordersn + " " + extra);
    }

    public static String HwABTestValue() {
        return abTestOpen ? System.getProperty("hwads.abtest", "") : "";
    }
}
