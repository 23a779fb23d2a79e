// Stand-in for Play Billing's subscription update parameters (R8-renamed builder).
package androidx.activity.result;

import android.support.v4.media.a;

public final class j_2 {
    /** Replacement modes; c wins over b when set. */
    public int b;
    public int c;
    /** Old purchase token. */
    public String d;
    /** Original external transaction id. */
    public String e;

    /** The argument is a marker, always null. */
    public j_2(a marker) {
    }

    public int j() {
        return b;
    }

    public int l() {
        return c;
    }
}
