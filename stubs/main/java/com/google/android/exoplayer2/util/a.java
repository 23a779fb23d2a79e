// Stand-in for R8-merged library helpers: a string builder factory and the old sku details check.
package com.google.android.exoplayer2.util;

public final class a {
    public static StringBuilder l(String text) {
        return new StringBuilder(text);
    }

    /** Old-style sku details are never made here: only null passes. */
    public static void s(Object skuDetails) {
        if (skuDetails != null) {
            throw new IllegalArgumentException("Sku details are not supported.");
        }
    }
}
