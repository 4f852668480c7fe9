/*
 * Connects the game's script layer to the HwAdsInterface ad SDK for rewarded videos and
 * interstitials. init must run first: it starts the SDK and registers both listeners, so SDK
 * callbacks reach the scripts only after it. Script-facing calls show ads or query readiness on
 * the Android UI thread. SDK events come back through listener_Video and listener_InterstitialAd,
 * which evaluate APKAPI.listenerAdGoogle on the GL thread.
 */
package org.cocos2dx.javascript.google;

import com.hw.hwadssdk.HwAdsInterface;
import com.hw.hwadssdk.HwAdsInterstitialListener;
import com.hw.hwadssdk.HwAdsRewardVideoListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppOpenManager;
import org.cocos2dx.javascript.AppUrlConfig;
import org.cocos2dx.javascript.util.FMLog;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GoogleAD {
    private static AppOpenManager appOpenManager;

    public static void init() {
        FMLog.log("GoogleAD.init");

        // The SDK is started before the listeners are attached, so both registrations below apply
        // to an initialized SDK.
        HwAdsInterface.initSDK(AppActivity.activity, AppUrlConfig.gameBrainId, AppUrlConfig.appToken, AppUrlConfig.isFirebaseOK, AppUrlConfig.isABTestOpen);
        //设置激励广告 接口
        setRewardListener();
        //设置插屏广告 接口
        setInterListener();
    }

    /**
     * Fire-and-forget: the outcome arrives later through the rewarded listener as "show",
     * "showFail", "reward" or "close".
     */
    public static void showVideoAd(){
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("showVideoAd 播放激励视频" +  HwAdsInterface.isRewardLoad());
                // The readiness check above is only logged, so showReward is called even when no
                // video has loaded.
                HwAdsInterface.showReward("double");
            }
        });
    }

    /**
     * Returns the readiness flag as the text "true" or "false" rather than a boolean; a not-ready
     * result is also logged.
     */
    public static String isRewardLoad(){
        boolean rewardLoad = HwAdsInterface.isRewardLoad();
        if (rewardLoad){
            return "true";
        }else {
            FMLog.log("视频未加载好");
            return "false";

        }
    }
    /**
     * Like showVideoAd, this only requests the ad on the UI thread; results come through the
     * interstitial listener.
     */
    public static void playInterstitialAd(){
        FMLog.log("插屏广告");
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("isFacebookInter: " +HwAdsInterface.isFacebookInter() );
                HwAdsInterface.showInter();
            }
        });
    }
    /**
     * value appears only in the log line, never in the script call. For example,
     * listener_Video("reward", "") evaluates APKAPI.listenerAdGoogle("Video","reward") on the GL
     * thread.
     */
    public static void listener_Video(final String name, final String value) {
        FMLog.log("APKAPI.listenerAdGoogle(\"" + name + "\",\"" + value + "\");");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerAdGoogle(\"Video\",\"" + name + "\");");
            }
        });
    }

    /**
     * Same bridge as listener_Video, but with "InterstitialAd" as the first argument; for example,
     * "close" becomes APKAPI.listenerAdGoogle("InterstitialAd","close").
     */
    public static void listener_InterstitialAd(final String name, final String value) {
        FMLog.log("APKAPI.listenerAdGoogle(\"" + name + "\",\"" + value + "\");");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerAdGoogle(\"InterstitialAd\",\"" + name + "\");");
            }
        });
    }
    //设置激励广告回调事件
    private static void setRewardListener() {

        // Maps each SDK event to one event name for the scripts; clicks are logged but not
        // forwarded.
        HwAdsInterface.setHwAdsRewardedVideoListener(new HwAdsRewardVideoListener()
        {
            @Override
            public void onRewardedVideoLoadSuccess() {
                FMLog.log( "激励加载成功");
                listener_Video("loadSuccess", "");
            }

            @Override
            public void onRewardedVideoLoadFailure() {
                FMLog.log( "激励加载失败");
                listener_Video("loadFail", "");
            }

            @Override
            public void onRewardedVideoStarted() {
                FMLog.log( "激励开始播放");
                listener_Video("show", "");
            }

            @Override
            public void onRewardedVideoPlaybackError() {
                //播放失败
                FMLog.error("激励广告播放失败回调 onRewardedVideoAdPlayFailed:");
                listener_Video("showFail", "");
            }

            @Override
            public void onRewardedVideoClicked() {
                FMLog.log("激励点击");
            }

            @Override
            public void onRewardedVideoClosed() {
                FMLog.log("激励关闭");
                listener_Video("close", "");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // 激励广告观看完成
                FMLog.log( "激励广告奖励达成，发放奖励");
                // "reward" is sent on completion, separately from "close", so the scripts receive
                // both events for a finished video.
                listener_Video("reward", "");
            }
        });
    }

    //设置插屏广告回调事件
    private static void setInterListener() {
        HwAdsInterface.setHwAdsInterstitialListener(new HwAdsInterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                // A successful interstitial load is only logged; the scripts receive no
                // load-success event for interstitials.
                FMLog.log("插屏加载成功");
            }
            @Override
            public void onInterstitialFailed() {
                FMLog.log("插屏加载失败");
                listener_InterstitialAd("loadFail", "");
            }


            @Override
            public void onInterstitialShown() {

                FMLog.log("插屏显示");
                listener_InterstitialAd("show", "");
            }

            @Override
            public void onInterstitialDismissed(boolean isDismissed) {

                FMLog.log("插屏关闭"+isDismissed);
                // "close" is sent whatever isDismissed holds; the flag appears only in the log.
                listener_InterstitialAd("close", "");
            }

            @Override
            public void onInterstitialClicked() {

            }
        });
    }
}
