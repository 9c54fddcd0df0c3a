/*
 * Starts optional companion SDKs: doPlugin hands init to a CPU background task, and init tries a
 * data SDK, then an activity plugin, a share plugin and a push plugin in turn, reaching the last
 * three by class name through reflection. Each step has its own try/catch, so a missing or failing
 * plugin is only logged and the later steps still run. callfunction makes the same kind of
 * reflective call for any class and method name.
 */
package com.quadania.mobileappsdk.utils;

import android.content.Context;
import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.constant.PackageConstants;

public class PluginUtils {
    private PluginUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void doPlugin(final Context context, final String gameId, final boolean isLandscape) {
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                PluginUtils.init(context, gameId, isLandscape);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                cancel();
                GiantSDKLog.getInstance().d("doPlugin onSuccess");
            }
        });
    }

    public static void init(Context context, String gameId, boolean isLandscape) {

        try {
            // Debug output is switched on only when the game runs in debug mode, but registration
            // below happens either way.
            if (IZTLibBase.getInstance().getDebugModeGame())
                GADCSDKApi.instance(context).isEnableDebug(true);
            Log.d("PluginUtils", "plugindata init ");
            GADCSDKApi.instance(context).registerSDK(gameId);
        } catch (Exception e) {
            ZTGiantCommonUtils.ZTLog.d(" no data plugin");
        }

        try {
            // getInstance is called first, and initWithGameId is then invoked on the instance it
            // returns. The context passed to init is not used; the shared base context is passed
            // instead.
            ReflectUtils.reflect(PackageConstants.ACTIVE_PLUGIN)
                    .method("getInstance")
                    .method("initWithGameId", IZTLibBase.getInstance().getContext(), gameId, isLandscape);
            Log.d("PluginUtils", "activeplugin init ");
        } catch (Exception e) {
            ZTGiantCommonUtils.ZTLog.d(" no data plugin");
        }

        try {
            ReflectUtils.reflect(PackageConstants.SHARE_PLUGIN).method("initSdk", IZTLibBase.getInstance().getContext());
        } catch (Exception e) {
            ZTGiantCommonUtils.ZTLog.d(" no share plugin");
        }

        try {
            Log.i("push", "push");
            // Both gameId and the configured channel id must parse as integers; otherwise
            // Integer.valueOf throws, and the catch below skips push registration.
            ReflectUtils.reflect(PackageConstants.PLUGIN_PUSH).method("getInstance").method("registerPush", Integer.valueOf(gameId), Integer.valueOf(IZTLibBase.getUserInfo().get("config.channel_id")));
        } catch (Exception e) {
            ZTGiantCommonUtils.ZTLog.d(" no push plugin");
        }
    }

    /**
     * Unlike init, this method catches nothing, so any failure from the reflective call reaches
     * the caller.
     */
    public static void callfunction(String className, String methodName, Object... arg) {
        ReflectUtils.reflect(className)
                .method(methodName, arg);
    }
}
