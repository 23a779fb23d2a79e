// Stand-in for the header-bidding ad SDK's initialization result, with its message.
package org.prebid.mobile.api.data;

public enum InitializationStatus {
    SUCCEEDED,
    SERVER_STATUS_WARNING,
    FAILED;

    public String description;
}
