package com.obnelio.lib;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.giant.sdk.unity.GiantSDKActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.quadania.hpsdk.Launcher;

/**
 * Plays the SDK activity for this app and lets its window use the display cutout area.
 */
public class MainActivity extends GiantSDKActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {	
		// The launcher and crash reporting are set up before super.onCreate, so both exist before
		// the base activity's own setup runs.
		Launcher.Initialize(this);
		CrashReport.initCrashReport(getApplicationContext());
		
    	super.onCreate(savedInstanceState);

	    // Cutout mode exists only from API 28 (P); older devices keep the default layout.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.w("activity", "not support layoutInDisplayCutoutMode!");
            return;
        }

        try {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        } catch (Exception e) {
            Log.e("activity", "not support layoutInDisplayCutoutMode!");
        }
	}
}
