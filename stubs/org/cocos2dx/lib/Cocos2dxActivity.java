/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). The engine has no
 * GL thread in this stand-in: runOnGLThread posts to the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
