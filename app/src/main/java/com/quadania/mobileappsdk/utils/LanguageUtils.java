package com.quadania.mobileappsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.util.Locale;

public final class LanguageUtils {
    /** where the language is saved; funLogin reads it under this name */
    public static final String KEY_LANGUAGE = "evvenia_base_Language";

    private LanguageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Switches the app's resources to the language, a tag such as "en" or "zh-CN", and saves it.
     */
    public static void selectLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.forLanguageTag(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        ZTSharedPrefs.putPair(context, KEY_LANGUAGE, language);
    }
}
