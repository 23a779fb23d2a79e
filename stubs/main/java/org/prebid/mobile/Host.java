// Stand-in for the header-bidding ad SDK's server choice: the custom server with its URL.
package org.prebid.mobile;

public enum Host {
    CUSTOM;

    /** The server URL. */
    public String url;
}
