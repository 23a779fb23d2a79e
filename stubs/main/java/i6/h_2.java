// Stand-in for the messaging library's task source: completed once with a value, which it hands
// to each listener (at once when already complete, else on the completing thread).
package i6;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class h_2 {
    /** The task this source completes: the source itself. */
    public final h_2 a = this;
    private final List<Consumer<String>> listeners = new ArrayList<>();
    private String result;
    private boolean done;

    public void a(Consumer<String> listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        listener.accept(result);
    }

    public void b(String value) {
        synchronized (this) {
            result = value;
            done = true;
        }
        for (Consumer<String> listener : listeners) {
            listener.accept(value);
        }
    }
}
