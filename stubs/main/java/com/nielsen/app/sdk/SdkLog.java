// Stand-in for the measurement SDK's static log.
package com.nielsen.app.sdk;

import android.util.Log;

public class SdkLog {
    /** Logs at the level 'D', 'I', 'W' or 'E'. */
    public static void log(char level, String message) {
        int priority = level == 'E' ? Log.ERROR : level == 'W' ? Log.WARN : level == 'I' ? Log.INFO : Log.DEBUG;
        Log.println(priority, SdkUtils.logTag, message);
    }
}
