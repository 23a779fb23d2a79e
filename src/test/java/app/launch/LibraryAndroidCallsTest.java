/*
 * Robolectric tests cover the AppLaunchUtils and AdConfigHolder helpers that need a Context. Each
 * test builds its own objects from the shared application context and checks their results right
 * away. Two tests need to wait for queued work: one awaits a latch on a serial executor and the
 * other idles the main looper. Others go through real platform types: a MatrixCursor, a Bundle
 * passed through a Parcel, and Robolectric's WebView shadow, whose provider is swapped for a
 * proxy.
 */
package app.launch;

import static app.launch.AppLaunchUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebViewFactoryProvider;

import androidx.versionedparcelable.ParcelImpl;

import app.tcc.ads.AdConfigHolder;

import components.Component;
import components.ComponentBuilder;
import components.Dependency;
import components.LibraryVersion;

import dispatch.Dispatcher;

import installations.Installation;
import installations.InstallationStatus;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import media.SessionToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import platform.InstallationSource;

import prefs.PreferenceStore;

import queue.SerialExecutor;

import requests.RequestOptions;

import tasks.TaskHolder;
import tasks.TaskWrapper;

/** The library calls of AppLaunchUtils and AdConfigHolder that need Android. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndroidCallsTest {
    /**
     * This is the Robolectric application, given to every store, lock and factory below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionComponentsResolve() {
        // One component has a fixed version. The other works its version out from the Context it
        // is given, here the package name.
        Component fixed = createVersionComponent("lib-a", "1.2");
        Component fromContext = createContextVersionComponent("lib-b", Context::getPackageName);
        ComponentBuilder consumer = Component.builder(Runnable.class);
        // The consumer asks for a set of LibraryVersion, so two components providing that type are
        // accepted here. In LibraryCallsTest, two providers of String are rejected.
        consumer.add(new Dependency(Dependency.SET, Dependency.DIRECT, LibraryVersion.class));
        resolveComponentGraph(new ArrayList<>(List.of(fixed, fromContext, consumer.build())));

        // The factory gets its dependencies as a map keyed by class. The fixed component needs
        // none, while the context one must find a Context in the map.
        LibraryVersion version = (LibraryVersion) fixed.factory.apply(Map.of());
        assertEquals("lib-a/1.2", version.libraryName + "/" + version.version);
        version = (LibraryVersion) fromContext.factory.apply(Map.<Class<?>, Object>of(Context.class, context));
        assertEquals("lib-b/" + context.getPackageName(), version.libraryName + "/" + version.version);
    }

    @Test
    public void installationStoreAndLock() {
        AdConfigHolder store = new AdConfigHolder(1, new InstallationSource(context, "abc"));
        // The file name is built from the name given to InstallationSource and sits in the app's
        // files directory.
        assertEquals(new File(context.getFilesDir(), "PersistedInstallation.abc.json"), store.getInstallationFile());
        // Before anything has been written, reading gives the ATTEMPT_MIGRATION status.
        assertEquals(InstallationStatus.ATTEMPT_MIGRATION, store.readInstallation().status);

        Installation saved = new Installation();
        saved.fid = "f1";
        saved.status = InstallationStatus.REGISTERED;
        saved.authToken = "auth";
        saved.refreshToken = "refresh";
        saved.tokenCreationEpochInSecs = 100;
        saved.expiresInSecs = 3600;
        store.writeInstallation(saved);
        Installation read = store.readInstallation();
        // Every written field comes back unchanged, and fisError, never set, reads as null.
        assertEquals("f1 REGISTERED auth refresh 100 3600 null", read.fid + " " + read.status + " " + read.authToken
                + " " + read.refreshToken + " " + read.tokenCreationEpochInSecs + " " + read.expiresInSecs + " "
                + read.fisError);

        AdConfigHolder lock = AdConfigHolder.acquire(context);
        assertNotNull(lock);
        // A second acquire on the same thread gets null while the first holder is still held, so
        // the lock is not re-entrant. After release it can be acquired again.
        assertNull(AdConfigHolder.acquire(context));
        lock.release();
        AdConfigHolder again = AdConfigHolder.acquire(context);
        assertNotNull(again);
        again.release();
    }

    @Test
    public void queuedTasksUpdateTheHolder() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        AdConfigHolder queued = new AdConfigHolder(5, executor);
        queued.setJsonObject(new JSONObject("{\"a\":1,\"b\":2}"));
        // Only keys a and c are copied, overwriting a and leaving b alone, and "time" is set to
        // the given 7.
        queued.queueTask(new JSONObject("{\"a\":10,\"b\":20,\"c\":30}"), new HashSet<>(List.of("a", "c")), 7L);
        // The secondary update only fills keys the content lacks.
        queued.queueSecondaryTask(new JSONObject("{\"a\":99,\"d\":4}"), new HashSet<>(List.of("a", "d")), 9L);
        CountDownLatch done = new CountDownLatch(1);
        // The executor runs tasks one after another, so this countdown runs only after both queued
        // tasks have finished.
        executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The expected string depends on key order. Android's org.json keeps keys in the order
        // they were added, so d comes last. time stays 7 because the secondary task only fills
        // missing keys.
        assertEquals("{\"a\":10,\"b\":2,\"c\":30,\"time\":7,\"d\":4}", queued.value.toString());

        AdConfigHolder dispatched = new AdConfigHolder(3, new Dispatcher());
        dispatched.setJsonObject(new JSONObject("{\"a\":1}"));
        // With a Dispatcher, the task is posted to the main looper, so the value is unchanged
        // until the looper is idled below. Then the task empties it.
        dispatched.queueSimpleTask();
        assertEquals(1, ((JSONObject) dispatched.value).length());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((JSONObject) dispatched.value).length());
    }

    @Test
    public void holderKinds() {
        // The int constructor picks both the value and the target from the number passed. These
        // checks pin the kind and codes each number gives.
        AdConfigHolder six = new AdConfigHolder(6);
        assertEquals(1, ((TaskHolder) six.value).kind);
        assertEquals(27, ((TaskWrapper) six.target).code);
        assertEquals(26, ((TaskWrapper) new AdConfigHolder(2).target).code);
        assertNull(new AdConfigHolder(14).target);

        PreferenceStore prefs = new PreferenceStore(context, "holder");
        // The holder built from a PreferenceStore holds an editor whose changes reach the
        // preferences only on commit.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) new AdConfigHolder(prefs).value;
        editor.putString("k", "v");
        assertFalse(prefs.preferences.contains("k"));
        editor.commit();
        assertEquals("v", prefs.preferences.getString("k", null));

        assertEquals("opencensus-trace-span-key", new AdConfigHolder().toString());
    }

    /**
     * Calls made through a proxy of this interface reach the factory's InvocationHandler with
     * getSupportedFeatures as the method.
     */
    interface Features {
        String[] getSupportedFeatures();
    }

    @Test
    public void platformCalls() throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "`order`"});
        // getColumnIndexSafe also matches a column whose name is wrapped in backticks, so "order"
        // is found at index 1. A missing column throws IllegalArgumentException.
        assertEquals(0, getColumnIndexSafe(cursor, "id"));
        assertEquals(1, getColumnIndexSafe(cursor, "order"));
        assertThrows(IllegalArgumentException.class, () -> getColumnIndexSafe(cursor, "none"));
        cursor.close();

        // A token that went through a parcel, as from another process; a wrong parcelable or none gives null.
        Bundle inner = new Bundle();
        inner.putParcelable("a", new ParcelImpl(new SessionToken()));
        Bundle token = new Bundle();
        token.putParcelable("android.support.v4.media.session.SESSION_TOKEN2", inner);
        Parcel parcel = Parcel.obtain();
        token.writeToParcel(parcel, 0);
        // The position is rewound to 0 so readBundle reads from the start of what was written.
        parcel.setDataPosition(0);
        assertNotNull(getSessionToken(parcel.readBundle()));
        // inner is the same bundle held inside token, so putting in a Bundle in place of the
        // ParcelImpl changes token too. getSessionToken then returns null.
        inner.putParcelable("a", new Bundle());
        assertNull(getSessionToken(token));
        assertNull(getSessionToken(new Bundle()));

        // The installed WebView's loader is the app's, which holds the glue stand-in.
        ClassLoader loader = AppLaunchUtils.class.getClassLoader();
        // Every method on the proxy returns the app's class loader, so whichever provider call the
        // factory uses to find the WebView's loader gets that loader.
        ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider", Proxy.newProxyInstance(loader,
                new Class[]{WebViewFactoryProvider.class}, (proxy, method, args) -> loader));
        InvocationHandler factory = createWebViewProviderFactory();
        Features features = (Features) Proxy.newProxyInstance(loader, new Class[]{Features.class}, factory);
        // Called through the factory's handler, getSupportedFeatures gives an empty array.
        assertEquals(0, features.getSupportedFeatures().length);

        // assertSame checks identity: a new builder holds the shared RequestOptions.DEFAULT object
        // itself.
        assertSame(RequestOptions.DEFAULT, newRequestBuilder().options);
        // A non-empty string passes quietly, while an empty one throws IllegalArgumentException
        // with the given text as its message.
        checkNotEmpty("x", "empty");
        assertEquals("empty", assertThrows(IllegalArgumentException.class,
                () -> checkNotEmpty("", "empty")).getMessage());
    }
}
