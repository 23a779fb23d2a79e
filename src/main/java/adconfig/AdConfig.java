package adconfig;

import android.content.Context;

import app.tcc.ads.AdConfigHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.prebid.mobile.PrebidMobile;

/**
 * The app's ad configuration, as AdConfigHolder.parseConfig reads it: consent settings, the ad
 * SDKs with their parameters and the ad zones by code.
 */
public class AdConfig {
    /** The holder kind of the Prebid initialization listener (value: this AdConfig). */
    public static final int PREBID_LISTENER = 3;

    public String serial;
    public String cmp;
    public int cmpCode;
    public boolean acceptOrPay;
    /** Parameters the SDK callbacks read (Prebid's "host" and "id"). */
    public final HashMap<String, String> params = new HashMap<>();
    public final LinkedHashMap<String, AdZone> zones = new LinkedHashMap<>();
    /** Each registered SDK with its parameters. */
    public final LinkedHashMap<String, HashMap> sdks = new LinkedHashMap<>();
    public final Set<String> initializedSdks = new HashSet<>();
    private final Context context;

    public AdConfig(Context context) {
        this.context = context;
    }

    /**
     * Records the SDK. Prebid is initialized at once; its callback reports back through
     * onSdkInitialized.
     */
    public void addSdk(HashMap sdkParams, String name) {
        sdks.put(name, sdkParams);
        if (name.equals("prebid")) {
            AdConfigHolder listener = new AdConfigHolder(PREBID_LISTENER, context);
            listener.value = this;
            PrebidMobile.initializeSdk(context, listener);
        }
    }

    public void onSdkInitialized(String name) {
        initializedSdks.add(name);
    }
}
