/*
 * Stand-in for the Cocos2d-x engine's bridge to the game's scripts, which are not here: each line
 * handed to the scripts is written to the log under the tag TAG, for the start and the tests.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
