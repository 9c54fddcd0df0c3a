/*
 * The SDK's logging helper. Each call prints only while the current IZTLibBase instance reports
 * debug mode.
 */
package com.quadania.mobileappsdk.common;

import android.util.Log;

public class ZTGiantCommonUtils {

    /**
     * The SDK's call log. It prints only while the SDK's debug mode is on (config.log or
     * enableDebugMode).
     */
    public static class ZTLog {
        private static final String TAG = "giant";

        public static void out(String tag, String msg) {
            print(Log.INFO, tag, msg);
        }

        public static void i(String tag, String msg) {
            print(Log.INFO, tag, msg);
        }

        public static void d(String tag, String msg) {
            print(Log.DEBUG, tag, msg);
        }

        public static void d(String msg) {
            print(Log.DEBUG, TAG, msg);
        }

        private static void print(int priority, String tag, String msg) {
            // Before IZTLibBase is created this field is null, so nothing is printed.
            IZTLibBase lib = IZTLibBase.mInstanceLib;
            if (lib != null && lib.getDebugMode()) {
                // The caller's tag goes into the message text, and "giant" is always the log tag.
                // out and i behave the same.
                Log.println(priority, TAG, tag + ": " + msg);
            }
        }
    }
}
