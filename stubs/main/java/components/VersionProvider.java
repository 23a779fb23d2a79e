// Stand-in for a components library's version provider: reads a library's version from the app's Context.
package components;

import android.content.Context;

public interface VersionProvider {
    String version(Context context);
}
