// Stand-in for a measurement SDK instance: its app id, init parameters, processor and log.
package com.nielsen.app.sdk;

import java.util.HashMap;

/** Registers itself in SdkUtils.instances under its app id when created. */
public class SdkInstance {
    public final String appId;
    /** The init parameters as JSON text. */
    public final String initJson;
    public final EventProcessor processor;
    public final InstanceConfig config = new InstanceConfig();
    public final InitPrecedence precedence;

    public SdkInstance(String appId, String initJson) {
        this.appId = appId;
        this.initJson = initJson;
        processor = new EventProcessor(this);
        precedence = new InitPrecedence(this, new SdkUtils());
        synchronized (SdkUtils.class) {
            if (SdkUtils.instances == null) {
                SdkUtils.instances = new HashMap<>();
            }
            SdkUtils.instances.put(appId, this);
        }
    }

    /** Logs a formatted message at the level 'D', 'I', 'W' or 'E'. */
    public void log(char level, String format, Object... args) {
        SdkLog.log(level, appId + ": " + String.format(format, args));
    }

    /** Logs a formatted message with the exception that caused it. */
    public void logException(Exception e, char level, String format, Object... args) {
        SdkLog.log(level, appId + ": " + String.format(format, args) + " - " + e);
    }
}
