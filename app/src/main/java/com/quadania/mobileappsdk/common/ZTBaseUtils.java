package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.utils.AppUtils;
import com.quadania.mobileappsdk.webview.ZTBaseWebActivity;

/**
 * Start-up report and the deprecated helpers. Their pages and packages come from
 * ztsdk_config.properties: config.qq_group_url, config.bbs_url and config.cheat_apps (package
 * names separated by commas).
 */
public class ZTBaseUtils {

    /**
     * Reports the game's start to the data plug-in.
     */
    public static void startup(String gameId, Activity activity) {
        IZTLibBase.getInstance().onGAEvent(gameId, "startup", "{\"game_id\":\"" + gameId + "\"}", 0, true);
    }

    @Deprecated
    public static boolean isHasJoinQQGroup(String gameId, int channelId) {
        boolean has = !TextUtils.isEmpty(config("config.qq_group_url"));
        ZTLog.out("isHasJoinQQGroup", "game " + gameId + ", channel " + channelId + ": " + has);
        return has;
    }

    /**
     * Opens the QQ group's page; false when none is configured or nothing can open it.
     */
    @Deprecated
    public static boolean joinQQGroup(Activity activity) {
        String url = config("config.qq_group_url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the game's forum in the SDK's web page, with the game, the channel and whether the
     * user is logged in.
     */
    @Deprecated
    public static void openBBSZTGame(Activity activity, String gameId, String channelId, boolean isLogined) {
        String url = config("config.bbs_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, ZTBaseWebActivity.class);
        intent.putExtra(ZTBaseWebActivity.WEB_GAMEID, gameId);
        intent.putExtra(ZTBaseWebActivity.WEB_ISLANDSCAPE, IZTLibBase.getInstance().isLandscape());
        intent.putExtra(ZTBaseWebActivity.WEB_URL, Uri.parse(url).buildUpon().appendQueryParameter("game_id", gameId)
                .appendQueryParameter("channel_id", channelId).appendQueryParameter("logined", String.valueOf(isLogined)).toString());
        activity.startActivity(intent);
    }

    /**
     * True when one of the configured cheat apps is installed; each one found is reported to the
     * data plug-in.
     */
    @Deprecated
    public static boolean isHasWaiGua(Activity activity, String gameId, int channelId) {
        boolean found = false;
        String apps = config("config.cheat_apps");
        if (!TextUtils.isEmpty(apps)) {
            for (String app : apps.split(",")) {
                String pkg = app.trim();
                if (AppUtils.isAppInstalled(pkg)) {
                    IZTLibBase.getInstance().onGAEvent(gameId, "cheat_app", "{\"package\":\"" + pkg + "\",\"channel_id\":" + channelId + "}", 0, true);
                    found = true;
                }
            }
        }
        return found;
    }

    private static String config(String key) {
        return IZTLibBase.getUserInfo().get(key);
    }
}
