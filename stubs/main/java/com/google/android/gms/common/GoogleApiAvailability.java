// Stand-in for the Play services availability check: the services are always available here.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0: the services are available. */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
