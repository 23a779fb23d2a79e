// Stand-in for the measurement SDK's processor list and its logger.
package com.nielsen.app.sdk;

import java.util.ArrayList;
import java.util.HashMap;

public class g1_2 {
    public final ArrayList<HashMap<String, String>> m = new ArrayList<>();
    public final f_2 a;

    public g1_2(f_2 logger) {
        a = logger;
    }
}
