/*
 * A general-purpose holder that stores a kind code and two untyped slots, value and target, whose
 * meaning depends on the constructor used. Each method casts those slots to the types it needs.
 * The methods cover several jobs: a cross-process file lock, an HTTP cacheability check, joining
 * map entries into text, queuing refresh tasks, and persisting installation data as JSON. They
 * also parse an ad configuration from JSON, handle a billing result and a Prebid start-up
 * callback, and parse groups and sections from XML. Callers must build an instance with the slot
 * layout that the method they call expects. For example, release only works on an instance
 * returned by acquire, and onInitializationComplete needs value to hold an AdConfig, such as one
 * produced by parseConfig.
 */
package app.tcc.ads;

import adconfig.AdConfig;
import adconfig.AdUnit;
import adconfig.AdZone;
import adconfig.DfpAdUnit;
import adconfig.HtmlAdUnit;
import adconfig.NativeAdUnit;
import adconfig.TeadsAdUnit;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import app.articles.ElementEndHandler;
import app.articles.GroupNameListener;
import app.articles.SectionTextListener;

import billing.BillingOutcome;

import catalog.Group;
import catalog.Section;

import com.android.billingclient.api.Purchase;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.tuttob.R;

import dispatch.Dispatcher;

import format.ResponseSource;

import http.CachePolicy;
import http.HttpRequest;
import http.HttpResponse;

import installations.Installation;
import installations.InstallationBuilder;
import installations.InstallationStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import jobs.RefreshTask;
import jobs.SimpleTask;

import listeners.RefreshListener;
import listeners.SimpleListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;
import org.xml.sax.SAXException;

import platform.InstallationSource;

import prefs.PreferenceStore;

import queue.SerialExecutor;

import tasks.TaskHolder;
import tasks.TaskWrapper;

import text.ValueJoiner;

import app.util.HttpUtil;

/**
 * Implements the Prebid SDK initialization listener; the callback reads its settings from the
 * AdConfig kept in value.
 */
public final class AdConfigHolder implements SdkInitializationListener {
    /**
     * Selects the branch in the switch-based methods and constructors; for example, kind 5 makes
     * the queue methods treat target as a SerialExecutor.
     */
    public int kind;
    /**
     * Primary payload slot; its runtime type is fixed by the constructor, and each method casts it
     * without checking.
     */
    public Object value;
    /**
     * Secondary slot, usually the collaborator an operation acts on, such as a context, lock,
     * executor or input stream.
     */
    public Object target;

