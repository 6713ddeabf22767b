/*
 * Writes info and debug messages to the Android log under one fixed tag.
 */
package com.soltaza.wrapper.util;

import android.util.Log;

public class HJLog {

    private static final String TAG = "HJSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
