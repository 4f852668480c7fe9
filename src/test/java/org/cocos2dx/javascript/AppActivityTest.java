/*
 * Checks that launching the app ran every Google init. After logout, the user id must be
 * Start.ANDROID_ID, and each service must leave its mark: a FMLog or HwAds log line, the Video
 * loadSuccess call or the empty skuDetails call sent to the scripts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.google.GoogleLogin;
import org.cocos2dx.lib.Start;
import org.junit.Test;

public class AppActivityTest extends AppTest {
    @Test
    public void startingTheAppRunsEveryInit() {
        GoogleLogin.logOut();
        assertEquals(Start.ANDROID_ID, GoogleLogin.getUseId());
        assertTrue(logged("FMLog", "GoogleDB.init"));
        assertTrue(sent().contains("APKAPI.listenerAdGoogle(\"Video\",\"loadSuccess\");"));
        assertTrue(logged("HwAds", "hwAdjustAddTa_distinct_id "));
        assertTrue(sent().contains("APKAPI.listenerShopGoogle(\"skuDetails\",\"\",\"\",\"\");"));
        assertTrue(logged("FMLog", "初始评分功能 完成"));
    }
}
