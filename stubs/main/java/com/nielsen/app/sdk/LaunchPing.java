// Stand-in for the measurement SDK's launch ping record.
package com.nielsen.app.sdk;

public class LaunchPing {
    public long totalDuration;
    /** 1 after a crash. */
    public int crashFlag;
    /** Seconds since the epoch. */
    public long timestamp;

    @Override
    public String toString() {
        return "{totalduration=" + totalDuration + ", crashflag=" + crashFlag + ", timestamp=" + timestamp + "}";
    }
}
