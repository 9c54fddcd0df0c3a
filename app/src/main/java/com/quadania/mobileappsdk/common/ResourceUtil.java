package com.quadania.mobileappsdk.common;

import android.content.Context;

/**
 * String resources looked up by name, in the language the SDK has set (LanguageUtils).
 */
public class ResourceUtil {

    public static int getStringIdForSDKLanguage(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getStringForResName(Context context, String name) {
        return context.getString(getStringIdForSDKLanguage(context, name));
    }
}
