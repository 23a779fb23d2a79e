// Stand-in for a components library's version provider: reads a library's version from the app's Context.
package com.google.android.exoplayer2.source.chunk;

import android.content.Context;

public interface a {
    String version(Context context);
}
