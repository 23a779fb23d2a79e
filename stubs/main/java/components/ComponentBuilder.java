// Stand-in for a components library's component builder.
package components;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class ComponentBuilder {
    public Function<Map<Class<?>, Object>, Object> factory;
    /** Component.VALUE or Component.SET. */
    public int type;
    private final Set<Class> provided = new HashSet<>();
    private final Set<Dependency> dependencies = new HashSet<>();

    public ComponentBuilder(Class provided) {
        this.provided.add(provided);
    }

    public void add(Dependency dependency) {
        dependencies.add(dependency);
    }

    /**
     * A null factory passes here, while the library's build throws instead.
     */
    public Component build() {
        return new Component(provided, dependencies, type, factory);
    }
}
