// Stand-in for the push messaging client: hands out this installation's token on its own executor.
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessaging {
    private static final TokenStore store = new TokenStore();
    private static FirebaseMessaging instance;

    /** Runs the token fetches, one at a time on a daemon thread. */
    public final Executor tokenExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "push-token");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** This installation's token. */
    public String token() {
        return store.token();
    }
}
