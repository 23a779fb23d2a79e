// Stand-in for the measurement SDK's session store: text values by key.
package com.nielsen.app.sdk;

import java.util.HashMap;

public class x1_2 {
    private final HashMap<String, String> values = new HashMap<>();

    public String f(String key, String fallback) {
        return values.getOrDefault(key, fallback);
    }

    public boolean g(String key) {
        return values.containsKey(key);
    }

    public void h(String key) {
        values.remove(key);
    }

    public void t(String key, String value) {
        values.put(key, value);
    }
}
