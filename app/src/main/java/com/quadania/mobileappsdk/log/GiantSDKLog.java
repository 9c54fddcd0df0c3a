/*
 * Writes the SDK's messages to Android's log through one shared instance. Each level calls the
 * matching android.util.Log method.
 */
package com.quadania.mobileappsdk.log;

import android.util.Log;

/**
 * The SDK's own log, under the tag GiantSDK or the tag given.
 */
public class GiantSDKLog {
    private static final String TAG = "GiantSDK";
    private static final GiantSDKLog instance = new GiantSDKLog();

    public static GiantSDKLog getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Only debug takes a caller's tag; the other levels always log under GiantSDK.
     */
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void w(String msg) {
        Log.w(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
