/*
 * Drives the anonymous (login0), Google (login1), Facebook (login2) and account-switch (loginOne1)
 * sign-ins, each starting logged out, and checks the listenerLoginGoogle line sent last. A sign-in
 * is finished by calling Start.answer with the activity, a result code and an Intent, after idle
 * has run what the login call posted. The last test checks that expLoginTime tells a reboot from a
 * changed clock.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTest;
import org.cocos2dx.lib.Start;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoogleLoginTest extends AppTest {
    @Before
    public void signOut() {
        GoogleLogin.logOut();
    }

    private static String last() {
        return sent().get(sent().size() - 1);
    }

    private static void pickGoogleAccount(String idToken) {
        // Answers a Google pick with id g1 and the given idToken; the tests read that token back
        // as the user's email and treat an empty token as a failed sign-in.
        Start.answer(AppActivity.activity, Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("idToken", idToken));
    }

    @Test
    public void anonymousLoginFinishesWithANewUser() {
        GoogleLogin.login0();
        idle();
        assertEquals("APKAPI.listenerLoginGoogle(\"loginFinish\",\"0\");", last());
        assertFalse(GoogleLogin.getLoginState().isEmpty());
    }

    @Test
    public void googleLoginGivesTheAccountsUserEachTime() {
        GoogleLogin.login1();
        idle();
        pickGoogleAccount("ann@example.com");
        assertEquals("APKAPI.listenerLoginGoogle(\"loginFinish\",\"1\");", last());
        assertEquals("ann@example.com", GoogleLogin.getUserEmail());
        // The same account picked again after logout must map to this same user id, not to a new
        // one.
        String uid = GoogleLogin.getUseId();
        GoogleLogin.logOut();
        GoogleLogin.login1();
        idle();
        pickGoogleAccount("ann@example.com");
        assertEquals(uid, GoogleLogin.getUseId());
    }

    @Test
    public void facebookLoginFinishes() {
        GoogleLogin.login2();
        idle();
        Start.answer(AppActivity.activity, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
        assertEquals("APKAPI.listenerLoginGoogle(\"loginFinish\",\"2\");", last());
    }

    @Test
    public void switchingAccountFinishesWithLoginFinish2() {
        GoogleLogin.loginOne1();
        idle();
        pickGoogleAccount("bob@example.com");
        assertEquals("APKAPI.listenerLoginGoogle(\"loginFinish2\",\"1\");", last());
    }

    @Test
    public void failedSignInsReplyLoginFailOrShowTheError() {
        GoogleLogin.login1();
        idle();
        Start.answer(AppActivity.activity, Activity.RESULT_CANCELED, new Intent());
        assertEquals("APKAPI.listenerLoginGoogle(\"loginFail\",\"\");", last());
        GoogleLogin.login1();
        idle();
        // An empty idToken must fail too, so there are two loginFail lines in all.
        pickGoogleAccount("");
        assertEquals(2, sent().stream().filter(line -> line.contains("loginFail")).count());
        GoogleLogin.login2();
        idle();
        // A Facebook error result must show "facebook:onError " plus the error text as a toast and
        // leave the login state empty.
        Start.answer(AppActivity.activity, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("facebook:onError denied", ShadowToast.getTextOfLatestToast());
        assertEquals("", GoogleLogin.getLoginState());
    }

    @Test
    public void aRebootIsNotTakenForAChangedClock() {
        // The first call is made at boot count 1. The preferences are then overwritten so that the
        // recorded run lies an hour back, at elapsed realtime 0.
        Settings.Global.putInt(AppActivity.activity.getContentResolver(), Settings.Global.BOOT_COUNT, 1);
        GoogleLogin.expLoginTime();
        // first run an hour ago, just after the last boot; the device has since rebooted
        AppActivity.activity.getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE).edit()
                .putLong("initialUTCTimestamp", System.currentTimeMillis() - 3600000)
                .putLong("initialElapsedRealtime", 0).commit();
        // The boot count rises from 1 to 2 while the wall time is one hour later, so this must be
        // logged as a possible reboot and not as a changed clock.
        Settings.Global.putInt(AppActivity.activity.getContentResolver(), Settings.Global.BOOT_COUNT, 2);
        GoogleLogin.expLoginTime();
        assertTrue(logged("FMLog", "设备可能重启过"));
        assertFalse(logged("FMLog", "时间被更改"));
    }
}
