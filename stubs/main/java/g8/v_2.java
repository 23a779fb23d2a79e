// Stand-in for a concurrency library's future that runs listeners when it completes.
package g8;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class v_2 extends CompletableFuture<Object> {
    /** Runs the listener on the executor once the future is complete, at once if it already is. */
    public void a(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
