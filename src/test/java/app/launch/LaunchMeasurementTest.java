/*
 * Tests the static helpers of AppLaunchUtils. They store launch pings in shared preferences, keep
 * session times in a SessionStore, send launch data and cached metadata to SDK instances, fill
 * configuration defaults and build data processors from tag definitions. The helpers read static
 * state: appContext, sdkSessionStore, SdkUtils.instances and the ping limit. setUp sets this state
 * and tearDown clears it, resetting the limit to 200 so a test that lowers it cannot shorten the
 * next test's list. durations reads the stored pings back in order and keeps only each one's total
 * duration.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.nielsen.app.sdk.LaunchPing;
import com.nielsen.app.sdk.ProcessorList;
import com.nielsen.app.sdk.SdkInstance;
import com.nielsen.app.sdk.SdkUtils;
import com.nielsen.app.sdk.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchMeasurementTest {
    @Before
    public void setUp() {
        AppLaunchUtils.appContext = RuntimeEnvironment.getApplication();
        AppLaunchUtils.sdkSessionStore = new SessionStore();
        // SdkInstance objects made in one test must not still be reachable in the next, so
        // instances is cleared here and again in tearDown.
        SdkUtils.instances = null;
    }

    @After
    public void tearDown() {
        AppLaunchUtils.appContext = null;
        AppLaunchUtils.sdkSessionStore = null;
        AppLaunchUtils.setLaunchPingLimit(200);
        SdkUtils.instances = null;
    }

    private static List<Long> durations() {
        List<Long> durations = new ArrayList<>();
        // Pings are read from storage on every call, so the result already reflects any pruning or
        // trimming done since the last call.
        for (Object ping : AppLaunchUtils.readPingDetails()) {
            durations.add(((LaunchPing) ping).totalDuration);
        }
        return durations;
    }

    @Test
    public void pingsAreStoredEncodedAndReadBackInOrder() throws Exception {
        AppLaunchUtils.createPing(1500, false);
        // The second ping is marked as a crash, and the assertion below finds it stored with
        // crashFlag 1.
        AppLaunchUtils.createPing(700, true);
        ArrayList pings = AppLaunchUtils.readPingDetails();
        assertEquals(1, ((LaunchPing) pings.get(1)).crashFlag);
        assertEquals(List.of(1500L, 700L), durations());
        // The pings are saved under the key LaunchParams in the preferences file
        // AppLaunchParamsPrefs.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("AppLaunchParamsPrefs", 0)
                .getString("LaunchParams", null);
        // The stored text does not start with "[", so it is not a raw JSON array. Only after
        // SdkUtils.decode does it parse as an array of the two pings.
        assertFalse(stored.startsWith("["));
        assertEquals(2, new JSONArray(SdkUtils.decode(stored)).length());
    }

    @Test
    public void pingsArePrunedTrimmedAndCleared() throws Exception {
        // The timestamp is 11 × 24 × 3600 = 950400 seconds before now.
        long elevenDaysAgo = SdkUtils.nowSeconds() - 11 * 24 * 3600;
        AppLaunchUtils.storePingDetails(new JSONObject().put("totalduration", 1).put("crashflag", 0)
                .put("timestamp", elevenDaysAgo));
        AppLaunchUtils.createPing(2, false);
        AppLaunchUtils.createPing(3, false);
        AppLaunchUtils.createPing(4, false);
        // The eleven-day-old ping with duration 1 is gone, so old pings are pruned when pings are
        // created or read.
        assertEquals(List.of(2L, 3L, 4L), durations());
        // Lowering the limit to 2 trims the stored list at once to the newest two pings, 3 and 4.
        AppLaunchUtils.setLaunchPingLimit(2);
        assertEquals(List.of(3L, 4L), durations());
        // At the limit, a new ping pushes out the oldest, leaving 4 and 5.
        AppLaunchUtils.createPing(5, false);
        assertEquals(List.of(4L, 5L), durations());
        AppLaunchUtils.clearLaunchPingsFromStorage();
        assertTrue(AppLaunchUtils.readPingDetails().isEmpty());
    }

    @Test
    public void sessionStateUsesTheSessionStore() {
        SessionStore store = AppLaunchUtils.sdkSessionStore;
        // The second argument decides which key the time goes to: true writes FgStartTime and
        // false writes FgEndTime. The third argument is saved as isCrashed. All values are stored
        // as strings.
        AppLaunchUtils.saveSessionState(10, true, false);
        AppLaunchUtils.saveSessionState(20, false, true);
        assertEquals("10", store.get("FgStartTime", null));
        assertEquals("20", store.get("FgEndTime", null));
        assertEquals("true", store.get("isCrashed", null));
        // hasMasterId only checks whether APP_LAUNCH_MASTER_ID is in the session store.
        assertFalse(AppLaunchUtils.hasMasterId());
        store.put("APP_LAUNCH_MASTER_ID", "m");
        assertTrue(AppLaunchUtils.hasMasterId());
        AppLaunchUtils.clearSessionTimes();
        assertFalse(store.contains("FgStartTime") || store.contains("FgEndTime") || store.contains("isCrashed"));
    }

    @Test
    public void launchDataReachesTheSdkInstances() {
        SdkInstance master = new SdkInstance("MasterApp", "{}");
        SdkInstance other = new SdkInstance("OtherApp", "{}");
        // The stored id is "masterapp" while the instance is named "MasterApp", so
        // resolveMasterAppId matches the name without regard to case.
        AppLaunchUtils.sdkSessionStore.put("APP_LAUNCH_MASTER_ID", "masterapp");
        AppLaunchUtils.resolveMasterAppId(new ArrayList<>(List.of("ping")));
        // Only the master gets the pings. The processor records each message as its code followed
        // by its payload.
        assertEquals(List.of("6 [ping]"), master.processor.sent);
        assertTrue(other.processor.sent.isEmpty());

        long now = SystemClock.uptimeMillis();
        master.processor.metadataCached = true;
        master.processor.cachedMetadata = "fresh";
        // The two cache ages sit one millisecond apart, at 1000 and 1001 ms. Only the master's
        // entry, 1000 ms old, is sent, and both cached flags are cleared whether or not anything
        // was sent.
        master.processor.cachedAtMillis = now - 1000;
        other.processor.metadataCached = true;
        other.processor.cachedMetadata = "stale";
        other.processor.cachedAtMillis = now - 1001;
        AppLaunchUtils.processCachedStaticMetadata();
        assertEquals("5 fresh", master.processor.sent.get(1));
        assertTrue(other.processor.sent.isEmpty());
        assertFalse(master.processor.metadataCached || other.processor.metadataCached);

        // sendBackgroundEventToSdk sends only to the instance whose session is running, then marks
        // that session as stopped.
        other.processor.sessionRunning = true;
        AppLaunchUtils.sendBackgroundEventToSdk();
        assertEquals(List.of("2 CMD_BACKGROUND"), other.processor.sent);
        assertFalse(other.processor.sessionRunning);
    }

    @Test
    public void settingsTakeDefaultsAndFallbacks() {
        HashMap<String, String> params = new HashMap<>(Map.of("inttype", "W", "enableUid2", "", "nol_vwThreshold", "9"));
        // The integration type is lower-cased, so "W" becomes "w". An unrecognised value such as
        // "x" falls back to "n".
        assertEquals("w", AppLaunchUtils.getIntegrationType(params, null));
        assertEquals("n", AppLaunchUtils.getIntegrationType(new HashMap<>(Map.of("inttype", "x")), null));
        assertNull(AppLaunchUtils.getValue(params, "missing"));
        // putIfAbsent treats an empty value as absent, so "" is replaced by "true" while the
        // existing "W" is kept.
        AppLaunchUtils.putIfAbsent("enableUid2", "true", params);
        AppLaunchUtils.putIfAbsent("inttype", "h", params);
        assertEquals("true", params.get("enableUid2"));
        assertEquals("W", params.get("inttype"));

        HashMap<String, String> defaults = new HashMap<>(Map.of("enableUid2", "no", "nol_auThreshold", "3"));
        // The value already in params ("true") wins over the default "no". enableHem, found in
        // neither map, becomes "false", and no nol_hemUidCharLimit is added.
        AppLaunchUtils.mergeUid2HemParams(params, defaults);
        assertEquals("true false", params.get("enableUid2") + " " + params.get("enableHem"));
        assertFalse(params.containsKey("nol_hemUidCharLimit"));
        // The existing 9 is kept and 3 is taken from the defaults. The other keys get built-in
        // values: an empty nol_vbFlushDelimiter (hence the double space), 15, -1 and 1.
        AppLaunchUtils.applyViewabilityDefaults(params, defaults);
        assertEquals("9 3  15 -1 1", String.join(" ", params.get("nol_vwThreshold"), params.get("nol_auThreshold"),
                params.get("nol_vbFlushDelimiter"), params.get("nol_vwTimeout"), params.get("nol_viewContainerNA"),
                params.get("viewabilityTrackingTimer")));

        assertTrue(AppLaunchUtils.isHashedIdentifierKey("uid2"));
        // The key check is case-sensitive and returns false for null.
        assertFalse(AppLaunchUtils.isHashedIdentifierKey("UID2"));
        assertFalse(AppLaunchUtils.isHashedIdentifierKey(null));
    }

    @Test
    public void dataProcessorsAreBuiltFromTheTags() throws Exception {
        SdkInstance sdk = new SdkInstance("app", "{\"clientid\":\"c9\"}");
        // The first tag's nol_url has two placeholders. ci is looked up in the map of values and
        // becomes "g"; none has no value and becomes empty, giving "u/g/".
        JSONArray tags = new JSONArray("[{\"nol_comment\":\"first\",\"nol_product\":\"0\",\"nol_url\":\"u/|![ci]!|/|![none]!|\","
                + "\"nol_defaults\":{\"d\":\"1\"},\"ci\":\"tag\"},{\"nol_product\":\"extra\",\"d\":\"2\"}]");
        ProcessorList state = new ProcessorList(sdk);
        // This old entry is not among the results checked below, so building starts from an empty
        // processor list.
        state.processors.add(new HashMap<>(Map.of("old", "x")));
        ArrayList<String> products = new ArrayList<>();
        AppLaunchUtils.buildDataProcessors(tags, new HashMap<>(Map.of("base", "b")), new ArrayList<>(List.of("dcr")),
                products, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(List.of("ci", "none")),
                new HashMap<>(Map.of("ci", "g")), new HashMap<>(Map.of("clientid", "ci")), sdk, state);

        // The first tag's product "0" comes out as "dcr", the first entry of the passed product
        // list. Its nol_defaults are merged in, and its own ci of "tag" is replaced by "c9":
        // clientid maps to ci, and the SDK config holds clientid c9.
        assertEquals(Map.of("nol_comment", "first", "nol_product", "dcr", "nol_cadence", "", "nol_url", "u/g/",
                "base", "b", "d", "1", "ci", "c9"), state.processors.get(0));
        // The second tag carries nol_comment and nol_url over from the first and keeps its own
        // product and d. It gets no ci, while base and an empty nol_cadence are added to both
        // processors.
        assertEquals(Map.of("nol_comment", "first", "nol_product", "extra", "nol_cadence", "", "nol_url", "u/g/",
                "base", "b", "d", "2"), state.processors.get(1));
        assertEquals(List.of("dcr", "extra"), products);
    }
}
