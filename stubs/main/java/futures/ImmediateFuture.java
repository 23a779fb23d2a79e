// Stand-in for a concurrency library's future that already holds its value.
package futures;

import com.google.common.util.concurrent.AbstractFuture;

public final class ImmediateFuture extends AbstractFuture<Object> {
    /** The shared future of null. */
    public static final ImmediateFuture NULL = new ImmediateFuture(null);

    public ImmediateFuture(Object value) {
        set(value);
    }
}
