// Stand-in for the measurement SDK's init-parameter precedence: the instance and its utilities.
package h4;

import java.util.HashMap;

public class h_2 {
    /** The SDK instance (f_2). */
    public final Object b;
    /** Its utilities (v1_2). */
    public final Object c;

    public h_2(Object sdk, Object utils) {
        b = sdk;
        c = utils;
    }

    /** The global key that the init key maps to, or "" when none. */
    public static String j(HashMap precedenceMap, String initKey) {
        Object globalKey = precedenceMap.get(initKey);
        return globalKey == null ? "" : globalKey.toString();
    }
}
