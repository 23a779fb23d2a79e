// Stand-in for an R8-merged holder: a purchase flow's product entry (details, offer token) or a seek table.
package com.google.android.gms.internal.measurement;

public final class l3_2 {
    /** The product details. */
    public Object b;
    /** The offer token. */
    public String c;
    public long[] points;
    public long[] sizes;
    public int kind;

    public l3_2(Object details) {
        b = details;
    }

    public l3_2(long[] points, int kind, long[] sizes) {
        this.points = points;
        this.kind = kind;
        this.sizes = sizes;
    }
}
