// Stand-in for a library's dispatcher: runs tasks on the main thread.
package dispatch;

import android.os.Handler;
import android.os.Looper;

public final class Dispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void dispatch(Runnable task) {
        handler.post(task);
    }
}
