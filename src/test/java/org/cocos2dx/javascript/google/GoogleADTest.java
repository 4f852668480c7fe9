/*
 * Plays the ads that are ready after launch and checks the listenerAdGoogle lines. Joining sent()
 * with newlines makes each contains check require the lines to be consecutive and in order.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppTest;
import org.junit.Test;

public class GoogleADTest extends AppTest {
    @Test
    public void rewardedVideoShowsRewardsAndCloses() {
        assertEquals("true", GoogleAD.isRewardLoad());
        GoogleAD.showVideoAd();
        // Runs what was posted to the main looper, so the ad callbacks have happened before the
        // check.
        idle();
        assertTrue(String.join("\n", sent()).contains("APKAPI.listenerAdGoogle(\"Video\",\"show\");\n"
                + "APKAPI.listenerAdGoogle(\"Video\",\"reward\");\n"
                + "APKAPI.listenerAdGoogle(\"Video\",\"close\");"));
    }

    @Test
    public void interstitialShowsAndCloses() {
        GoogleAD.playInterstitialAd();
        idle();
        assertTrue(String.join("\n", sent()).contains("APKAPI.listenerAdGoogle(\"InterstitialAd\",\"show\");\n"
                + "APKAPI.listenerAdGoogle(\"InterstitialAd\",\"close\");"));
    }

    @Test
    public void videoWithNoneLoadedFailsToShow() {
        GoogleAD.showVideoAd();
        // The second show is expected to find no rewarded ad left, so isRewardLoad gives "false"
        // and showFail is sent.
        GoogleAD.showVideoAd();
        assertEquals("false", GoogleAD.isRewardLoad());
        idle();
        assertTrue(sent().contains("APKAPI.listenerAdGoogle(\"Video\",\"showFail\");"));
    }
}
