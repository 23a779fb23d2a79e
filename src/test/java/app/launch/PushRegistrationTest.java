/*
 * Robolectric tests of push token registration and topic subscriptions through AppLaunchUtils,
 * checked against the stub push service. The server is started once for the class, before the
 * application starts and sends its token, and awaitStart blocks until that startup work has run.
 * Results are read from the "tccShareGCMName" preferences and from the requests the service
 * recorded, where lastQuery gives the most recent request's parameters.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;


import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tcc.android.tuttob.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PushService;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private static PushService push;
    private Context app;

    /** Started before the app is created, whose start registers its token. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Without a folder argument the server is started only for its push endpoint here.
        push = StubServer.start().push;
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Waits until the token fetch queued by the app's start, and its registration, are done. */
    @Before
    public void awaitStart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // An empty task: when get returns, the work queued ahead of it on the token executor has
        // been given its turn; after 30 seconds get throws instead.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        FirebaseMessaging.getInstance(FirebaseApp.getInstance()).tokenExecutor.execute(queued);
        queued.get(30, TimeUnit.SECONDS);
    }

    private SharedPreferences saved() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("tccShareGCMName", 0);
    }

    private static Map<String, String> lastQuery() {
        // Throws if no request has been recorded yet.
        return push.requests.get(push.requests.size() - 1);
    }

    @Test
    public void appStartRegistersItsToken() {
        String token = FirebaseMessaging.getInstance(FirebaseApp.getInstance()).token();
        assertEquals(token, saved().getString("tccShareGCMId", null));
        assertTrue(push.isRegistered(token));
        assertEquals("fcm", lastQuery().get("platform"));
        // The default is true, so a missing flag fails this check; the startup registration must
        // have written false.
        assertFalse(saved().getBoolean("tccShareGCMIdInit", true));
    }

    @Test
    public void registrationFollowsTheFirstRunFlagAndTheOldToken() {
        // The stored token "t1" with the first-run flag set forces a send although the token is
        // unchanged, and that send carries the stored token as token_old.
        saved().edit().putString("tccShareGCMId", "t1").putBoolean("tccShareGCMIdInit", true).commit();
        AppLaunchUtils.registerGcmToken(app, "t1");
        assertEquals("t1", lastQuery().get("token_old"));
        int sent = push.requests.size();
        // The first call cleared the flag, so the same token again sends nothing and the request
        // count stays the same.
        AppLaunchUtils.registerGcmToken(app, "t1");
        assertEquals(sent, push.requests.size());

        // A new token "t2" sends "t1" as token_old: the service then holds t2 instead of t1, and
        // t2 replaces the stored token.
        AppLaunchUtils.registerGcmToken(app, "t2");
        assertEquals("t1", lastQuery().get("token_old"));
        assertTrue(push.isRegistered("t2"));
        assertFalse(push.isRegistered("t1"));
        assertEquals("t2", saved().getString("tccShareGCMId", null));
    }

    @Test
    public void subscriptionsAreAddedListedAndRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String appId = activity.getString(R.string.url_code);
        String token = saved().getString("tccShareGCMId", null);
        // Topics are a comma-separated list: adding "goals,news" and then removing "news" leaves
        // the single topic "goals".
        assertTrue(AppLaunchUtils.updateSubscriptions(activity, appId, token, "add", "goals,news"));
        assertTrue(AppLaunchUtils.updateSubscriptions(activity, appId, token, "remove", "news"));
        assertEquals(List.of("goals"), AppLaunchUtils.fetchSubscriptions(activity, appId, token));
        assertEquals("fcm", lastQuery().get("platform"));
        // A token the service does not know gives an empty list.
        assertTrue(AppLaunchUtils.fetchSubscriptions(activity, appId, "unknown").isEmpty());
    }

    @Test
    public void updateAcceptsOnlyItsReplyShapes() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String appId = activity.getString(R.string.url_code);
        String token = saved().getString("tccShareGCMId", null);
        // {"tmw": []} for an unknown token; an object without "added" or "deleted"; no server.
        assertTrue(AppLaunchUtils.updateSubscriptions(activity, appId, "unknown", "add", "goals"));
        assertTrue(AppLaunchUtils.updateSubscriptions(activity, appId, token, "add", "goals"));
        // A "list" action returns neither "added" nor "deleted", so the update reports failure.
        assertFalse(AppLaunchUtils.updateSubscriptions(activity, appId, token, "list", ""));
        assertFalse(AppLaunchUtils.updateSubscriptions(activity, "elsewhere", token, "add", "goals"));
    }
}
