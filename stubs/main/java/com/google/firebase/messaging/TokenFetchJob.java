// Stand-in for the messaging library's token fetch job: gets the token and completes the task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TokenFetchJob implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskCompletionSource task;

    public TokenFetchJob(FirebaseMessaging messaging, TaskCompletionSource task) {
        this.messaging = messaging;
        this.task = task;
    }

    @Override
    public void run() {
        task.setResult(messaging.token());
    }
}
