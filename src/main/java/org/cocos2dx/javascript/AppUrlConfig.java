/*
 * Holds compile-time constants: the SDK app IDs and token, two feature switches and the
 * ThinkingData server URL.
 */
package org.cocos2dx.javascript;

public class AppUrlConfig {
    public static final String gameBrainId = "YOUR_GAME_BRAIN_ID";

    public static final String appToken = "YOUR_ADJUST_APP_TOKEN";

    public static final boolean isFirebaseOK = true;

    public static final boolean isABTestOpen = true;

    // 数数 (ThinkingData)
    public static final String ShuShuAppId = "YOUR_SHUSHU_APP_ID";

    public static final String ShuShuServerUrl = "http://127.0.0.1:8991";
}
