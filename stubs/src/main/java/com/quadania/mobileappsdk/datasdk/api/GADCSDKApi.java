// Stand-in for the data plug-in: it logs what it is given.
package com.quadania.mobileappsdk.datasdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GADCSDKApi {
    private static final String TAG = "GADCSDKApi";
    private static GADCSDKApi instance;

    public static synchronized GADCSDKApi instance(Context context) {
        if (instance == null) {
            instance = new GADCSDKApi();
        }
        return instance;
    }

    public void hookApplicationCallbacks(Activity activity) {
        Log.i(TAG, "hookApplicationCallbacks " + activity.getClass().getName());
    }

    public void isEnableDebug(boolean debug) {
        Log.i(TAG, "isEnableDebug " + debug);
    }

    public void registerSDK(String gameId) {
        Log.i(TAG, "registerSDK " + gameId);
    }

    public void event(String eventType, String eventData, int policyType, boolean isCollectBasedata) {
        Log.i(TAG, "event " + eventType + " " + eventData + " policy=" + policyType + " basedata=" + isCollectBasedata);
    }
}
