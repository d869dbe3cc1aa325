// Stand-in for the union SDK: the channel's configuration.
package com.bh.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigData {
    private final Map<String, String> values = new HashMap<>();

    public SDKConfigData put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        return values.get(key);
    }
}
