// Stand-in for the measurement SDK's utilities: its registry of instances, storage encoding and clock.
package com.nielsen.app.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class v1_2 {
    /** The SDK instances by app id; null until the first f_2 is created. */
    public static HashMap<String, f_2> v;
    /** The log tag. */
    public static String u = "AppSdk";

    /** Encodes text for storage. */
    public static String C(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes text written by C. */
    public static String n(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The current time in seconds. */
    public static long d() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The value of key in json as text. */
    public String D(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }
}
