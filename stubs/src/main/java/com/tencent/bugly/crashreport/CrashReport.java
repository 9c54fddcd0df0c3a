// Stand-in for the crash-report service: it only logs that crash reporting was set up.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context) {
        Log.i("CrashReport", "crash reporting set up for " + context.getPackageName());
    }
}
