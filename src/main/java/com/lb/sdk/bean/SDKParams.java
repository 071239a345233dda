/*
 * Read-only string lookup built from a Properties object. The entries are copied into a HashMap
 * once, at construction, so later changes to the Properties do not show through.
 */
package com.lb.sdk.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 开发者配置参数(assets/lb_developer_config.properties)
 */
public class SDKParams {
    private final Map<String, String> configs = new HashMap<String, String>();

    public SDKParams(Properties properties) {
        // stringPropertyNames also covers keys from the Properties' default list, and it skips
        // entries whose key or value is not a String.
        for (String key : properties.stringPropertyNames()) {
            configs.put(key, properties.getProperty(key));
        }
    }

    /**
     * Null when the key is not configured.
     */
    public String getString(String key) {
        return configs.get(key);
    }
}