    /**
     * Kind 6 gets a TaskHolder built with 1 and wrapped with code 27. Kinds 14 and 16 leave both
     * slots null. Every other kind gets a TaskHolder built with 0 and wrapped with code 26.
     */
    public AdConfigHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6: {
                TaskHolder holder = new TaskHolder(1);
                value = holder;
                target = new TaskWrapper(27, holder);
                return;
            }
            case 14:
            case 16:
                return;
            default: {
                TaskHolder holder = new TaskHolder(0);
                value = holder;
                target = new TaskWrapper(26, holder);
            }
        }
    }

    public AdConfigHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Keeps the context in target, where methods such as parseConfig and createAdZone cast it back
     * to Context.
     */
    public AdConfigHolder(ContextWrapper context, Object data, int kind) {
        this.kind = kind;
        target = context;
        value = data;
    }

    /**
     * The resource goes in value and the closeable in target; acquire relies on this order to
     * store the channel and the lock.
     */
    public AdConfigHolder(Object resource, AutoCloseable closeable, int kind) {
        this.kind = kind;
        value = resource;
        target = closeable;
    }

    /**
     * The editor is opened once here, so every edit made through this holder goes to the same
     * editor object kept in value.
     */
    public AdConfigHolder(PreferenceStore store) {
        kind = 8;
        target = store;
        value = ((SharedPreferences) store.preferences).edit();
    }

    /**
     * value becomes the cache directory path plus "/banner.xml", for example
     * "<cacheDir>/banner.xml", and target keeps the context.
     */
    public AdConfigHolder(Context context) {
        kind = 12;
        value = HttpUtil.cacheDirectory(context) + "/banner.xml";
        target = context;
    }

    public AdConfigHolder(String header, byte[] result) {
        kind = 0;
        // getClass() on a null argument throws NullPointerException, so a null header fails before
        // any slot is filled.
        header.getClass();
        value = header;
        // The same null check applies to the byte array, after the header has already been stored.
        result.getClass();
        target = result;
    }

    public AdConfigHolder(ResponseSource initializer) {
        this(initializer, 0);
    }

    /**
     * value holds the "=" that appendEntries writes between each key and its value.
     */
    public AdConfigHolder(ResponseSource initializer, int mode) {
        kind = 1;
        target = initializer;
        value = "=";
    }

    public AdConfigHolder(Object ignored) {
        // Delegates to the no-argument constructor, so the argument has no effect on the result.
        this();
    }

    public AdConfigHolder() {
        // Kind 13 makes toString return the key string kept in value.
        kind = 13;
        value = "opencensus-trace-span-key";
        target = null;
    }

    // Takes the cross-process file lock; returns null when it cannot be acquired
    public static AdConfigHolder acquire(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // The lock file sits in the app's files directory, so every process of the app
            // contends for the same file; channel.lock() blocks until no other process holds it.
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            // value holds the channel and target holds the lock, which is the layout release()
            // casts back.
            return new AdConfigHolder(channel, lock, 2);
        } catch (IOException | Error | OverlappingFileLockException e) {
            // Callers must handle a null return; acquisition failures are logged and never
            // rethrown.
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Undoes whatever was acquired before the failure, the lock first and then the
            // channel, so no file handle is left open.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Decides from the status code and the cache headers of both sides whether a response may be
     * stored. For example, 200 without no-store yields true, 302 with max-age=60 yields true, 302
     * with no freshness headers yields false, and 500 yields false.
     */
    public static boolean isCacheable(HttpRequest request, HttpResponse response) {
        switch (response.code) {
            // Cacheable by default
            case 200:
            case 203:
            case 204:
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
            case 410:
            case 414:
            case 501:
                break;
            // Cacheable only with explicit freshness information
            case 302:
            case 307:
                // A redirect counts only if it carries an Expires header, a max-age, or a public
                // or private directive.
                if (response.header("Expires") == null
                        && response.cachePolicy().maxAgeSeconds == -1
                        && !response.cachePolicy().isPublic
                        && !response.cachePolicy().isPrivate) {
                    return false;
                }
                break;
            default:
                return false;
        }
        boolean cacheable = false;
        // A no-store on either the response or the request vetoes caching even when the status
        // code allowed it.
        if (!response.cachePolicy().noStore) {
            CachePolicy policy = request.cachePolicy;
            // The request's cache policy is parsed from its headers once and memoized on the
            // request for later calls.
            if (policy == null) {
                policy = CachePolicy.parse(request.headers);
                request.cachePolicy = policy;
            }
            if (!policy.noStore) {
                cacheable = true;
            }
        }
        return cacheable;
    }

    /**
     * Writes key, separator from value, then the converted value for each entry, and puts the
     * joiner's separator between entries only. For example, {a=1, b=2} with "=" and "&" gives
     * "a=1&b=2". An empty iterator appends nothing.
     */
    public final void appendEntries(StringBuilder builder, Iterator iterator) throws IOException {
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // target must be a ValueJoiner; its toText turns both keys and values into strings.
            builder.append(((ValueJoiner) target).toText(entry.getKey()));
            builder.append((String) value);
            builder.append(((ValueJoiner) target).toText(entry.getValue()));
            while (iterator.hasNext()) {
                builder.append(((ValueJoiner) target).separator);
                Map.Entry next = (Map.Entry) iterator.next();
                builder.append(((ValueJoiner) target).toText(next.getKey()));
                builder.append((String) value);
                builder.append(((ValueJoiner) target).toText(next.getValue()));
            }
        }
    }

    /**
     * Stores the object in value whatever the kind is.
     */
    public final void setJsonObject(JSONObject mContent) {
        switch (kind) {
            case 5:
                value = mContent;
                return;
            default:
                value = mContent;
        }
    }

    /**
     * Kind 5 runs the task on a SerialExecutor, and any other kind dispatches it. The final argument
     * is 0 here and 1 in queueSecondaryTask, and that is the only difference between the two
     * methods.
     */
    public final void queueTask(JSONObject object, HashSet set, long time) {
        switch (kind) {
            case 5:
                ((SerialExecutor) target).execute(new RefreshTask(this, set, object, time, 0));
                return;
            default:
                ((Dispatcher) target).dispatch(new RefreshListener(this, set, object, time, 0));
        }
    }

    /**
     * Kind 5 sends the task to a SerialExecutor held in target; any other kind requires target to
     * be a Dispatcher, or the cast fails.
     */
    public final void queueSimpleTask() {
        switch (kind) {
            case 5:
                ((SerialExecutor) target).execute(new SimpleTask(this));
                return;
            default:
                ((Dispatcher) target).dispatch(new SimpleListener(this));
        }
    }

    /**
     * Mirrors queueTask but passes 1 as the final task argument.
     */
    public final void queueSecondaryTask(JSONObject object, HashSet set, long time) {
        switch (kind) {
            case 5:
                ((SerialExecutor) target).execute(new RefreshTask(this, set, object, time, 1));
                return;
            default:
                ((Dispatcher) target).dispatch(new RefreshListener(this, set, object, time, 1));
        }
    }

    /**
     * Builds the persisted file path lazily and caches it in value, so every later read and write
     * uses the same File.
     */
    public final File getInstallationFile() {
        if ((File) value == null) {
            synchronized (this) {
                // Checked again inside the lock, so a thread that waited reuses the File set by
                // the thread that got the lock first.
                if ((File) value == null) {
                    InstallationSource source = (InstallationSource) target;
                    // initialize() runs before the source's context and id are read; the name
                    // becomes, for example, "PersistedInstallation.<id>.json".
                    source.initialize();
                    File filesDir = source.context.getFilesDir();
                    String name = "PersistedInstallation." + ((InstallationSource) target).getId() + ".json";
                    value = new File(filesDir, name);
                }
            }
        }
        return (File) value;
    }

    /**
     * Fills a new AdConfig from the "tcc" object: serial, cmp, accept-or-pay, SDK settings and ad
     * zones. All reads share one try block, so the first missing required key or wrong type stops
     * parsing and returns what was filled so far. For example, an input without "tcc" yields an
     * empty AdConfig.
     */
    public final AdConfig parseConfig(JSONObject object) {
        AdConfig adConfig;
        HashMap params;
        String id;

        Context context = (Context) target;
        adConfig = new AdConfig(context);

        try {
            if(object.getJSONObject("tcc").has("data")) {
                object.getJSONObject("tcc").getString("data");
            }

            if(object.getJSONObject("tcc").has("seriale")) {
                adConfig.serial = object.getJSONObject("tcc").getString("seriale");
            }

            if(object.getJSONObject("tcc").has("cmp")) {
                adConfig.cmp = object.getJSONObject("tcc").getString("cmp");
                // Only this cmp value sets cmpCode to 300; any other value leaves cmpCode
                // unchanged.
                if(adConfig.cmp.equals("google")) {
                    adConfig.cmpCode = 300;
                }
            }

            if(object.getJSONObject("tcc").has("accept-or-pay")) {
                // Only the exact string "1" enables accept-or-pay; "true" or "0" leave it false.
                adConfig.acceptOrPay = object.getJSONObject("tcc").getString("accept-or-pay").equals("1");
            }

            // Each recognised SDK key is registered through addSdk, with an empty map where no
            // options are read.
            if(object.getJSONObject("tcc").has("sdk")) {
                JSONObject sdk = object.getJSONObject("tcc").getJSONObject("sdk");
                if(sdk.has("google")) {
                    adConfig.addSdk(new HashMap(), "google");
                }

                if(sdk.has("facebook")) {
                    adConfig.addSdk(new HashMap(), "facebook");
                }

                if(sdk.has("prebid")) {
                    String host;
                    HashMap h;

                    // The Prebid host and id go into both the SDK map and adConfig.params, and
                    // onInitializationComplete later reads them from params.
                    JSONObject s = sdk.getJSONObject("prebid");
                    h = new HashMap<>();
                    if(s.has("host")) {
                        host = s.getString("host");
                        params = adConfig.params;
                        params.put("host",host);
                        h.put("host", host);
                    }

                    if(s.has("id")) {
                        id = s.getString("id");
                        params = adConfig.params;
                        params.put("id",id);
                        h.put("id", id);
                    }

                    adConfig.addSdk(h, "prebid");
                }

                if(sdk.has("ogury")) {
                    JSONObject ogury = sdk.getJSONObject("ogury");
                    // This SDK is registered only when an asset key is present; without one it is
                    // skipped entirely.
                    if(ogury.has("asset-key")) {
                        HashMap h = new HashMap();
                        h.put("asset-key",ogury.getString("asset-key"));
                        adConfig.addSdk(h,"ogury");
                    }
                }

                if(sdk.has("teads")) {
                    adConfig.addSdk(new HashMap(), "teads");
                }

                if(sdk.has("nielsen")) {
                    JSONObject nielsen = sdk.getJSONObject("nielsen");
                    HashMap nielsenparams = new HashMap();

                    if(nielsen.has("appid")) {
                        id = nielsen.getString("appid");
                        nielsenparams.put("appid",id);
                    }

                    if(nielsen.has("assetid")) {
                        id = nielsen.getString("assetid");
                        nielsenparams.put("assetid",id);
                    }

                    if(nielsen.has("section")) {
                        id = nielsen.getString("section");
                        nielsenparams.put("section",id);
                    }

                    if(nielsen.has("privacy-url")) {
                        id = nielsen.getString("privacy-url");
                        nielsenparams.put("privacy-url",id);
                    }

                    adConfig.addSdk(nielsenparams,"nielsen");
                }
            }

            if(object.getJSONObject("tcc").has("zone")) {
                JSONArray zone = object.getJSONObject("tcc").getJSONArray("zone");

                for(int i = 0; i < zone.length(); ++i) {
                    JSONObject zz = zone.getJSONObject(i);
                    if(zz.has("zona")) {
                        JSONObject zona = zz.getJSONObject("zona");
                        // "codice" is required, so a zone without it throws and aborts all
                        // remaining zones.
                        String code = zona.getString("codice");
                        // Frequency cap defaults to 0, and size and position default to null when
                        // absent.
                        int cap = 0;
                        if(zona.has("frequency_cap")) {
                            cap = zona.getInt("frequency_cap");
                        }

                        String size = null;
                        if(zona.has("size")) {
                            size = zona.getString("size");
                        }

                        String pos = null;
                        if(zona.has("position")) {
                            pos = zona.getString("position");
                        }

                        AdUnit backup = null;
                        if(zona.has("backup")) {
                            // The backup unit comes from the nested "network" object; an unknown
                            // type gives a null backup.
                            backup = this.createAdZone(zona.getJSONObject("backup").getJSONObject("network"));
                        }

                        AdZone adZone = new AdZone(code, cap, size, pos, backup);
                        if(zona.has("networks")) {
                            JSONArray network = zona.getJSONArray("networks");

                            for(int x = 0; x < network.length(); ++x) {
                                AdUnit nn = this.createAdZone(network.getJSONObject(x).getJSONObject("network"));
                                // Network entries whose type createAdZone does not recognise come
                                // back as null and are dropped.
                                if(nn != null) {
                                    adZone.networks.add(nn);
                                }
                            }
                        }

                        // Zones are keyed by code, so a later zone with the same code replaces an
                        // earlier one.
                        adConfig.zones.put(code, adZone);
                    }
                }
            }
        } catch (Exception e) {
            // Nothing
        }
        return adConfig;
    }

    /**
     * Serialises the installation to JSON, writes it to a temporary file in the same directory,
     * and then renames that file over the persisted one, so the target is never partly written.
     * Any JSON or IO failure, including a failed rename, is swallowed, so the caller gets no
     * signal.
     */
    public final void writeInstallation(Installation installation) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", installation.fid);
            // The status is stored as its enum ordinal, which readInstallation maps back by index;
            // reordering the enum would change how existing files are read.
            json.put("Status", installation.status.ordinal());
            json.put("AuthToken", installation.authToken);
            json.put("RefreshToken", installation.refreshToken);
            json.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", installation.expiresInSecs);
            json.put("FisError", installation.fisError);
            InstallationSource source = (InstallationSource) this.target;
            source.initialize();
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", source.context.getFilesDir());
            try (FileOutputStream stream = new FileOutputStream(tempFile)) {
                stream.write(json.toString().getBytes("UTF-8"));
            }
            if (!tempFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException e) {
        }
    }

    public final void onBillingResult(BillingOutcome result) {
        // Acts only on response code 0. value must be a Purchase and target the TCCApplication.
        if (result.responseCode == 0) {
            Iterator iterator = ((Purchase) value).a().iterator();
            while (iterator.hasNext()) {
                String sku = (String) iterator.next();
                // The first SKU of the purchase that is in the subscription set wins; the
                // application records it and is marked subscribed. If no SKU matches, nothing
                // changes.
                if (TCCApplication.subscriptionSkus.contains(sku)) {
                    TCCApplication application = (TCCApplication) target;
                    application.purchase = (Purchase) value;
                    application.subscriptionSku = sku;
                    TCCApplication.setSubscribed(application, true);
                    return;
                }
            }
        }
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // On success, a custom server is set only when params contain both host and id; if either
        // is missing, Prebid keeps its default host. Both paths then report "prebid" as
        // initialised.
        if (status == InitializationStatus.SUCCEEDED) {
            HashMap params = ((AdConfig) value).params;
            String host = null;
            if (params.containsKey("host")) {
                host = (String) params.get("host");
            }
            String id = null;
            if (params.containsKey("id")) {
                id = (String) params.get("id");
            }
            if (host != null && id != null) {
                // Point Prebid at the custom server
                Host customHost = Host.CUSTOM;
                customHost.url = host;
                PrebidMobile.host = customHost;
                PrebidMobile.accountId = id;
                Log.v("TCCADS", "Start SDK Prebid custom (host: " + host + " - ID: " + id + ")");
            } else {
                Log.v("TCCADS", "Prebid custom non settato");
            }
            ((AdConfig) value).onSdkInitialized("prebid");
        } else if (status == InitializationStatus.SERVER_STATUS_WARNING) {
            Log.w("TCCADS", "Prebid Server status checking failed: [" + status + "] " + status.description);
        } else {
            Log.e("TCCADS", "Prebid initialization error: [" + status + "] " + status.description);
        }
    }

    /**
     * Parses a groups and sections XML document from the InputStream in target with android.sax
     * listeners, and returns the list that the group end handler fills. One Group and one Section
     * instance are shared by all the listeners, which write fields by index. IO and SAX failures
     * are rethrown as RuntimeExceptions with a prefixed message.
     */
    public final ArrayList parseGroups() {
        ArrayList groups = new ArrayList<>();
        Section section = new Section();
        Group group = new Group();
        RootElement root = new RootElement("tcc");
        Element groupElement = root.getChild("groups").getChild("group");
        Element sectionElement = groupElement.getChild("sections").getChild("section");
        // Each group end and each section end calls ElementEndHandler with the shared instances
        // and the containing list or group.
        groupElement.setEndElementListener(new ElementEndHandler(this, groups, group, 4));
        groupElement.getChild("name").setEndTextElementListener(new GroupNameListener(group, 0));
        groupElement.getChild("description").setEndTextElementListener(new GroupNameListener(group, 1));
        sectionElement.setEndElementListener(new ElementEndHandler(this, group, section, 5));
        sectionElement.getChild("name").setEndTextElementListener(new SectionTextListener(section, 2));
        sectionElement.getChild("idsection").setEndTextElementListener(new SectionTextListener(section, 3));
        sectionElement.getChild("idteam").setEndTextElementListener(new SectionTextListener(section, 4));
        sectionElement.getChild("tornei").setEndTextElementListener(new SectionTextListener(section, 5));
        sectionElement.getChild("channel").setEndTextElementListener(new SectionTextListener(section, 6));
        sectionElement.getChild("url").setEndTextElementListener(new SectionTextListener(section, 0));
        sectionElement.getChild("thumb").setEndTextElementListener(new SectionTextListener(section, 1));
        try {
            Xml.parse((InputStream) target, Xml.Encoding.UTF_8, root.getContentHandler());
            return groups;
        } catch (IOException e) {
            throw new RuntimeException("Network error (" + e.getMessage() + ")");
        } catch (SAXException e) {
            throw new RuntimeException("Parse error (" + e.getMessage() + ")");
        }
    }

    /**
     * Maps "tipo" to an ad unit class; later checks override earlier ones. For example, "html"
     * gives HtmlAdUnit, "adx" gives DfpAdUnit and "teads" gives TeadsAdUnit. Any other type
     * returns null, and a missing "tipo" throws JSONException.
     */
    public final AdUnit createAdZone(JSONObject object) throws JSONException {
        String type = object.getString("tipo");
        AdUnit unit = type.equals("html") ? new HtmlAdUnit(object) : null;
        if (type.equals("native")) {
            // Only this branch needs target to be a Context.
            Context context = (Context) this.target;
            context.getColor(R.color.tmw_background_dark);
            unit = new NativeAdUnit(object);
        }
        AdUnit result = type.equals("dfp") || type.equals("adx") || type.equals("admob") ? new DfpAdUnit(object) : unit;
        return type.equals("teads") ? new TeadsAdUnit(object) : result;
    }

    /**
     * Reads the persisted file in 16 KB chunks into memory and rebuilds an Installation. A missing
     * file or invalid JSON falls back to an empty object, giving null strings, status ordinal 0
     * and zero times.
     */
    public final Installation readInstallation() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject json;
        try {
            try (FileInputStream input = new FileInputStream(getInstallationFile())) {
                while (true) {
                    int read = input.read(buffer, 0, 16384);
                    if (read < 0) {
                        json = new JSONObject(output.toString());
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
        } catch (IOException | JSONException e) {
            json = new JSONObject();
        }
        String fid = json.optString("Fid", null);
        int status = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);
        InstallationBuilder builder = new InstallationBuilder();
        // The builder's defaults are set first and then overwritten by the values read from the
        // file.
        builder.tokenCreationEpochInSecs = 0L;
        builder.setStatus(InstallationStatus.ATTEMPT_MIGRATION);
        builder.expiresInSecs = 0L;
        builder.fid = fid;
        // The stored ordinal indexes values() directly; for example, 0 maps to the enum's first
        // constant.
        builder.setStatus(InstallationStatus.values()[status]);
        builder.authToken = authToken;
        builder.refreshToken = refreshToken;
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        builder.expiresInSecs = expiresInSecs;
        builder.fisError = fisError;
        return builder.build();
    }

    /**
     * Releases the lock before closing its channel, using the layout acquire created; errors are
     * logged and not rethrown.
     */
    public final void release() {
        try {
            ((FileLock) target).release();
            ((FileChannel) value).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override
    public final String toString() {
        // Only kind 13 returns the key string from value; every other kind uses Object's default
        // text.
        switch(kind) {
            case 13:
                return (String) value;
            default:
                return super.toString();
        }
    }
}
