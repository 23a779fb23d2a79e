// Stand-in for a support library's colour helper: a colour resource resolved on the context.
package compat;

import android.content.Context;
import android.util.TypedValue;

public final class ColorCompat {
    private ColorCompat() {
    }

    public static int getColor(Context context, int id) {
        TypedValue typedValue = ColorHolder.value.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            ColorHolder.value.set(typedValue);
        }
        context.getResources().getValue(id, typedValue, true);
        return typedValue.data;
    }
}
