package com.quadania.mobileappsdk.utils;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The activity created or resumed last of those Utils follows, or null.
     */
    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }
}
