// Stand-in for the header-bidding ad SDK's entry point: its server settings and initialization.
package org.prebid.mobile;

import android.content.Context;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public final class PrebidMobile {
    /** The account id. */
    public static String accountId;
    /** The server. */
    public static Host host;

    private PrebidMobile() {
    }

    /** Nothing to start here: the listener is told at once that initialization succeeded. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onInitializationComplete(InitializationStatus.SUCCEEDED);
    }
}
