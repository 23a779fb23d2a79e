// Stand-in for a components library's graph key: a provided class, in its single or its set form.
package m8;

import java.util.Objects;

public final class i_2 {
    private final Class type;
    private final boolean set;

    public i_2(Class type, boolean set) {
        this.type = type;
        this.set = set;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof i_2 && ((i_2) other).type == type && ((i_2) other).set == set;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, set);
    }
}
