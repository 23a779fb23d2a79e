// Stand-in for a components library's factory that hands out one ready instance.
package components;

import java.util.Map;
import java.util.function.Function;

public final class InstanceFactory implements Function<Map<Class<?>, Object>, Object> {
    private final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object apply(Map<Class<?>, Object> dependencies) {
        return instance;
    }
}
