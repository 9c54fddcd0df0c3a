/*
 * Sends debug and error messages to Android's log under one fixed tag.
 */
package com.evvenia.gup.utils;

import android.util.Log;

public class GLog {
    private static final String TAG = "gup";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
