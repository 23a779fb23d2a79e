// Stand-in for a components library's graph key: a provided class, in its single or its set form.
package components;

import java.util.AbstractMap;

public final class ComponentKey extends AbstractMap.SimpleImmutableEntry<Class, Boolean> {
    public ComponentKey(Class type, boolean set) {
        super(type, set);
    }
}
