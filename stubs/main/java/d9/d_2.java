// Stand-in for a components library's version factory: asks the provider for the version of the Context dependency.
package d9;

import android.content.Context;

import java.util.Map;
import java.util.function.Function;

public final class d_2 implements Function<Map<Class<?>, Object>, Object> {
    private final com.google.android.exoplayer2.source.chunk.a provider;
    private final String key;

    /** kind picks the variant of the merged class; 0, the version factory, is the only one. */
    public d_2(int kind, com.google.android.exoplayer2.source.chunk.a provider, String key) {
        this.provider = provider;
        this.key = key;
    }

    @Override
    public Object apply(Map<Class<?>, Object> dependencies) {
        return new a(key, provider.version((Context) dependencies.get(Context.class)));
    }
}
