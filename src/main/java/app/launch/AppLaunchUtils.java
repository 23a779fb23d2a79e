/*
 * Collects static helpers that share a few static fields. Launch pings are kept as one encoded
 * JSON array in shared preferences: createPing prunes entries older than ten days before
 * appending, storePingDetails and setLaunchPingLimit trim the array against launchPingLimit, and
 * every ping method does nothing until appContext is set. Helpers that walk SdkUtils.instances
 * pass cached metadata, background and launch events to each instance's EventProcessor, with
 * sdkSessionStore holding the master id and session times. bindMatchDetail and bindLiveMatch run
 * bindMatch first and then add notes. Other helpers call the push endpoint, fill config defaults,
 * order a component graph and encode a byte trie.
 */
package app.launch;

import adverification.AdSession;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.TokenFetchJob;
import com.nielsen.app.sdk.EventProcessor;
import com.nielsen.app.sdk.InitPrecedence;
import com.nielsen.app.sdk.InstanceConfig;
import com.nielsen.app.sdk.LaunchPing;
import com.nielsen.app.sdk.ProcessorList;
import com.nielsen.app.sdk.SdkInstance;
import com.nielsen.app.sdk.SdkLog;
import com.nielsen.app.sdk.SdkUtils;
import com.nielsen.app.sdk.SessionStore;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.tcc.android.tuttob.R;

import components.Component;
import components.ComponentBuilder;
import components.ComponentKey;
import components.ComponentNode;
import components.ContextVersionFactory;
import components.Dependency;
import components.DependencyCycleException;
import components.InstanceFactory;
import components.LibraryVersion;
import components.VersionProvider;

import events.MatchEvent;

import futures.CallbackListener;
import futures.ImmediateFuture;

import graphics.GraphicsPath;

import holders.LineupViewHolder;
import holders.LiveMatchViewHolder;
import holders.MatchViewHolder;

import images.CircleCrop;
import images.ImageRequest;
import images.RemoteImages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import kotlinx.coroutines.internal.Symbol;

import matches.MatchRowHolder;

import media.ParsableByteArray;
import media.SessionToken;

import model.LineupRow;
import model.Match;
import model.Player;
import model.Team;

import okio.Buffer;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.TokenRegistrationListener;

import requests.RequestBuilder;
import requests.RequestOptions;

import v9.p0_2;

public abstract class AppLaunchUtils {
    public static int defaultCount = 5;
    /**
     * Maximum number of launch pings kept in storage. storePingDetails drops the oldest ping only
     * when the stored count equals this value, and setLaunchPingLimit changes the value and trims
     * storage at once.
     */
    public static int launchPingLimit = 200;
    public static int sdkStatus = -1;
    /**
     * Session key-value store shared by the master-id, session-time and crash-flag helpers; each
     * of them checks it for null and then does nothing.
     */
    public static SessionStore sdkSessionStore;
    /**
     * Context for the ping storage methods; while it is null, reading, storing, pruning, trimming
     * and clearing pings all return without touching storage, and readPingDetails returns null.
     */
    public static Context appContext;
    public static boolean launchPending;
    /**
     * Last SharedPreferences handle fetched for the ping file; each ping method reloads it from
     * appContext before use instead of relying on an earlier value.
     */
    public static SharedPreferences launchPrefs;
    public static int launchState = -1;
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");
    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");
    public static final Symbol NO_DECISION = new Symbol("NO_DECISION");
    public static final int[] TABLE_OFFSETS = {0, 0, 0, 0, 0, 4096, 9216, 21504, 35840, 44032, 53248, 63488, 74752,
            87040, 93696, 100864, 104704, 106752, 108928, 113536, 115968, 118528, 119872, 121280, 122016};
    public static final int[] TABLE_BITS = {0, 0, 0, 0, 10, 10, 11, 11, 10, 10, 10, 10, 10, 9, 9, 8, 7, 7, 8, 7, 7, 6,
            6, 5, 5};
    public static final v9.f_2 DEFAULT_INSTANCE = new v9.f_2(5);
    public static final p0_2 KIND_1 = new p0_2(1);
    public static final p0_2 KIND_2 = new p0_2(2);
    public static final p0_2 KIND_3 = new p0_2(3);
    public static final p0_2 KIND_4 = new p0_2(4);
    public static final p0_2 KIND_5 = new p0_2(5);
    public static final p0_2 KIND_6 = new p0_2(6);
    public static final p0_2 KIND_7 = new p0_2(7);
    public static final p0_2 KIND_8 = new p0_2(8);
    public static final p0_2 KIND_0 = new p0_2(0);

    public AppLaunchUtils(int variant) {
    }

