// Stand-in for a library's list helper.
package lists;

import java.util.Collections;
import java.util.List;

public final class ListFactory {
    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }
}
