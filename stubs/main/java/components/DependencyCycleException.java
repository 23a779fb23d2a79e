// Stand-in for a components library's error for components that depend on each other in a cycle.
package components;

import java.util.List;

public final class DependencyCycleException extends RuntimeException {
    public DependencyCycleException(List components) {
        super("Dependency cycle detected: " + components);
    }
}
