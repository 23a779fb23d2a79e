// Stand-in for a measurement SDK instance's event processor: records the events it is sent.
package com.nielsen.app.sdk;

import java.util.ArrayList;
import java.util.List;

public class d2_2 {
    /** In the foreground. */
    public boolean b;
    /** Static metadata is cached (c, cached at d in uptime millis). */
    public boolean e;
    /** A session is running. */
    public boolean q;
    public String c;
    public long d;
    /** The instance this processor logs through. */
    public final f_2 m;
    /** The events sent, as "code text". */
    public final List<String> sent = new ArrayList<>();

    public d2_2(f_2 sdk) {
        m = sdk;
    }

    /** Sends one event; returns whether it was sent. */
    public synchronized boolean d(int code, String text) {
        return sent.add(code + " " + text);
    }
}
