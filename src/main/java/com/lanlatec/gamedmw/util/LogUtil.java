/*
 * Writes info and error lines to Android's log, under the fixed tag unless a tag is given.
 */
package com.lanlatec.gamedmw.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "gamedmw";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
