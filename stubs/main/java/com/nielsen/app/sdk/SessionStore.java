// Stand-in for the measurement SDK's session store: text values by key.
package com.nielsen.app.sdk;

import java.util.HashMap;

public class SessionStore {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key, String fallback) {
        return values.getOrDefault(key, fallback);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
