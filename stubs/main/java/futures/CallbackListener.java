// Stand-in for a concurrency library's listener that hands a complete future's outcome to its callback.
package futures;

import app.launch.AppLaunchUtils;

import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class CallbackListener implements Runnable {
    private final Future future;
    private final FutureCallback callback;

    public CallbackListener(Future future, FutureCallback callback) {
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
