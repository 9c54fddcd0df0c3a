/*
 * Holds fixed string constants; the plugin class names are resolved by reflection at runtime, so
 * when a class is absent from the build, PluginUtils.init logs it and skips that plugin rather
 * than failing.
 */
package com.quadania.mobileappsdk.utils.constant;

/**
 * Package names of other apps, and the plugin class names that PluginUtils and IZTLibBase reflect.
 */
public final class PackageConstants {
    public static final String ALI_PAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String UMPAY_PACKAGE = "com.umspay.nocard.websdk";
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String SHARE_PLUGIN = "com.evvenia.gup.sharesdk.MShareSDK";
    public static final String SHARE_PLUGIN_UI = "com.evvenia.gup.sharesdk.ui.ShareUIDelegate";
    public static final String GIANT_DATA_PLUGIN = "com.quadania.mobileappsdk.datasdk.api.GADCSDKApi";
    public static final String PLUGIN_PUSH = "com.quadania.mobileappsdk.xgplugin.XGPush";
    /**
     * Reached through getInstance, then initWithGameId with the context, gameId and isLandscape.
     */
    public static final String ACTIVE_PLUGIN = "com.quadania.mobileappsdk.activeplugin.ZTActive";


}
