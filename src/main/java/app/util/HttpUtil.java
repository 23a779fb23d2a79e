package app.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads, the cache folder, and the analytics calls (written to the log).
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    /**
     * The body of a GET; an error reply throws.
     */
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static void trackScreen(Context context, String screen, String id) {
        Log.i("TCCTRACK", "screen " + screen + " " + id);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        Log.i("TCCTRACK", "event " + category + " " + action + " " + label);
    }

    public static String cacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
