// Stand-in for a measurement SDK instance's event processor: records the events it is sent.
package com.nielsen.app.sdk;

import java.util.ArrayList;
import java.util.List;

public class EventProcessor {
    public boolean inForeground;
    /** Static metadata is cached (cachedMetadata, cached at cachedAtMillis in uptime millis). */
    public boolean metadataCached;
    public boolean sessionRunning;
    public String cachedMetadata;
    public long cachedAtMillis;
    /** The instance this processor logs through. */
    public final SdkInstance sdk;
    /** The events sent, as "code text". */
    public final List<String> sent = new ArrayList<>();

    public EventProcessor(SdkInstance sdk) {
        this.sdk = sdk;
    }

    /** Sends one event; returns whether it was sent. */
    public synchronized boolean sendEvent(int code, String text) {
        return sent.add(code + " " + text);
    }
}
