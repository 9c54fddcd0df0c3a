package com.quadania.mobileappsdk.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The config values of ztsdk_config.properties and the user's values, by name. A value set to null
 * reads back as null, as for a name never set.
 */
public class ZTUserInfo {
    private final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());

    public String get(String key) {
        return values.get(key);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void putAll(Properties properties) {
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
