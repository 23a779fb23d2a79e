// Stand-in for the measurement SDK's utilities: its registry of instances, storage encoding and clock.
package com.nielsen.app.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    /** The SDK instances by app id; null until the first SdkInstance is created. */
    public static HashMap<String, SdkInstance> instances;
    /** The log tag. */
    public static String logTag = "AppSdk";

    /** Encodes text for storage. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes text written by encode. */
    public static String decode(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The current time in seconds. */
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The value of key in json as text. */
    public String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }
}
