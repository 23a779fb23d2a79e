// Stand-in for a components library's graph key: a provided class, in its single or its set form.
package m8;

import java.util.AbstractMap;

public final class i_2 extends AbstractMap.SimpleImmutableEntry<Class, Boolean> {
    public i_2(Class type, boolean set) {
        super(type, set);
    }
}
