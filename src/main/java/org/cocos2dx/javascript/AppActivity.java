/*
 * Keeps the running activity and the device's Android ID in static fields, then starts the Google
 * service wrappers in a set order. Each activity result goes to the base class first and then to
 * GoogleLogin.onActivityResult2, and showToast lets any thread show a short toast through the
 * stored activity.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import org.cocos2dx.javascript.google.GoogleAD;
import org.cocos2dx.javascript.google.GoogleDB;
import org.cocos2dx.javascript.google.GoogleEvent;
import org.cocos2dx.javascript.google.GoogleLogin;
import org.cocos2dx.javascript.google.GoogleReview;
import org.cocos2dx.javascript.google.GoogleShop;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate; showToast and other static callers need it to be set first.
     */
    public static AppActivity activity;

    public static String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // GoogleLogin first: getUseId, which the others call, reads its FirebaseAuth
        GoogleLogin.init();
        GoogleDB.init();
        GoogleAD.init();
        GoogleEvent.init();
        GoogleShop.init();
        GoogleReview.init();
    }

    /**
     * Posts the toast to the UI thread, so callers on other threads can use it.
     */
    public static void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleLogin.onActivityResult2(requestCode, resultCode, data);
    }
}
