// Stand-in for Play Billing's internal list type.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;

public final class e_2 extends ArrayList<Object> {
    /** A list of the given items. */
    public static e_2 k(Collection<?> items) {
        e_2 list = new e_2();
        list.addAll(items);
        return list;
    }
}
