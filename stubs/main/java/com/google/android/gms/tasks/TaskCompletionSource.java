// Stand-in for the messaging library's task source: completed once with a value, which it hands
// to each listener (at once when already complete, else on the completing thread).
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TaskCompletionSource {
    private final List<Consumer<String>> listeners = new ArrayList<>();
    private String result;
    private boolean done;

    /** The task this source completes: the source itself. */
    public TaskCompletionSource getTask() {
        return this;
    }

    public void addOnSuccessListener(Consumer<String> listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        listener.accept(result);
    }

    public void setResult(String value) {
        synchronized (this) {
            result = value;
            done = true;
        }
        for (Consumer<String> listener : listeners) {
            listener.accept(value);
        }
    }
}
