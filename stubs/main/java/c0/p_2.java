// Stand-in for androidx's R8-renamed resources compat holder: its per-thread TypedValue.
package c0;

import android.util.TypedValue;

public class p_2 {
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
}
