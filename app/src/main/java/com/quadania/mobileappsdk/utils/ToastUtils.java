/*
 * Posts every toast to the main looper, so a worker thread without a Looper of its own can show
 * one. The toast appears after the current main-thread message finishes.
 */
package com.quadania.mobileappsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** Shown from the main thread, whichever thread asks. */
    public static void showToast(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }
}
