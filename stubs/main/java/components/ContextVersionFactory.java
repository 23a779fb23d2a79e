// Stand-in for a components library's version factory: asks the provider for the version of the Context dependency.
package components;

import android.content.Context;

import java.util.Map;
import java.util.function.Function;

public final class ContextVersionFactory implements Function<Map<Class<?>, Object>, Object> {
    private final VersionProvider provider;
    private final String libraryName;

    public ContextVersionFactory(VersionProvider provider, String libraryName) {
        this.provider = provider;
        this.libraryName = libraryName;
    }

    @Override
    public Object apply(Map<Class<?>, Object> dependencies) {
        return new LibraryVersion(libraryName, provider.version((Context) dependencies.get(Context.class)));
    }
}
