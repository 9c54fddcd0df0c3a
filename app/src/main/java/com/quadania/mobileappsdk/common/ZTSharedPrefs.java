/*
 * Stores and reads the SDK's string values in one private preferences file, which every caller
 * reaches through prefs on each call.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values. getString gives "" for a name never saved.
 */
public class ZTSharedPrefs {
    private static final String NAME = "ztsdk_prefs";

    public static void putPair(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
