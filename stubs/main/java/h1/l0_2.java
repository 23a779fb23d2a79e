// Stand-in for a components library's component builder.
package h1;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class l0_2 {
    /** The factory. */
    public Function<Map<Class<?>, Object>, Object> c;
    /** The kind, see m8.a.e. */
    public int e;
    private final Set<Class> provided = new HashSet<>();
    private final Set<m8.j_2> dependencies = new HashSet<>();

    public l0_2(Class provided) {
        this.provided.add(provided);
    }

    public void b(m8.j_2 dependency) {
        dependencies.add(dependency);
    }

    public m8.a c() {
        return new m8.a(provided, dependencies, e, c);
    }
}
