// Stand-in for a components library's graph node: the component, what it depends on and what depends on it.
package components;

import java.util.HashSet;

public final class ComponentNode {
    public final Component component;
    /** The nodes this one depends on. */
    public final HashSet<ComponentNode> dependencies = new HashSet<>();
    /** The nodes that depend on this one. */
    public final HashSet<ComponentNode> dependents = new HashSet<>();

    public ComponentNode(Component component) {
        this.component = component;
    }
}
