// Stand-in for the measurement SDK's init-parameter precedence: the instance and its utilities.
package com.nielsen.app.sdk;

import java.util.HashMap;

public class InitPrecedence {
    public final SdkInstance sdk;
    public final SdkUtils utils;

    public InitPrecedence(SdkInstance sdk, SdkUtils utils) {
        this.sdk = sdk;
        this.utils = utils;
    }

    /** The global key that the init key maps to, or "" when none. */
    public static String globalKeyFor(HashMap precedenceMap, String initKey) {
        Object globalKey = precedenceMap.get(initKey);
        return globalKey == null ? "" : globalKey.toString();
    }
}
