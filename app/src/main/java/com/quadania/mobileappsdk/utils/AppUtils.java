/*
 * Answers whether a package is installed by asking the package manager of the application Utils
 * holds. NameNotFoundException counts as not installed.
 */
package com.quadania.mobileappsdk.utils;

import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** Whether the package manager knows the package. */
    public static boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup throws matters.
            Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
