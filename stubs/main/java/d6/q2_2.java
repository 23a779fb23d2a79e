// Stand-in for an R8-merged runnable, here the listener that hands a complete future's outcome to its callback.
package d6;

import app.launch.AppLaunchUtils;

import g8.r_2;
import g8.v_2;

import java.util.concurrent.ExecutionException;

public final class q2_2 implements Runnable {
    private final v_2 future;
    private final r_2 callback;

    /** kind picks the variant of the merged class; 17, the callback listener, is the only one. */
    public q2_2(v_2 future, r_2 callback, int kind) {
        this.future = future;
        this.callback = callback;
    }

    /** A failed future reports the cause of its ExecutionException. */
    @Override
    public void run() {
        Object result;
        try {
            result = AppLaunchUtils.getDone(future);
        } catch (Exception | Error e) {
            callback.onFailure(e instanceof ExecutionException ? e.getCause() : e);
            return;
        }
        callback.onSuccess(result);
    }
}