    /**
     * Returns the provider factory of the installed WebView, which lives in that package's own
     * class loader rather than the app's. The glue class is looked up with initialize set to
     * false, and its static createWebViewProviderFactory is invoked with a null receiver; a
     * missing class or method surfaces as the declared checked exceptions.
     */
    public static InvocationHandler createWebViewProviderFactory() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader webViewClassLoader;
        // From API 28 the platform exposes the WebView class loader directly; older releases need
        // the loader of the object returned by the hidden static WebView.getFactory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            webViewClassLoader = WebView.getWebViewClassLoader();
        } else {
            Object factory;
            try {
                Method getFactory = WebView.class.getDeclaredMethod("getFactory");
                // getFactory is not public, so access checks are turned off before it is invoked
                // with a null receiver as a static method.
                getFactory.setAccessible(true);
                factory = getFactory.invoke(null);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            webViewClassLoader = factory.getClass().getClassLoader();
        }
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false,
                webViewClassLoader).getDeclaredMethod("createWebViewProviderFactory").invoke(null);
    }

    /**
     * Builds a JSON-style path from parallel stack arrays, reading only the first stackSize
     * entries. Scopes 1 and 2 append the index in brackets, scopes 3 to 5 append a dot and the
     * name, and any other scope value adds nothing. Example: scopes {3, 1}, names {"user", null}
     * and indices {0, 4} give "$.user[4]".
     */
    public static String getPath(int stackSize, int[] scopes, String[] pathNames, int[] pathIndices) {
        StringBuilder path = new StringBuilder("$");

        for (int index = 0; index < stackSize; ++index) {
            switch (scopes[index]) {
                case 1:
                case 2:
                    path.append('[');
                    path.append(pathIndices[index]);
                    path.append(']');
                    break;
                case 3:
                case 4:
                case 5:
                    path.append('.');
                    String name = pathNames[index];
                    // A null name still leaves the dot, so an unnamed member yields "$." instead
                    // of dropping the step.
                    if (name != null) {
                        path.append(name);
                    }
            }
        }

        return path.toString();
    }

    /**
     * True only when the session store exists and holds a master id; resolveMasterAppId checks
     * this for each instance before comparing ids.
     */
    public static boolean hasMasterId() {
        return sdkSessionStore != null && sdkSessionStore.contains("APP_LAUNCH_MASTER_ID");
    }

    /**
     * Tries the plain column name and then the backtick-quoted form, so a column reported with
     * quotes is still found; if neither exists, getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public static int getColumnIndexSafe(Cursor c, String name) {
        int idx = c.getColumnIndex(name);
        return idx >= 0 ? idx : c.getColumnIndexOrThrow("`" + name + "`");
    }

    /**
     * Reads a future that must already be complete. A future that is not done fails fast with
     * IllegalStateException instead of blocking. Any exception from get, including
     * ExecutionException, is rethrown unchanged through sneakyThrow, although the method declares
     * none.
     */
    public static Object getDone(Future future) {
        try {
            if (!future.isDone()) {
                throw new IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", future));
            }
            boolean interrupted = false;
            // get is retried after each InterruptedException so the completed result is still
            // returned; the interrupt is remembered and the thread's flag is restored before
            // returning or throwing.
            while (true) {
                Object result;
                try {
                    result = future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                    continue;
                } catch (Throwable e) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw e;
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return result;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pulls the media session token out of a bundle. Any RuntimeException while unparceling,
     * including the invalid-parcel case thrown below, makes the method return null, so callers see
     * null for both an absent and a malformed token.
     */
    public static SessionToken getSessionToken(Bundle token) {
        try {
            Bundle tokenBundle = (Bundle) token.getParcelable("android.support.v4.media.session.SESSION_TOKEN2");
            if (tokenBundle == null) {
                return null;
            } else {
                // The nested bundle gets this class's loader before getParcelable, so the
                // ParcelImpl class can be resolved while unparceling.
                tokenBundle.setClassLoader(AppLaunchUtils.class.getClassLoader());
                Parcelable parcelable = tokenBundle.getParcelable("a");
                if (!(parcelable instanceof ParcelImpl)) {
                    throw new IllegalArgumentException("Invalid parcel");
                } else {
                    return ((ParcelImpl) parcelable).token;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Inflates the normal match row without attaching it; attachToRoot false lets the list add the
     * view itself while viewGroup still supplies the layout parameters.
     */
    public static MatchRowHolder createMatchRowHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new MatchRowHolder(layoutInflater.inflate(R.layout.matches_row_normal, viewGroup, false));
    }

    /**
     * Replays static metadata that an EventProcessor cached, across all SDK instances. Only
     * processors with the cached flag set and non-empty metadata are considered, and the metadata
     * is sent as event 5 when it is at most 1000 ms old by uptime. Example: cached at 10000 and
     * now 10800 gives age 800, so it is sent; now 11500 gives 1500, so it is dropped.
     */
    public static void processCachedStaticMetadata() {
        HashMap instances = SdkUtils.instances;
        if (instances != null) {
            for (SdkInstance sdk : (Collection<SdkInstance>) instances.values()) {
                if (sdk != null) {
                    EventProcessor processor = sdk.processor;
                    if (processor != null && processor.metadataCached) {
                        String metadata = processor.cachedMetadata;
                        if (metadata != null && !metadata.isEmpty()) {
                            Object[] args = new Object[4];
                            long uptimeMillis = SystemClock.uptimeMillis();
                            long cachedAt = processor.cachedAtMillis;
                            long age = uptimeMillis - cachedAt;
                            args[0] = processor.cachedMetadata;
                            args[1] = cachedAt;
                            args[2] = age;
                            args[3] = uptimeMillis;
                            SdkInstance logger = processor.sdk;
                            logger.log('D',
                                    "Static metadata (%s) cached at %d milliseconds is %d milliseconds old when app came to foreground at %d milliseconds",
                                    args);
                            if (age <= 1000L) {
                                logger.log('D', "Processing cached static metadata as it is not older than %d milliseconds",
                                        1000L);
                                processor.sendEvent(5, processor.cachedMetadata);
                            } else {
                                logger.log('D',
                                        "Unable to process cached static metadata as it is older than %d milliseconds",
                                        1000L);
                            }
                            // The flag is cleared whether the metadata was sent or dropped, so it
                            // is replayed at most once; with null or empty metadata the flag stays
                            // set.
                            processor.metadataCached = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Null maps to the shared ImmediateFuture.NULL instance; any other value is wrapped.
     */
    public static ImmediateFuture unsafeResolveNullablePremain(Object value) {
        return value == null ? ImmediateFuture.NULL : new ImmediateFuture(value);
    }

    /**
     * Decodes the stored ping array into LaunchPing objects. Returns null when appContext or the
     * preferences are missing, when nothing is stored, or when decoding or parsing fails before
     * the list is created; if a later entry lacks a field, the pings read so far are returned.
     */
    public static ArrayList readPingDetails() {
        Context context = appContext;
        ArrayList pings = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("AppLaunchParamsPrefs", 0);
            launchPrefs = prefs;
            if (prefs == null) {
                SdkLog.log('E', "AppLaunchMeasurementManager :: readPingDetails:: Error in reading ping details. Unable to get shared preference object.");
                return null;
            }

            try {
                String stored = prefs.getString("LaunchParams", null);
                if (stored != null && stored.length() != 0) {
                    // Stored text passes through SdkUtils.decode before parsing, and every write
                    // in this class encodes with SdkUtils.encode. Both sides must change together.
                    JSONArray pingArray = new JSONArray(SdkUtils.decode(stored));
                    pings = new ArrayList<>();

                    for (int index = 0; index < pingArray.length(); ++index) {
                        LaunchPing pingDetails = new LaunchPing();
                        JSONObject pingJson = pingArray.getJSONObject(index);
                        // Each entry needs totalduration, crashflag and timestamp, the keys
                        // createPing writes; a missing key throws JSONException into the catch
                        // below.
                        pingDetails.totalDuration = pingJson.getLong("totalduration");
                        pingDetails.crashFlag = pingJson.getInt("crashflag");
                        pingDetails.timestamp = pingJson.getLong("timestamp");
                        pings.add(pingDetails);
                    }
                }

                SdkLog.log('D', "Ping Details from Storage ----> " + pings);
            } catch (Exception e) {
                SdkLog.log('E', "AppLaunchMeasurementManager :: readPingDetails:: Exception occured" + e.getMessage());
            }
        }

        return pings;
    }

    /**
     * Sends the background command to every SDK instance's processor; when no instance map exists
     * yet it only logs a warning.
     */
    public static void sendBackgroundEventToSdk() {
        HashMap instances = SdkUtils.instances;
        if (instances != null) {
            for (SdkInstance sdk : (Collection<SdkInstance>) instances.values()) {
                if (sdk != null) {
                    EventProcessor processor = sdk.processor;
                    if (processor != null) {
                        processor.inForeground = false;
                        // inForeground is cleared before sending in every case. sessionRunning is
                        // cleared only when the background command succeeded.
                        boolean sent = processor.sendEvent(2, "CMD_BACKGROUND");
                        processor.sdk.log('I', "SESSION STOP ON BACKGROUND %s ", new Object[]{sent ? "SUCCEEDED" : "FAILED"});
                        if (sent) {
                            processor.sessionRunning = false;
                        }
                    }
                }
            }

        } else {
            SdkLog.log('W', "AppLaunchMeasurementManager :: sendBackgroundEventToSDK:: Please initialise nielsen sdk before calling appInbackground() / appinForeground()");
        }
    }

    /**
     * Asks the push endpoint for the subscriptions of userToken and returns the type of each one.
     * The request is blocking network I/O on the calling thread. Any failure, from connecting to
     * an unexpected JSON shape, is swallowed, and the list then holds only the types read before
     * it, which is empty if the reply never parsed.
     */
    public static ArrayList fetchSubscriptions(Activity activity, String appId, String userToken) {
        boolean showTwoBadge = activity.getResources().getBoolean(R.bool.notification_v2);
        String url = Uri.parse(String.format("https://%s.push.v1.notify.example/", appId)).buildUpon().appendQueryParameter("action", "subscribe").appendQueryParameter("opt", "list").appendQueryParameter("token", userToken).toString();
        ArrayList badgeList = new ArrayList();
        // The notification_v2 resource flag adds platform=fcm, the same switch that
        // updateSubscriptions and registerGcmToken read.
        if (showTwoBadge) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("platform", "fcm").toString();
        }

        try {
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            }

            JSONObject json = new JSONObject(sb.toString());
            // A reply whose tmw object has no subscriptions key yields an empty list; a reply
            // without a tmw object throws and also ends with an empty list.
            if (json.getJSONObject("tmw").has("subscriptions")) {
                JSONArray jsonArray = json.getJSONObject("tmw").getJSONArray("subscriptions");
                int i = 0;

                for (int size = jsonArray.length(); i < size; ++i) {
                    badgeList.add(jsonArray.getJSONObject(i).getJSONObject("subscription").getString("type"));
                }
            }
        } catch (Exception ignored) {
        }

        return badgeList;
    }

    /**
     * Binds the detail row: the shared match fields through bindMatch in mode 3, then the notes
     * and the first event's minute, title and text lines. It reads match.events.get(0), so the
     * match must carry at least one event or an IndexOutOfBoundsException is thrown.
     */
    public static void bindMatchDetail(MatchRowHolder holder, Match match) {
        bindMatch(holder, match, 3);
        String notes;
        // Notes start with the extra text in parentheses and add the match notes on a new line,
        // but those notes are left out when status is "2". Example: extra "x" and notes "y" at
        // status "1" give "(x)\ny".
        if (match.getExtra().length() > 0) {
            notes = "(" + match.getExtra() + ")";
        } else {
            notes = "";
        }
        String matchNotes = match.notes;
        if (matchNotes != null && !matchNotes.equals("")) {
            if (!notes.equals("")) {
                notes = notes.concat("\n");
            }
            if (!match.notes.equals("") && !match.status.equals("2")) {
                notes = new StringBuilder(notes).append(match.notes).toString();
            }
        }
        TextView notesView = holder.notesView;
        if (!notes.equals("")) {
            notesView.setText(notes);
            // Every branch sets VISIBLE or GONE so a reused row shows no stale state.
            notesView.setVisibility(View.VISIBLE);
        } else {
            notesView.setVisibility(View.GONE);
        }
        MatchEvent event = (MatchEvent) match.events.get(0);
        holder.descriptionView.setText(match.description);
        TextView minuteView = holder.minuteView;
        // The minute gets an apostrophe suffix and extra time a plus prefix, so minute "45" with
        // extra time "2" displays "45'" and "+2".
        if (event.minute != null) {
            minuteView.setText(event.minute + "'");
            minuteView.setVisibility(View.VISIBLE);
        } else {
            minuteView.setVisibility(View.GONE);
        }
        String extraTime = event.extraTime;
        TextView extraTimeView = holder.extraTimeView;
        // Extra time that is blank after trimming counts as none and hides its view.
        if (extraTime != null && !extraTime.trim().equals("")) {
            extraTimeView.setText("+" + event.extraTime);
            extraTimeView.setVisibility(View.VISIBLE);
        } else {
            extraTimeView.setVisibility(View.GONE);
        }
        String title = event.title;
        if (title != null) {
            holder.titleView.setText(title.toUpperCase(Locale.getDefault()));
        }
        List firstLines = event.firstLines;
        TextView firstLinesView = holder.firstLinesView;
        if (firstLines != null && firstLines.size() > 0) {
            CharSequence text = "";
            // Each line is parsed as HTML and the lines are joined with newlines; the separator is
            // added only once text is non-empty, so no leading newline appears. The second lines
            // below are joined the same way.
            for (String line : (List<String>) event.firstLines) {
                if (!text.equals("")) {
                    text = TextUtils.concat(text, "\n");
                }
                text = TextUtils.concat(text, Html.fromHtml(line));
            }
            firstLinesView.setText(text);
            firstLinesView.setVisibility(View.VISIBLE);
        } else {
            firstLinesView.setVisibility(View.GONE);
        }
        List secondLines = event.secondLines;
        TextView secondLinesView = holder.secondLinesView;
        if (secondLines != null && secondLines.size() > 0) {
            CharSequence text = "";
            for (String line : (List<String>) event.secondLines) {
                if (!text.equals("")) {
                    text = TextUtils.concat(text, "\n");
                }
                text = TextUtils.concat(text, Html.fromHtml(line));
            }
            secondLinesView.setText(text);
            secondLinesView.setVisibility(View.VISIBLE);
        } else {
            secondLinesView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one lineup row holding up to two players, left and right. When a side has no player,
     * its photo and number are hidden, its icons cleared and its name set to an empty string, so
     * an absent player leaves no trace of an earlier binding.
     */
    public static void bindLineupRow(LineupViewHolder holder, LineupRow row) {
        Context context = holder.itemView.getContext();
        Player left = row.left;
        Player right = row.right;
        ImageView leftPhoto = holder.leftPhoto;
        if (left == null) {
            leftPhoto.setVisibility(View.GONE);
        } else {
            leftPhoto.setVisibility(View.VISIBLE);
        }
        ImageView rightPhoto = holder.rightPhoto;
        if (right == null) {
            rightPhoto.setVisibility(View.GONE);
        } else {
            rightPhoto.setVisibility(View.VISIBLE);
        }
        // Converts 15 dp to pixels with rounding: density 2.0 gives 30.5 and truncates to 30, and
        // density 1.5 gives 23.0, so 23.
        int iconSize = (int) (context.getResources().getDisplayMetrics().density * 15.0F + 0.5F);
        // One LayoutParams instance with a 2-pixel right margin is shared by every event icon on
        // both sides, and each icon writes the same iconSize into it.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 2, 0);
        TextView leftName = holder.leftName;
        String name;
        if (left != null && (name = left.name) != null) {
            leftName.setText(name);
        } else {
            leftName.setText("");
        }
        TextView rightName = holder.rightName;
        if (right != null && (name = right.name) != null) {
            rightName.setText(name);
        } else {
            rightName.setText("");
        }
        // Photos are loaded asynchronously, scaled to the player dimension and cropped to a circle
        // before being set.
        if (left != null && left.photoUrl != null) {
            ImageRequest request = RemoteImages.with(context).load(left.photoUrl);
            request.resizeDimen(R.dimen.player, R.dimen.player);
            request.transform(new CircleCrop());
            request.into(leftPhoto);
        }
        if (right != null && right.photoUrl != null) {
            ImageRequest request = RemoteImages.with(context).load(right.photoUrl);
            request.resizeDimen(R.dimen.player, R.dimen.player);
            request.transform(new CircleCrop());
            request.into(rightPhoto);
        }
        TextView leftNumber = holder.leftNumber;
        if (left != null) {
            String number = left.number;
            // A null number or "0" hides the number badge. Colour codes "1" to "4" pick a coloured
            // background; null or any other code uses the default one. The right side follows the
            // same rules.
            if (number != null && !number.equals("0")) {
                leftNumber.setVisibility(View.VISIBLE);
                leftNumber.setText(left.number);
                String color = left.numberColor;
                if (color == null) {
                    leftNumber.setBackgroundResource(R.drawable.number_bg);
                } else if (color.equals("1")) {
                    leftNumber.setBackgroundResource(R.drawable.number_bg_1);
                } else if (color.equals("2")) {
                    leftNumber.setBackgroundResource(R.drawable.number_bg_2);
                } else if (color.equals("3")) {
                    leftNumber.setBackgroundResource(R.drawable.number_bg_3);
                } else if (color.equals("4")) {
                    leftNumber.setBackgroundResource(R.drawable.number_bg_4);
                } else {
                    leftNumber.setBackgroundResource(R.drawable.number_bg);
                }
            } else {
                leftNumber.setVisibility(View.GONE);
                leftNumber.setText("");
            }
        } else {
            leftNumber.setVisibility(View.GONE);
            leftNumber.setText("");
        }
        TextView rightNumber = holder.rightNumber;
        if (right != null) {
            String number = right.number;
            if (number != null && !number.equals("0")) {
                rightNumber.setVisibility(View.VISIBLE);
                rightNumber.setText(right.number);
                String color = right.numberColor;
                if (color == null) {
                    rightNumber.setBackgroundResource(R.drawable.number_bg);
                } else if (color.equals("1")) {
                    rightNumber.setBackgroundResource(R.drawable.number_bg_1);
                } else if (color.equals("2")) {
                    rightNumber.setBackgroundResource(R.drawable.number_bg_2);
                } else if (color.equals("3")) {
                    rightNumber.setBackgroundResource(R.drawable.number_bg_3);
                } else if (color.equals("4")) {
                    rightNumber.setBackgroundResource(R.drawable.number_bg_4);
                } else {
                    rightNumber.setBackgroundResource(R.drawable.number_bg);
                }
            } else {
                rightNumber.setVisibility(View.GONE);
                rightNumber.setText("");
            }
        } else {
            rightNumber.setVisibility(View.GONE);
            rightNumber.setText("");
        }
        // One small icon per supported event flag of each player
        ViewGroup leftIcons = holder.leftIcons;
        // removeAllViewsInLayout drops icons from any earlier binding before new ones are added; a
        // null player or null event list leaves the container empty.
        leftIcons.removeAllViewsInLayout();
        if (left != null) {
            List events = left.events;
            if (events != null) {
                for (Integer event : (List<Integer>) events) {
                    // Only codes 1, 2, 4, 8, 16 and 128 have drawables; any other value is skipped
                    // so no blank icon is added. The right side repeats the same mapping.
                    if (event.intValue() != 1 && event.intValue() != 2 && event.intValue() != 4
                            && event.intValue() != 8 && event.intValue() != 16 && event.intValue() != 128) {
                        continue;
                    }
                    ImageView icon = new ImageView(context);
                    icon.setLayoutParams(params);
                    icon.getLayoutParams().height = iconSize;
                    icon.getLayoutParams().width = iconSize;
                    if (event.intValue() == 1) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_1, null));
                    }
                    if (event.intValue() == 2) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_2, null));
                    }
                    if (event.intValue() == 4) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_4, null));
                    }
                    if (event.intValue() == 8) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_8, null));
                    }
                    if (event.intValue() == 16) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_16, null));
                    }
                    if (event.intValue() == 128) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_128, null));
                    }
                    leftIcons.addView(icon);
                }
            }
        }
        ViewGroup rightIcons = holder.rightIcons;
        rightIcons.removeAllViewsInLayout();
        if (right != null) {
            List events = right.events;
            if (events != null) {
                for (Integer event : (List<Integer>) events) {
                    if (event.intValue() != 1 && event.intValue() != 2 && event.intValue() != 4
                            && event.intValue() != 8 && event.intValue() != 16 && event.intValue() != 128) {
                        continue;
                    }
                    ImageView icon = new ImageView(context);
                    icon.setLayoutParams(params);
                    icon.getLayoutParams().height = iconSize;
                    icon.getLayoutParams().width = iconSize;
                    if (event.intValue() == 1) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_1, null));
                    }
                    if (event.intValue() == 2) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_2, null));
                    }
                    if (event.intValue() == 4) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_4, null));
                    }
                    if (event.intValue() == 8) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_8, null));
                    }
                    if (event.intValue() == 16) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_16, null));
                    }
                    if (event.intValue() == 128) {
                        Resources resources = context.getResources();
                        icon.setImageDrawable(resources.getDrawable(R.drawable.event_128, null));
                    }
                    rightIcons.addView(icon);
                }
            }
        }
    }

    /**
     * Binds fields shared by every match row. mode picks images and styling: 2 and 3 load shirts
     * with a placeholder, 1 loads team logos, and only 1 and 2 restyle the result view, so mode 3
     * keeps its layout style. Blank goal strings count as 0, while any other non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static void bindMatch(MatchViewHolder holder, Match match, int mode) {
        Context context = holder.itemView.getContext();
        int homeGoals;
        if (match.getHomeGoals().trim().equals("")) {
            homeGoals = 0;
        } else {
            homeGoals = Integer.parseInt(match.getHomeGoals());
        }
        int awayGoals;
        if (match.getAwayGoals().trim().equals("")) {
            awayGoals = 0;
        } else {
            awayGoals = Integer.parseInt(match.getAwayGoals());
        }
        Team home = match.home;
        Team away = match.away;
        // Rows are clickable only when the match has events to open.
        if (match.events.size() > 0) {
            holder.itemView.setClickable(true);
        } else {
            holder.itemView.setClickable(false);
        }
        TextView homeName = holder.homeName;
        // Bold marks the side with more goals; after a draw both names are normal.
        if (homeGoals > awayGoals) {
            homeName.setTypeface(null, Typeface.BOLD);
        } else {
            homeName.setTypeface(null, Typeface.NORMAL);
        }
        homeName.setText(home.name);
        TextView awayName = holder.awayName;
        // Example: home "2" and away "1" bold the home name and leave the away name normal; "1"
        // and "1" leave both normal.
        if (awayGoals > homeGoals) {
            awayName.setTypeface(null, Typeface.BOLD);
        } else {
            awayName.setTypeface(null, Typeface.NORMAL);
        }
        awayName.setText(away.name);
        ImageView awayLogo = holder.awayLogo;
        ImageView homeLogo = holder.homeLogo;
        if (mode == 2 || mode == 3) {
            if (home.shirt != null) {
                ImageRequest request = RemoteImages.with(context).load(home.shirt);
                request.placeholderId = R.drawable.maglia;
                request.into(homeLogo);
            } else {
                // Without a shirt URL the placeholder drawable is set directly, so the image from
                // a previous binding is replaced.
                homeLogo.setImageResource(R.drawable.maglia);
            }
            if (away.shirt != null) {
                ImageRequest request = RemoteImages.with(context).load(away.shirt);
                request.placeholderId = R.drawable.maglia;
                request.into(awayLogo);
            } else {
                awayLogo.setImageResource(R.drawable.maglia);
            }
        }
        if (mode == 1) {
            if (home.logo != null) {
                RemoteImages.with(context).load(home.logo).into(homeLogo);
            }
            if (away.logo != null) {
                RemoteImages.with(context).load(away.logo).into(awayLogo);
            }
        }
        // A null status is written back to the match as "0", so later reads of match.status see
        // the normalised value.
        if (match.status == null) {
            match.status = "0";
        }
        String score = match.getHomeScore() + "-" + match.getAwayScore();
        TextView resultView = holder.resultView;
        // Status "0" shows the kick-off time as HH:mm; any other status shows home and away score
        // joined by a dash, for example "2-1".
        if (match.status.equals("0")) {
            resultView.setText(match.formatDate("HH:mm"));
        } else {
            resultView.setText(score);
        }
        if (mode == 2 || mode == 1) {
            // Status "0" uses the hour styles, the live variant when events exist; status "1" uses
            // the live result style and adds the live background only with events; any other
            // status gets the grey rounded background with events and the plain result style
            // without. Every branch sets a background, clearing one left from a reused row.
            if (match.status.equals("0")) {
                if (match.events.size() > 0) {
                    resultView.setTextAppearance(context, R.style.TextViewLiveHourLive);
                    resultView.setBackgroundResource(0);
                } else {
                    resultView.setTextAppearance(context, R.style.TextViewLiveHour);
                    resultView.setBackgroundResource(0);
                }
            } else if (match.status.equals("1")) {
                resultView.setTextAppearance(context, R.style.TextViewLiveResultLive1);
                if (match.events.size() > 0) {
                    resultView.setBackgroundResource(R.drawable.live_result_live);
                } else {
                    resultView.setBackgroundResource(0);
                }
            } else if (match.events.size() > 0) {
                resultView.setTextAppearance(context, R.style.TextViewLiveResultLive2);
                resultView.setBackgroundResource(R.drawable.background_radius_gray);
            } else {
                resultView.setTextAppearance(context, R.style.TextViewLiveResult);
                resultView.setBackgroundResource(0);
            }
        }
    }

    /**
     * Binds a live-list row: bindMatch in mode 2, a light grey background when the holder reports
     * either team as a favourite and a transparent one otherwise, and then the notes line.
     */
    public static void bindLiveMatch(LiveMatchViewHolder holder, Match match) {
        bindMatch(holder, match, 2);
        if (holder.isFavorite(match.home.id, match.away.id)) {
            View itemView = holder.itemView;
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.tccColorGreySuperLight));
        } else {
            holder.itemView.setBackgroundColor(0);
        }
        String notes;
        if (match.getExtra().length() > 0) {
            notes = "(" + match.getExtra() + ")";
        } else {
            notes = "";
        }
        String matchNotes = match.notes;
        if (matchNotes != null && !matchNotes.equals("")) {
            if (!notes.equals("")) {
                notes = notes.concat("\n");
            }
            // Unlike bindMatchDetail, match notes are added here at every status, including "2".
            if (!match.notes.equals("")) {
                notes = new StringBuilder(notes).append(match.notes).toString();
            }
        }
        TextView notesView = holder.notesView;
        if (!notes.equals("")) {
            notesView.setText(notes);
            notesView.setVisibility(View.VISIBLE);
        } else {
            notesView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads an int and accepts it only within min to max inclusive. Example: min 0, max 23 and a
     * value of 24 throw JsonDataException naming the field and giving the reader's current path.
     */
    public static int readIntInRange(JsonReader reader, String name, int min, int max) throws IOException {
        int value = reader.nextInt();
        if (value >= min && value <= max) {
            return value;
        } else {
            throw new JsonDataException(String.format("Expected %s but was %s at path %s", name,
                    Integer.valueOf(value), reader.getPath()));
        }
    }

    /**
     * Reads a table of 18-byte entries: one skipped byte, a 24-bit length, then per entry an
     * 8-byte offset, an 8-byte size and 2 skipped bytes. Example: a length of 54 leaves room for 3
     * entries. An offset of -1 ends the table early, and both arrays are cut to the entries read.
     */
    public static l3_2 readSeekTable(ParsableByteArray data) {
        data.skipBytes(1);
        int size = data.readUnsignedInt24();
        long endPosition = data.getPosition() + (long) size;
        int count = size / 18;
        long[] points = new long[count];
        long[] sizes = new long[count];
        int i = 0;

        while (i < count) {
            long offset = data.readLong();
            if (offset == -1L) {
                points = Arrays.copyOf(points, i);
                sizes = Arrays.copyOf(sizes, i);
                break;
            }

            points[i] = offset;
            sizes[i] = data.readLong();
            data.skipBytes(2);
            ++i;
        }

        // Skips whatever remains of the declared length, so data ends up just past the table after
        // an early end or a length that is not a multiple of 18.
        data.skipBytes((int) (endPosition - data.getPosition()));
        return new l3_2(points, 16, sizes);
    }

    /**
     * Sends one subscription change, actionType with badgeCode, to the push endpoint and reports
     * whether the server accepted it. It blocks on network I/O and returns false on any failure.
     */
    public static boolean updateSubscriptions(Activity activity, String appId, String userToken, String actionType, String badgeCode) {
        boolean showTwoBadge = activity.getResources().getBoolean(R.bool.notification_v2);
        String url = Uri.parse(String.format("https://%s.push.v1.notify.example/", appId)).buildUpon().appendQueryParameter("action", "subscribe").appendQueryParameter("opt", actionType).appendQueryParameter("token", userToken).appendQueryParameter("types", badgeCode).toString();
        if (showTwoBadge) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("platform", "fcm").toString();
        }

        try {
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            }

            JSONObject json = new JSONObject(sb.toString());
            // True when tmw is an empty JSON array or an object with added or deleted; a non-empty
            // tmw array makes getJSONObject throw, which the catch turns into false.
            if (!(json.get("tmw") instanceof JSONArray) || json.getJSONArray("tmw").length() != 0) {
                if (!json.getJSONObject("tmw").has("added") && !json.getJSONObject("tmw").has("deleted")) {
                    return false;
                }

                return true;
            }

            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    public static RequestBuilder newRequestBuilder() {
        return new RequestBuilder(RequestOptions.DEFAULT);
    }

    /**
     * Reads the integration type from userParams under the lowercased key "inttype". Only h, w, r
     * or n in any case are accepted and returned in lower case; anything else, or no key at all,
     * yields "n". Example: "W" gives "w", while "x" gives "n" and logs a warning.
     */
    public static String getIntegrationType(HashMap userParams, SdkInstance sdk) {
        String integrationType = "n";

        try {
            String intTypeKey = "intType".toLowerCase(Locale.ENGLISH);
            if (userParams.containsKey(intTypeKey)) {
                String passedType = (String) userParams.get(intTypeKey);
                if (passedType != null && (passedType.equalsIgnoreCase("h") || passedType.equalsIgnoreCase("w") || passedType.equalsIgnoreCase("r") || passedType.equalsIgnoreCase("n"))) {
                    integrationType = passedType.toLowerCase(Locale.ENGLISH);
                } else if (sdk != null) {
                    sdk.log('W', "Incorrect integration type passed " + passedType);
                }
            }
        } catch (Exception e) {
            // A non-string value fails the cast and lands here, which also leaves the result at
            // "n".
            if (sdk != null) {
                sdk.log('W', "Exception in AppConfig::getIntegrationType() ", e.getLocalizedMessage());
            }
        }

        return integrationType;
    }

    /**
     * Returns null both when the key is absent and when it maps to null, so callers cannot tell
     * the two apart.
     */
    public static String getValue(HashMap map, String key) {
        if (map.containsKey(key)) {
            return (String) map.get(key);
        }
        return null;
    }

    /**
     * Removes the three keys saveSessionState writes, leaving the master id and other entries in
     * place.
     */
    public static void clearSessionTimes() {
        if (sdkSessionStore != null) {
            sdkSessionStore.remove("FgStartTime");
            sdkSessionStore.remove("FgEndTime");
            sdkSessionStore.remove("isCrashed");
        }

    }

    /**
     * Records one launch ping. Pings older than ten days are pruned first. The timestamp from
     * SdkUtils.nowSeconds() is later compared there against a cutoff in seconds.
     */
    public static void createPing(long totalDuration, boolean crashed) {
        JSONObject ping = new JSONObject();

        try {
            ping.put("totalduration", totalDuration);
            ping.put("crashflag", crashed ? 1 : 0);
            ping.put("timestamp", SdkUtils.nowSeconds());
            // Pruning before storing means the limit check in storePingDetails counts only recent
            // pings plus the new one.
            deleteOldPingDetails();
            storePingDetails(ping);
        } catch (JSONException e) {
            SdkLog.log('E', "AppLaunchMeasurementManager :: createPing:: JSONException occured" + e.getMessage());
        }

    }

    /**
     * Records a session time: a foreground call stores time as FgStartTime and any other call as
     * FgEndTime, and both store the crash flag. Each write locks the store object, and all values
     * are kept as strings.
     */
    public static void saveSessionState(long time, boolean isForeground, boolean isCrash) {
        SessionStore store = sdkSessionStore;
        if (store != null) {
            if (isForeground) {
                synchronized (store) {
                    store.put("FgStartTime", String.valueOf(time));
                }
            } else {
                synchronized (store) {
                    store.put("FgEndTime", String.valueOf(time));
                }
            }

            SessionStore currentStore = sdkSessionStore;
            synchronized (currentStore) {
                currentStore.put("isCrashed", String.valueOf(isCrash));
            }
        }

    }

    /**
     * Rejects both null and empty strings with IllegalArgumentException carrying errorMessage.
     */
    public static void checkNotEmpty(String string, String errorMessage) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Unlike Map.putIfAbsent, an empty string also counts as absent and is replaced. Example: {k:
     * ""} with value "v" becomes {k: "v"}, while {k: "a"} stays unchanged.
     */
    public static void putIfAbsent(String key, String value, HashMap map) {
        String current = (String) map.get(key);
        if (current == null || current.isEmpty()) {
            map.put(key, value);
        }

    }

    /**
     * Sends the launch list as event 6 to the SDK instance whose appId matches the stored master
     * id, ignoring case. The loop stops after the first match that has a processor; a match
     * without a processor still counts as resolved although nothing is sent. If no instance
     * matched while instances exist, a warning is logged.
     */
    public static void resolveMasterAppId(ArrayList launchList) {
        HashMap instances = SdkUtils.instances;
        if (instances != null) {
            boolean resolved = false;

            for (SdkInstance sdk : (Collection<SdkInstance>) instances.values()) {
                if (sdk == null || !hasMasterId()) {
                    continue;
                }

                boolean isMaster = false;
                if (sdkSessionStore != null) {
                    String masterId = sdkSessionStore.get("APP_LAUNCH_MASTER_ID", null);
                    if (masterId != null && masterId.equalsIgnoreCase(sdk.appId)) {
                        isMaster = true;
                    }
                }

                if (!isMaster) {
                    continue;
                }

                EventProcessor processor = sdk.processor;
                if (processor == null) {
                    resolved = true;
                    continue;
                }

                // A null list is sent as the text "NULL"; otherwise the list's toString is the
                // event payload.
                String details = launchList != null ? launchList.toString() : "NULL";
                processor.sdk.log('I', "APP LAUNCH: %s", new Object[]{details});
                processor.sendEvent(6, details);
                resolved = true;
                break;
            }

            if (!resolved && instances.size() > 0) {
                SdkLog.log('W', "DCR Static master appid is not resolved on app launch. DCR Static app launch  measurement may not occur, Ignore this for DCR/DTVR video measurement.");
            }

        }
    }

    /**
     * Fills enableUid2 and enableHem from defaults when missing or empty, falling back to "false".
     * nol_hemUidCharLimit is copied only when defaults has a non-empty value and otherwise stays
     * absent. Non-empty values already in params are never overwritten.
     */
    public static void mergeUid2HemParams(HashMap params, HashMap defaults) {
        String current = (String) params.get("enableUid2");
        String fallback;
        if (current == null || current.isEmpty()) {
            fallback = (String) defaults.get("enableUid2");
            params.put("enableUid2", fallback != null && !fallback.isEmpty() ? fallback : "false");
        }

        String hemEnabled = (String) params.get("enableHem");
        if (hemEnabled == null || hemEnabled.isEmpty()) {
            fallback = (String) defaults.get("enableHem");
            params.put("enableHem", fallback != null && !fallback.isEmpty() ? fallback : "false");
        }

        String charLimit = (String) params.get("nol_hemUidCharLimit");
        if (charLimit == null || charLimit.isEmpty()) {
            fallback = (String) defaults.get("nol_hemUidCharLimit");
            if (fallback != null && !fallback.isEmpty()) {
                params.put("nol_hemUidCharLimit", fallback);
            }
        }

    }

    /**
     * Checks started first and then not finished, so an unstarted session reports that error even
     * if it is also finished.
     */
    public static void requireSessionStarted(AdSession session) {
        if (!session.started) {
            throw new IllegalStateException("AdSession is not started");
        } else {
            requireSessionNotFinished(session);
        }
    }

    /**
     * Turns each tag object into a processor map at the same index in processorState, replacing
     * an existing map or appending a new one. Per-tag defaults start as a fresh copy of defaults,
     * so one tag's settings do not leak into the next through that map.
     */
    public static void buildDataProcessors(JSONArray tagsArray, HashMap defaults, ArrayList productIndex, ArrayList productList, ArrayList cadenceIndex, ArrayList replacementValues, ArrayList replacementKeys, HashMap globalDefaults, HashMap globalPrecedenceMap, SdkInstance nielsenSdk, ProcessorList processorState) throws JSONException {
        // These four values live outside the tag loop, so a tag that omits nol_comment,
        // nol_product, nol_cadence or nol_url keeps the previous tag's value in its processor.
        String url = "";
        String comment = "";
        String cadence = "";
        String product = "";
        int tagsLength = tagsArray.length();

        for (int i = 0; i < tagsLength; ++i) {
            JSONObject tagItem = tagsArray.getJSONObject(i);
            Iterator<String> keys = tagItem.keys();
            HashMap tmpDefaults = new HashMap<>(defaults);

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = tagItem.get(key);
                // Only a nested object named nol_defaults is merged, key by key, into this tag's
                // defaults; other objects and all arrays are logged and skipped.
                if (value instanceof JSONObject) {
                    if (key.equalsIgnoreCase("nol_defaults")) {
                        JSONObject defaultsJson = (JSONObject) value;
                        Iterator<String> defaultKeys = defaultsJson.keys();

                        while (defaultKeys.hasNext()) {
                            String defaultKey = defaultKeys.next();
                            tmpDefaults.put(defaultKey, defaultsJson.getString(defaultKey));
                        }
                    } else {
                        nielsenSdk.log('D', "Ignoring JSON object(%s) under array %s", key, "nol_TAGS");
                    }
                } else if (value instanceof JSONArray) {
                    nielsenSdk.log('D', "Ignoring JSON array(%s) under array %s", key, "nol_TAGS");
                } else if (key.equalsIgnoreCase("nol_comment")) {
                    comment = (String) value;
                    nielsenSdk.log('D', "Loading processor(%s)", comment);
                } else if (key.equalsIgnoreCase("nol_product")) {
                    // A numeric value indexes productIndex; a non-number or an index out of range
                    // falls back to the raw value. Example: "2" with productIndex [a, b, c] gives
                    // "c", while "abc" stays "abc". Cadence and URL below use the same lookup with
                    // their own lists.
                    try {
                        product = (String) productIndex.get(Integer.parseInt((String) value));
                    } catch (Exception e) {
                        product = (String) value;
                    }

                    // productList gathers each distinct product across all tags.
                    if (!productList.contains(product)) {
                        productList.add(product);
                    }
                } else if (key.equalsIgnoreCase("nol_cadence")) {
                    try {
                        cadence = (String) cadenceIndex.get(Integer.parseInt((String) value));
                    } catch (Exception e) {
                        cadence = (String) value;
                    }
                } else if (key.equalsIgnoreCase("nol_url")) {
                    try {
                        url = (String) replacementValues.get(Integer.parseInt((String) value));
                    } catch (Exception e) {
                        url = (String) value;
                    }

                    // Each placeholder |![key]!| in the URL is replaced by that key's global
                    // default, or by an empty string when it has none. Example: "a|![k]!|b" with k
                    // mapped to "v" becomes "avb".
                    if (!replacementKeys.isEmpty()) {
                        for (int j = 0; j < replacementKeys.size(); ++j) {
                            String replacementKey = (String) replacementKeys.get(j);
                            if (replacementKey != null && !replacementKey.isEmpty()) {
                                String replacement = (String) globalDefaults.get(replacementKey);
                                if (replacement == null || replacement.isEmpty()) {
                                    replacement = "";
                                }

                                url = url.replace(String.format("|![%s]!|", replacementKey), replacement);
                            }
                        }
                    }
                } else {
                    // Any other scalar key becomes a per-tag default, overriding the value copied
                    // from the shared defaults.
                    tmpDefaults.put(key, (String) value);
                }
            }

            // Init parameters take precedence over the global defaults
            InitPrecedence precedence = nielsenSdk.precedence;
            if (precedence != null) {
                try {
                    InstanceConfig config = precedence.sdk.config;
                    if (precedence.utils != null && config != null) {
                        JSONObject initParams = new JSONObject(precedence.sdk.initJson);
                        // Init values are written into globalDefaults, which the caller owns, so
                        // they also reach later tags and later calls; this step runs again for
                        // every tag. Keys that globalKeyFor maps to an empty string are skipped.
                        if (globalPrecedenceMap.size() > 0) {
                            Iterator<String> initKeys = initParams.keys();

                            while (initKeys.hasNext()) {
                                String initKey = initKeys.next();
                                String globalKey = InitPrecedence.globalKeyFor(globalPrecedenceMap, initKey);
                                if (!globalKey.isEmpty()) {
                                    globalDefaults.put(globalKey, precedence.utils.getString(initParams, initKey));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    precedence.sdk.log('W', "JSONException occurred while applying the init precedence in the Globals params. Exception - " + e.getMessage());
                }
            }

            // For a key already in this tag's map, the resulting precedence is global default,
            // then tag value, then shared default. Global defaults for keys the tag never had are
            // not added.
            for (Map.Entry entry : (Set<Map.Entry>) tmpDefaults.entrySet()) {
                String entryKey = (String) entry.getKey();
                if (entryKey != null && globalDefaults.containsKey(entryKey)) {
                    tmpDefaults.put(entryKey, globalDefaults.get(entryKey));
                }
            }

            synchronized (processorState) {
                try {
                    HashMap processor = new HashMap<>();
                    // The four fixed keys are put first, so a tmpDefaults entry with the same name
                    // replaces them.
                    processor.put("nol_comment", comment);
                    processor.put("nol_product", product);
                    processor.put("nol_cadence", cadence);
                    processor.put("nol_url", url);

                    for (Map.Entry entry : (Set<Map.Entry>) tmpDefaults.entrySet()) {
                        processor.put((String) entry.getKey(), (String) entry.getValue());
                    }

                    // Index i is kept: an existing processor at i is replaced in place, otherwise
                    // the new one is appended. A failure here is logged for this tag and does not
                    // stop the loop.
                    if (i < processorState.processors.size()) {
                        processorState.processors.remove(i);
                        processorState.processors.add(i, processor);
                    } else {
                        processorState.processors.add(processor);
                    }
                } catch (Exception exception) {
                    processorState.logger.logException(exception, 'E', "Failed adding or updating data processors(%s)", comment);
                }
            }

            tmpDefaults.clear();
        }

    }

    /**
     * Appends one ping to the stored array and writes it back re-encoded, asynchronously through
     * apply. When the array already holds exactly launchPingLimit pings, the oldest one at index 0
     * is dropped first. Example: limit 200 with 200 stored gives 199 plus the new ping, 200 again.
     * Larger arrays are not trimmed here; setLaunchPingLimit trims them when the limit changes.
     */
    public static void storePingDetails(JSONObject ping) {
        if (appContext != null) {
            launchPrefs = appContext.getSharedPreferences("AppLaunchParamsPrefs", 0);
            if (launchPrefs == null) {
                SdkLog.log('E', "AppLaunchMeasurementManager :: storePingDetails:: Error in storing ping details. Invalid json object / unable to get shared preference object.");
            } else {
                try {
                    String stored = launchPrefs.getString("LaunchParams", null);
                    if (stored != null && stored.length() != 0) {
                        JSONArray pings = new JSONArray(SdkUtils.decode(stored));
                        if (pings.length() == launchPingLimit) {
                            JSONArray trimmed = new JSONArray();

                            for (int index = 1; index < pings.length(); ++index) {
                                trimmed.put(pings.get(index));
                            }

                            pings = trimmed;
                        }

                        pings.put(ping);
                        String encoded = SdkUtils.encode(pings.toString());
                        SharedPreferences.Editor editor = launchPrefs.edit();
                        if (editor != null) {
                            editor.putString("LaunchParams", encoded);
                            editor.apply();
                        }
                    } else {
                        JSONArray pings = new JSONArray();
                        pings.put(ping);
                        String encoded = SdkUtils.encode(pings.toString());
                        SharedPreferences.Editor editor = launchPrefs.edit();
                        if (editor != null) {
                            editor.putString("LaunchParams", encoded);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    SdkLog.log('E', "AppLaunchMeasurementManager :: storePingDetails:: Exception occurred" + e.getMessage());
                }

            }
        }
    }

    /**
     * Matches the fixed set of hem and uid2 key names listed below exactly and case-sensitively;
     * null or any other key gives false.
     */
    public static boolean isHashedIdentifierKey(String key) {
        boolean hashed = false;
        if (key != null) {
            switch (key) {
                case "nol_hemSha256":
                case "nol_uid2Token":
                case "hem_sha1":
                case "uid2":
                case "uid2_token":
                case "nol_hemSha1":
                case "hem_md5":
                case "nol_hemUnknown":
                case "nol_uid2":
                case "hem_sha256":
                case "nol_hemMd5":
                case "hem_unknown":
                    hashed = true;
            }
        }

        return hashed;
    }

    /**
     * Throws IllegalArgumentException, not NullPointerException, for a null value.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Registers the device token with the push endpoint when it differs from the stored one or on
     * a first run, where the tccShareGCMIdInit flag defaults to true. It blocks on network I/O,
     * and any exception, including a blank project number, silently aborts the rest, so the
     * first-run flag is then not cleared either.
     */
    public static void registerGcmToken(Context appContext, String registrationToken) {
        String regToken = "";

        try {
            String tokenOld = appContext.getSharedPreferences("tccShareGCMName", 0).getString("tccShareGCMId", "");
            Boolean tokenDefault = appContext.getSharedPreferences("tccShareGCMName", 0).getBoolean("tccShareGCMIdInit", true);
            boolean showTwoBadge = appContext.getResources().getBoolean(R.bool.notification_v2);
            Log.d("TOKEN isFirst: ", tokenDefault.toString());
            if (!registrationToken.equals(tokenOld) || tokenDefault) {
                PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                String appName = pInfo.packageName;
                String appVersion = pInfo.versionName;
                String projectNumber = appContext.getResources().getString(R.string.gcm_project_number);
                if (projectNumber.trim().length() == 0) {
                    throw new Exception("No valid Project Number");
                }

                // An unchanged token can only reach here on a first run, and the token itself is
                // sent as token_old; a changed token sends the stored previous value, which is ""
                // if none was saved.
                if (registrationToken.equals(tokenOld)) {
                    tokenOld = tokenDefault ? registrationToken : regToken;
                }

                String appId = appContext.getResources().getString(R.string.url_code);
                String url = Uri.parse(String.format("https://%s.push.v1.notify.example/", appId)).buildUpon().appendQueryParameter("action", "register").appendQueryParameter("opt", "register").appendQueryParameter("active", "1").appendQueryParameter("token", registrationToken).appendQueryParameter("token_old", tokenOld).appendQueryParameter("project", projectNumber).appendQueryParameter("app_name", appName).appendQueryParameter("app_version", appVersion).appendQueryParameter("os", "1").appendQueryParameter("os_version", Build.VERSION.RELEASE).toString();
                if (showTwoBadge) {
                    url = Uri.parse(url).buildUpon().appendQueryParameter("platform", "fcm").toString();
                }

                StringBuilder sb = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                }

                JSONObject json = new JSONObject(sb.toString());
                // The new token is saved only when the reply's tmw object reports added or
                // updated; otherwise a later call sees it as changed and tries again.
                if (json.getJSONObject("tmw").has("added") || json.getJSONObject("tmw").has("updated")) {
                    SharedPreferences sharedPref = appContext.getSharedPreferences("tccShareGCMName", 0);

                    try {
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("tccShareGCMId", registrationToken);
                        editor.apply();
                    } catch (Exception ignored) {
                    }
                }
            }

            // The first-run flag is cleared only when notification_v2 is on; with it off, every
            // call still counts as a first run and registers again.
            if (tokenDefault && showTwoBadge) {
                Log.d("TOKEN salvo isFirst: ", "false");
                SharedPreferences.Editor editor = appContext.getSharedPreferences("tccShareGCMName", 0).edit();
                editor.putBoolean("tccShareGCMIdInit", false);
                editor.apply();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Wraps the callback in a CallbackListener that runs on executor once task completes.
     */
    public static void addTaskListener(ListenableFuture task, FutureCallback callback, Executor executor) {
        task.addListener(new CallbackListener(task, callback), executor);
    }

    /**
     * Overwrites stored pings with an encoded empty array instead of removing the key; nothing is
     * written when storage is already empty.
     */
    public static void clearLaunchPingsFromStorage() {
        if (appContext != null) {
            launchPrefs = appContext.getSharedPreferences("AppLaunchParamsPrefs", 0);
            if (launchPrefs != null) {
                try {
                    String stored = launchPrefs.getString("LaunchParams", null);
                    if (stored != null && stored.length() != 0) {
                        JSONArray emptyArray = new JSONArray();
                        String encoded = SdkUtils.encode(emptyArray.toString());
                        SharedPreferences.Editor editor = launchPrefs.edit();
                        if (editor != null) {
                            editor.putString("LaunchParams", encoded);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    SdkLog.log('E', "AppLaunchMeasurementManager :: clearLaunchPingsFromStorage:: Exception occurred" + e.getMessage());
                }

            }
        }
    }

    /**
     * Fills six viewability settings that are missing or empty in params, preferring a non-empty
     * value from defaults and otherwise a built-in fallback: nol_vwThreshold "5", nol_auThreshold
     * "1", nol_vbFlushDelimiter "", nol_vwTimeout "15", nol_viewContainerNA "-1",
     * viewabilityTrackingTimer "1". Example: params without nol_vwTimeout and defaults holding
     * "30" get "30".
     */
    public static void applyViewabilityDefaults(HashMap params, HashMap defaults) {
        String current = (String) params.get("nol_vwThreshold");
        String fallback;
        if (current == null || current.isEmpty()) {
            fallback = (String) defaults.get("nol_vwThreshold");
            params.put("nol_vwThreshold", fallback != null && !fallback.isEmpty() ? fallback : "5");
        }

        current = (String) params.get("nol_auThreshold");
        if (current == null || current.isEmpty()) {
            fallback = (String) defaults.get("nol_auThreshold");
            params.put("nol_auThreshold", fallback != null && !fallback.isEmpty() ? fallback : "1");
        }

        current = (String) params.get("nol_vbFlushDelimiter");
        if (current == null || current.isEmpty()) {
            fallback = (String) defaults.get("nol_vbFlushDelimiter");
            params.put("nol_vbFlushDelimiter", fallback != null && !fallback.isEmpty() ? fallback : "");
        }

        current = (String) params.get("nol_vwTimeout");
        if (current == null || current.isEmpty()) {
            fallback = (String) defaults.get("nol_vwTimeout");
            params.put("nol_vwTimeout", fallback != null && !fallback.isEmpty() ? fallback : "15");
        }

        current = (String) params.get("nol_viewContainerNA");
        if (current == null || current.isEmpty()) {
            fallback = (String) defaults.get("nol_viewContainerNA");
            params.put("nol_viewContainerNA", fallback != null && !fallback.isEmpty() ? fallback : "-1");
        }

        current = (String) params.get("viewabilityTrackingTimer");
        if (current == null || current.isEmpty()) {
            fallback = (String) defaults.get("viewabilityTrackingTimer");
            params.put("viewabilityTrackingTimer", fallback != null && !fallback.isEmpty() ? fallback : "1");
        }

    }

    public static void requireSessionNotFinished(AdSession session) {
        if (session.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    /**
     * With a null target it looks for a null element. Otherwise it scans only when the array's
     * component type can hold a String, such as Object[] or String[]; for an Integer[] it returns
     * false without comparing.
     */
    public static boolean containsNullOrEqual(Object[] values, String target) {
        boolean found = false;
        int index;
        int length;
        if (target == null) {
            length = values.length;

            for (index = 0; index < length; ++index) {
                if (values[index] == null) {
                    found = true;
                    break;
                }
            }
        } else {
            Class componentType = values.getClass().getComponentType();
            if (componentType.isInstance(target)) {
                length = values.length;

                for (index = 0; index < length; ++index) {
                    if (target.equals(values[index])) {
                        found = true;
                        break;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Encodes entries[start, end) as one trie node, recursing for children, into writer as 4-byte
     * ints, with arrayList giving the value of each entry. limit is the byte position this node
     * tests. Entries must be sorted, since only the first and last are compared and equal bytes
     * are grouped as adjacent runs. baseIndex is the absolute int position of writer's start,
     * which keeps child references absolute.
     */
    public static void writeTrieNode(long baseIndex, Buffer writer, int limit, ArrayList entries, int start, int end, ArrayList arrayList) {
        // Requires a non-empty range in which every entry has at least limit bytes.
        if (!(start < end)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (int i = start; i < end; ++i) {
            if (!(((ByteString) entries.get(i)).size() >= limit)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }

        ByteString first = (ByteString) entries.get(start);
        ByteString last = (ByteString) entries.get(end - 1);
        int currentNodeDataIndex;
        // An entry that ends exactly at limit terminates here: its value becomes this node's data
        // index and it leaves the range; otherwise the data index is -1.
        if (limit == first.size()) {
            currentNodeDataIndex = ((Number) arrayList.get(start)).intValue();
            ++start;
            first = (ByteString) entries.get(start);
        } else {
            currentNodeDataIndex = -1;
        }

        // Differing first and last bytes at limit mean the range branches here; equal ones mean,
        // for sorted input, that every entry shares that byte.
        if (first.getByte(limit) != last.getByte(limit)) {
            // Several distinct bytes at this position: write a select node
            int choiceCount = 1;
            for (int i = start + 1; i < end; ++i) {
                if (((ByteString) entries.get(i - 1)).getByte(limit) != ((ByteString) entries.get(i)).getByte(limit)) {
                    ++choiceCount;
                }
            }

            // pos is where this node's children will begin, in the units of writer.size() / 4. It
            // counts two header values, one value per choice byte and one reference per choice.
            // Example: baseIndex 0, an empty writer and 2 choices give 0 + 2 + 4 = 6.
            long pos = choiceCount * 2 + (writer.size() / 4L + baseIndex + 2);
            // Select node layout: a positive choice count, the data index, the distinct bytes in
            // order, then one int per choice.
            writer.writeInt(choiceCount);
            writer.writeInt(currentNodeDataIndex);

            for (int i = start; i < end; ++i) {
                byte b = ((ByteString) entries.get(i)).getByte(limit);
                if (i == start || b != ((ByteString) entries.get(i - 1)).getByte(limit)) {
                    writer.writeInt(b & 0xff);
                }
            }

            Buffer children = new Buffer();
            int rangeEnd;
            for (; start < end; start = rangeEnd) {
                byte rangeByte = ((ByteString) entries.get(start)).getByte(limit);
                rangeEnd = end;
                for (int j = start + 1; j < end; ++j) {
                    if (rangeByte != ((ByteString) entries.get(j)).getByte(limit)) {
                        rangeEnd = j;
                        break;
                    }
                }

                // A run of one entry that ends right after this byte stores its value inline; any
                // other run stores the negated absolute position of a child node written into
                // children. Example: with pos 6 and children still empty, the first child
                // reference is -6.
                if (start + 1 == rangeEnd && limit + 1 == ((ByteString) entries.get(start)).size()) {
                    writer.writeInt(((Number) arrayList.get(start)).intValue());
                } else {
                    writer.writeInt((int) (children.size() / 4L + pos) * -1);
                    writeTrieNode(pos, children, limit + 1, entries, start, rangeEnd, arrayList);
                }
            }

            // Children are appended after the whole node, at the positions computed from pos.
            writer.write(children, children.size());
        } else {
            // All entries share this byte: write a scan node with the common prefix
            int minLength = Math.min(first.size(), last.size());
            int prefixLength = 0;
            for (int i = limit; i < minLength && first.getByte(i) == last.getByte(i); ++i) {
                ++prefixLength;
            }

            // Scan node layout: the negated prefix length, the data index, the prefix bytes, then
            // one value or child reference. pos counts those 2 header ints, the prefix and the
            // final int; baseIndex 0, an empty writer and a 3-byte prefix give 6. The header's
            // sign tells a scan node from a select node.
            long pos = baseIndex + writer.size() / 4L + 2L + prefixLength + 1L;
            writer.writeInt(-prefixLength);
            writer.writeInt(currentNodeDataIndex);

            int prefixEnd = limit + prefixLength;
            for (; limit < prefixEnd; ++limit) {
                writer.writeInt(first.getByte(limit) & 0xff);
            }

            // A single entry must end exactly where the prefix ends, so its value follows
            // directly; several entries continue in a child node that starts testing at prefixEnd.
            if (start + 1 == end) {
                if (prefixEnd != ((ByteString) entries.get(start)).size()) {
                    throw new IllegalStateException("Check failed.");
                }

                writer.writeInt(((Number) arrayList.get(start)).intValue());
            } else {
                Buffer children = new Buffer();
                writer.writeInt((int) (children.size() / 4L + pos) * -1);
                writeTrieNode(pos, children, prefixEnd, entries, start, end, arrayList);
                writer.write(children, children.size());
            }
        }
    }

    /**
     * Keeps only pings whose timestamp in seconds is at or after the cutoff ten calendar days
     * back, then writes the filtered array even when nothing was removed. A ping without a
     * timestamp throws, and the catch then leaves storage unchanged.
     */
    public static void deleteOldPingDetails() {
        if (appContext != null) {
            launchPrefs = appContext.getSharedPreferences("AppLaunchParamsPrefs", 0);
            if (launchPrefs == null) {
                SdkLog.log('E', "AppLaunchMeasurementManager :: deleteOldPingDetails:: Error in deleting ping details as shared preferences does not exist.");
            } else {
                try {
                    String stored = launchPrefs.getString("LaunchParams", null);
                    if (stored != null && stored.length() != 0) {
                        JSONArray pings = new JSONArray(SdkUtils.decode(stored));
                        JSONArray recentPings = new JSONArray();

                        for (int index = 0; index < pings.length(); ++index) {
                            JSONObject ping = (JSONObject) pings.get(index);
                            long timestamp = ping.getLong("timestamp");
                            long tenDaysAgo;

                            try {
                                Calendar calendar = Calendar.getInstance();
                                // Goes back ten calendar days before converting to seconds. If
                                // that fails, the cutoff is 0 and every ping is kept.
                                calendar.add(Calendar.DAY_OF_YEAR, -10);
                                tenDaysAgo = calendar.getTimeInMillis() / 1000L;
                            } catch (Exception e) {
                                SdkLog.log('E', "Failed in getting ten days old timestamp in secs -" + e.getLocalizedMessage());
                                tenDaysAgo = 0L;
                            }

                            if (timestamp >= tenDaysAgo) {
                                recentPings.put(ping);
                            }
                        }

                        String encoded = SdkUtils.encode(recentPings.toString());
                        SharedPreferences.Editor editor = launchPrefs.edit();
                        if (editor != null) {
                            editor.putString("LaunchParams", encoded);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    SdkLog.log('E', "AppLaunchMeasurementManager :: storePingDetails:: Exception occurred" + e.getMessage());
                }

            }
        }
    }

    /**
     * Sets the new limit at once, even without a context, and trims stored pings to the newest
     * launchPingLimit entries. Example: 250 stored with limit 200 keep indices 50 to 249. Storage
     * at or below the limit is left as it is, and a limit of 0 empties it.
     */
    public static void setLaunchPingLimit(int limit) {
        launchPingLimit = limit;
        if (appContext != null) {
            launchPrefs = appContext.getSharedPreferences("AppLaunchParamsPrefs", 0);
            if (launchPrefs == null) {
                SdkLog.log('E', "AppLaunchMeasurementManager :: setLaunchPingLimit:: Error while setting launch pings storage limit. Unable to get shared preference object.");
            } else {
                try {
                    String stored = launchPrefs.getString("LaunchParams", null);
                    if (stored != null && stored.length() != 0) {
                        JSONArray pings = new JSONArray(SdkUtils.decode(stored));
                        int length = pings.length();
                        if (length > launchPingLimit) {
                            JSONArray trimmed = new JSONArray();

                            for (int index = length - launchPingLimit; index < length; ++index) {
                                trimmed.put(pings.get(index));
                            }

                            String encoded = SdkUtils.encode(trimmed.toString());
                            SharedPreferences.Editor editor = launchPrefs.edit();
                            if (editor != null) {
                                editor.putString("LaunchParams", encoded);
                                editor.apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    SdkLog.log('E', "AppLaunchMeasurementManager :: setLaunchPingLimit:: Exception occurred" + e.getMessage());
                }

            }
        }
    }

    /**
     * Starts an asynchronous token fetch when Google Play services report SUCCESS (0) or
     * SERVICE_VERSION_UPDATE_REQUIRED (2); other statuses do nothing. IllegalStateException, which
     * FirebaseApp.getInstance throws when the default app is not initialised, is ignored.
     */
    public static void initPushMessaging(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status == 0 || status == 2) {
            try {
                FirebaseMessaging instance;
                synchronized (FirebaseMessaging.class) {
                    instance = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
                }

                // taskSource is handed to the fetch job, and the TokenRegistrationListener
                // attached to its task runs only when the task succeeds.
                TaskCompletionSource taskSource = new TaskCompletionSource();
                instance.tokenExecutor.execute(new TokenFetchJob(instance, taskSource));
                taskSource.getTask().addOnSuccessListener(new TokenRegistrationListener(context));
            } catch (IllegalStateException ignored) {
            }
        }

    }

    /**
     * Declares a set-type LibraryVersion component that needs a Context and whose factory is given
     * provider and key. Because the type is SET, resolveComponentGraph lets many such components
     * provide LibraryVersion.
     */
    public static Component createContextVersionComponent(String key, VersionProvider provider) {
        ComponentBuilder builder = Component.builder(LibraryVersion.class);
        builder.type = Component.SET;
        builder.add(new Dependency(Dependency.REQUIRED, Dependency.DIRECT, Context.class));
        builder.factory = new ContextVersionFactory(provider, key);
        return builder.build();
    }

    /**
     * Same set-type LibraryVersion component, but with a fixed instance built from key and value
     * and no dependencies.
     */
    public static Component createVersionComponent(String key, String value) {
        LibraryVersion instance = new LibraryVersion(key, value);
        ComponentBuilder builder = Component.builder(LibraryVersion.class);
        builder.type = Component.SET;
        builder.factory = new InstanceFactory(instance);
        return builder.build();
    }

    /**
     * Builds the dependency graph of components and sorts it topologically. It returns normally
     * only when every component could be ordered; otherwise it throws DependencyCycleException
     * with the components left in or between cycles.
     */
    public static void resolveComponentGraph(ArrayList components) {
        // Maps each provided class, keyed by the class and whether it is a set contribution, to
        // the nodes that provide it.
        HashMap componentDeps = new HashMap<>(components.size());

        for (Object item : components) {
            Component component = (Component) item;
            ComponentNode node = new ComponentNode(component);

            for (Class componentClass : component.providedClasses) {
                // A non-VALUE type lets several components provide the same class. For any other
                // component, a second provider of a class throws.
                boolean isSet = !(component.type == Component.VALUE);
                ComponentKey key = new ComponentKey(componentClass, isSet);
                if (!componentDeps.containsKey(key)) {
                    componentDeps.put(key, new HashSet<>());
                }

                Set nodes = (Set) componentDeps.get(key);
                if (!nodes.isEmpty() && !isSet) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", componentClass));
                }

                nodes.add(node);
            }
        }

        // Second pass links the edges: a node records each provider in its dependencies and is
        // added to that provider's dependents.
        for (Object nodes : componentDeps.values()) {
            for (ComponentNode node : (Set<ComponentNode>) nodes) {
                for (Dependency dependency : node.component.dependencies) {
                    // Only DIRECT dependencies create edges. A dependency that nothing
                    // provides is skipped here, not reported.
                    if (dependency.injection != Dependency.DIRECT) {
                        continue;
                    }

                    // Type SET asks for the set form of the class, so the node links to every set
                    // contribution.
                    boolean isSet = dependency.type == Dependency.SET;
                    Class depClass = dependency.dependencyClass;
                    Set deps = (Set) componentDeps.get(new ComponentKey(depClass, isSet));
                    if (deps == null) {
                        continue;
                    }

                    for (ComponentNode provider : (Set<ComponentNode>) deps) {
                        node.dependencies.add(provider);
                        provider.dependents.add(node);
                    }
                }
            }
        }

        HashSet allNodes = new HashSet<>();
        for (Object nodes : componentDeps.values()) {
            allNodes.addAll((Set) nodes);
        }

        // Roots are nodes nothing depends on. Removing a root takes it out of each dependency's
        // dependents, and a dependency left with none becomes a root. Example: A depends on B; A
        // starts as the only root, and once it is removed B becomes one, so processed reaches 2.
        HashSet roots = new HashSet<>();
        for (ComponentNode node : (HashSet<ComponentNode>) allNodes) {
            if (node.dependents.isEmpty()) {
                roots.add(node);
            }
        }

        int processed = 0;

        while (!roots.isEmpty()) {
            ComponentNode node = (ComponentNode) roots.iterator().next();
            roots.remove(node);
            ++processed;

            for (ComponentNode dependency : node.dependencies) {
                dependency.dependents.remove(node);
                if (dependency.dependents.isEmpty()) {
                    roots.add(dependency);
                }
            }
        }

        // A count short of the component total means some nodes never became roots. Example: A and
        // B depending on each other are never roots, processed stays 0, and both are reported as
        // still having dependents and dependencies.
        if (processed == components.size()) {
            return;
        }

        ArrayList cycle = new ArrayList<>();
        for (ComponentNode node : (HashSet<ComponentNode>) allNodes) {
            if (!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                cycle.add(node.component);
            }
        }

        throw new DependencyCycleException(cycle);
    }

    public abstract void buildPath(float first, float second, GraphicsPath path);

    public abstract boolean matches(char c);

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable escapes unchanged; the RuntimeException return
        // type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
