// Stand-in for a components library's error for components that depend on each other in a cycle.
package m8;

import java.util.List;

public final class k_2 extends RuntimeException {
    public k_2(List components) {
        super("Dependency cycle detected: " + components);
    }
}
