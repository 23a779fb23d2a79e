// Stand-in for an installations library's app handle: the app's context and the id that names its stored installation.
package platform;

import android.content.Context;

public class InstallationSource {
    /** The application context, set by initialize(). */
    public Context context;
    private final Context base;
    private final String id;

    public InstallationSource(Context base, String id) {
        this.base = base;
        this.id = id;
    }

    public void initialize() {
        if (context == null) {
            context = base.getApplicationContext();
        }
    }

    public String getId() {
        return id;
    }
}
