// Stand-in for an R8-merged library helper: the old sku details check.
package com.google.android.exoplayer2.util;

public final class a {
    /** Old-style sku details are never made here: only null passes. */
    public static void s(Object skuDetails) {
        if (skuDetails != null) {
            throw new IllegalArgumentException("Sku details are not supported.");
        }
    }
}
