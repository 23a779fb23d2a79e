// Stand-in for a components library's component: the classes it provides, its dependencies, its kind and its factory.
package m8;

import h1.l0_2;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class a {
    /** The classes this component provides. */
    public final Set<Class> b;
    /** What it needs from other components. */
    public final Set<j_2> c;
    /** 0 for a single provider of its classes; any other kind is one contribution to a set. */
    public final int e;
    /** Makes the instance from the dependencies' instances, keyed by class. */
    public final Function<Map<Class<?>, Object>, Object> factory;

    public a(Set<Class> b, Set<j_2> c, int e, Function<Map<Class<?>, Object>, Object> factory) {
        this.b = b;
        this.c = c;
        this.e = e;
        this.factory = factory;
    }

    /** A builder of a component providing the class. */
    public static l0_2 a(Class provided) {
        return new l0_2(provided);
    }

    @Override
    public String toString() {
        return "Component" + b;
    }
}
