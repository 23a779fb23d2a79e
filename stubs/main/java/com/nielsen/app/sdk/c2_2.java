// Stand-in for the measurement SDK's launch ping record.
package com.nielsen.app.sdk;

public class c2_2 {
    /** Total duration. */
    public long a;
    /** 1 after a crash. */
    public int b;
    /** Seconds since the epoch. */
    public long c;

    @Override
    public String toString() {
        return "{totalduration=" + a + ", crashflag=" + b + ", timestamp=" + c + "}";
    }
}
