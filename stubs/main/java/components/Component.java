// Stand-in for a components library's component: the classes it provides, its dependencies, its type and its factory.
package components;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class Component {
    /** The single provider of its classes. */
    public static final int VALUE = 0;
    /** One contribution to the set of its classes. */
    public static final int SET = 1;

    /** The classes this component provides. */
    public final Set<Class> providedClasses;
    /** What it needs from other components. */
    public final Set<Dependency> dependencies;
    /** VALUE or SET. */
    public final int type;
    /** Makes the instance from the dependencies' instances, keyed by class. */
    public final Function<Map<Class<?>, Object>, Object> factory;

    public Component(Set<Class> providedClasses, Set<Dependency> dependencies, int type, Function<Map<Class<?>, Object>, Object> factory) {
        this.providedClasses = providedClasses;
        this.dependencies = dependencies;
        this.type = type;
        this.factory = factory;
    }

    /** A builder of a component providing the class. */
    public static ComponentBuilder builder(Class provided) {
        return new ComponentBuilder(provided);
    }

    @Override
    public String toString() {
        return "Component" + providedClasses;
    }
}
