// Stand-in for a components library's graph node: the component, what it depends on and what depends on it.
package m8;

import java.util.HashSet;

public final class h_2 {
    public final a a;
    /** The nodes this one depends on. */
    public final HashSet<h_2> b = new HashSet<>();
    /** The nodes that depend on this one. */
    public final HashSet<h_2> c = new HashSet<>();

    public h_2(a component) {
        a = component;
    }
}
