// Stand-in for the push messaging client: hands out this installation's token on its own executor.
package com.google.firebase.messaging;

import i8.g_2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessaging {
    public static final v4.b_2 l = new v4.b_2();
    private static FirebaseMessaging instance;

    /** Runs the token fetches, one at a time on a daemon thread. */
    public final Executor f = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "push-token");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized FirebaseMessaging getInstance(g_2 app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** This installation's token. */
    public String token() {
        return l.token();
    }
}
