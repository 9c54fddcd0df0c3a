package com.evvenia.gup.sharesdk;

import android.content.Context;

import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.controller.MPlatformReflect;

/**
 * The share plug-in's entry, reflected by PluginUtils (initSdk) and IZTLibBase (getmPlatform).
 */
public class MShareSDK {
    private static final MShareSDK instance = new MShareSDK();

    private Context context;
    private MPlatform mPlatform;

    public static MShareSDK getInstance() {
        return instance;
    }

    /**
     * Keeps the application context and starts the platform thread, which builds the platforms of
     * mars_share_sdk.xml.
     */
    public static void initSdk(Context context) {
        instance.context = context.getApplicationContext();
        MPlatformReflect.startPlatformHandlThread();
    }

    public Context getContext() {
        return context;
    }

    /** The platform whose login or share is in flow: activity results are handed to it. */
    public MPlatform getmPlatform() {
        return mPlatform;
    }

    public void setmPlatform(MPlatform platform) {
        mPlatform = platform;
    }
}
