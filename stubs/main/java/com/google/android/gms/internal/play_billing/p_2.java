// Stand-in for Play Billing's internal helpers: read a service response, log.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class p_2 {
    /** The response code; 6 (error) for no response or one without a code. */
    public static int a(Bundle response, String tag) {
        if (response == null) {
            e(tag, "No response from the billing service.");
            return 6;
        }
        return response.getInt("RESPONSE_CODE", 6);
    }

    /** The debug message ("" when none). */
    public static String c(Bundle response, String tag) {
        return response == null ? "" : response.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
