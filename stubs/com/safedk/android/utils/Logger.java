/* Stand-in for SafeDK's ad-safety logger (SafeDK can't be had here): writes to the log. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
