// Stand-in for the measurement SDK's processor list and its logger.
package com.nielsen.app.sdk;

import java.util.ArrayList;
import java.util.HashMap;

public class ProcessorList {
    public final ArrayList<HashMap<String, String>> processors = new ArrayList<>();
    public final SdkInstance logger;

    public ProcessorList(SdkInstance logger) {
        this.logger = logger;
    }
}
