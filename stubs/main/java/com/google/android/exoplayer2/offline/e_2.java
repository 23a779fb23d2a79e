// Stand-in for a components library's factory that hands out one ready instance.
package com.google.android.exoplayer2.offline;

import java.util.Map;
import java.util.function.Function;

public final class e_2 implements Function<Map<Class<?>, Object>, Object> {
    private final Object instance;

    /** kind picks the variant of the merged class; 0, the ready instance, is the only one. */
    public e_2(int kind, Object instance) {
        this.instance = instance;
    }

    @Override
    public Object apply(Map<Class<?>, Object> dependencies) {
        return instance;
    }
}
