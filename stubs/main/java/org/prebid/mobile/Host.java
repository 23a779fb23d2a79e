// Stand-in for the header-bidding ad SDK's server choice: the custom server with its URL in a.
package org.prebid.mobile;

public enum Host {
    CUSTOM;

    /** The server URL. */
    public String a;
}
