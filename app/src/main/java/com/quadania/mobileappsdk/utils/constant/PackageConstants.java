package com.quadania.mobileappsdk.utils.constant;

/**
 * The plugin class names here must match the strings reflected in PluginUtils. Renaming a plugin
 * class means updating both places.
 */
public final class PackageConstants {
    public static final String ALI_PAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String UMPAY_PACKAGE = "com.umspay.nocard.websdk";
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String SHARE_PLUGIN = "com.evvenia.gup.sharesdk.MShareSDK";
    public static final String SHARE_PLUGIN_UI = "com.evvenia.gup.sharesdk.ui.ShareUIDelegate";
    public static final String GIANT_DATA_PLUGIN = "com.quadania.mobileappsdk.datasdk.api.GADCSDKApi";
    public static final String PLUGIN_PUSH = "com.quadania.mobileappsdk.xgplugin.XGPush";
    public static final String ACTIVE_PLUGIN = "com.quadania.mobileappsdk.activeplugin.ZTActive";


}
