/*
 * Tests of AdConfigHolder.parseConfig on fragments wrapped as {"tcc": {...}}, covering consent
 * settings, zone parsing and Prebid setup. Prebid setup writes the static PrebidMobile.host and
 * accountId, so setUp clears both first, which makes each check depend only on the current test's
 * parse.
 */
package app.tcc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adconfig.AdConfig;
import adconfig.AdZone;
import adconfig.DfpAdUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.data.InitializationStatus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigParseTest {
    private AdConfigHolder holder;

    @Before
    public void setUp() {
        holder = new AdConfigHolder(RuntimeEnvironment.getApplication());
        PrebidMobile.accountId = null;
        PrebidMobile.host = null;
    }

    private AdConfig parse(String tcc) throws Exception {
        // An empty fragment gives {"tcc": {}}, which must parse to an empty zone map.
        return holder.parseConfig(new JSONObject("{\"tcc\": {" + tcc + "}}"));
    }

    @Test
    public void consentSettings() throws Exception {
        // cmp "google" maps to code 300, and "1" turns accept-or-pay on.
        AdConfig google = parse("\"cmp\": \"google\", \"accept-or-pay\": \"1\"");
        assertEquals(300, google.cmpCode);
        assertTrue(google.acceptOrPay);
        // Any other cmp is kept as text with code 0, and "true" does not count as accept-or-pay,
        // only "1" does.
        AdConfig other = parse("\"cmp\": \"other\", \"accept-or-pay\": \"true\"");
        assertEquals("other", other.cmp);
        assertEquals(0, other.cmpCode);
        assertFalse(other.acceptOrPay);
    }

    @Test
    public void zones() throws Exception {
        // Code "a" appears twice and the later zone wins with size 2x2. Of its two networks only
        // the admob one is kept, as a DfpAdUnit holding its "unit" value. Zone b's video backup is
        // dropped, so its backup is null.
        AdConfig config = parse("\"seriale\": \"7\", \"zone\": ["
                + "{\"zona\": {\"codice\": \"a\", \"size\": \"1x1\"}},"
                + "{\"zona\": {\"codice\": \"a\", \"size\": \"2x2\", \"networks\": ["
                + "{\"network\": {\"tipo\": \"video\"}}, {\"network\": {\"tipo\": \"admob\", \"unit\": \"u\"}}]}},"
                + "{\"zona\": {\"codice\": \"b\", \"backup\": {\"network\": {\"tipo\": \"video\"}}}},"
                + "{\"zona\": {\"size\": \"3x3\"}},"
                + "{\"zona\": {\"codice\": \"c\"}}]");
        AdZone a = config.zones.get("a");
        assertEquals("2x2", a.size);
        assertEquals(1, a.networks.size());
        assertTrue(a.networks.get(0) instanceof DfpAdUnit);
        assertEquals("u", a.networks.get(0).values.get("unit"));
        assertNull(config.zones.get("b").backup);
        // The zone without "codice" stops parsing: what came before is kept.
        assertEquals("7", config.serial);
        assertEquals(2, config.zones.size());
        assertTrue(parse("").zones.isEmpty());
    }

    @Test
    public void prebidCallback() throws Exception {
        // Host and id together select Host.CUSTOM with that url and set the account id, and
        // "prebid" is marked initialised.
        AdConfig config = parse("\"sdk\": {\"prebid\": {\"host\": \"https://bid.example/a\", \"id\": \"acc\"}}");
        assertSame(Host.CUSTOM, PrebidMobile.host);
        assertEquals("https://bid.example/a", Host.CUSTOM.url);
        assertEquals("acc", PrebidMobile.accountId);
        assertTrue(config.initializedSdks.contains("prebid"));

        PrebidMobile.host = null;
        // Without an id the host stays null, but "prebid" is still listed as initialised.
        AdConfig noId = parse("\"sdk\": {\"prebid\": {\"host\": \"https://bid.example/b\"}}");
        assertNull(PrebidMobile.host);
        assertTrue(noId.initializedSdks.contains("prebid"));

        // A holder built with PREBID_LISTENER receives the initialisation callback; the config it
        // fills is the one placed in value.
        AdConfigHolder listener = new AdConfigHolder(AdConfig.PREBID_LISTENER, RuntimeEnvironment.getApplication());
        AdConfig failed = new AdConfig(RuntimeEnvironment.getApplication());
        listener.value = failed;
        listener.onInitializationComplete(InitializationStatus.SERVER_STATUS_WARNING);
        // Neither a warning nor a failure adds an SDK to the config's initialised set.
        listener.onInitializationComplete(InitializationStatus.FAILED);
        assertTrue(failed.initializedSdks.isEmpty());
    }
}
