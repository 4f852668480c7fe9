/*
 * Logs debug and error lines under the fixed tag FMLog, which the tests search.
 */
package org.cocos2dx.javascript.util;

import android.util.Log;

public class FMLog {
    private static final String TAG = "FMLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
