// Stand-in for a support library's colour helper state: the TypedValue each thread reuses.
package compat;

import android.util.TypedValue;

public final class ColorHolder {
    public static final ThreadLocal<TypedValue> value = new ThreadLocal<>();
}
