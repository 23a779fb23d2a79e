// Stand-in for a measurement SDK instance: its app id, init parameters, processor and log.
package com.nielsen.app.sdk;

import java.util.HashMap;

/** Registers itself in v1_2.v under its app id when created. */
public class f_2 {
    public final String n;
    public final String c;
    public final d2_2 v;
    public final x_2 s = new x_2();
    public final h4.h_2 y;

    public f_2(String appId, String initJson) {
        n = appId;
        c = initJson;
        v = new d2_2(this);
        y = new h4.h_2(this, new v1_2());
        synchronized (v1_2.class) {
            if (v1_2.v == null) {
                v1_2.v = new HashMap<>();
            }
            v1_2.v.put(appId, this);
        }
    }

    /** Logs a formatted message at the level 'D', 'I', 'W' or 'E'. */
    public void f(char level, String format, Object... args) {
        g2_2.q(level, n + ": " + String.format(format, args));
    }

    /** Logs a formatted message with the exception that caused it. */
    public void i(Exception e, char level, String format, Object... args) {
        g2_2.q(level, n + ": " + String.format(format, args) + " - " + e);
    }
}
