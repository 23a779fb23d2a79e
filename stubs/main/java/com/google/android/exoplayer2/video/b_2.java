// Stand-in for the messaging library's token fetch job: gets the token and completes the task.
package com.google.android.exoplayer2.video;

import com.google.firebase.messaging.FirebaseMessaging;

import i6.h_2;

public class b_2 implements Runnable {
    private final FirebaseMessaging messaging;
    private final h_2 task;

    /** kind names the job in the library; only the token fetch is made here. */
    public b_2(FirebaseMessaging messaging, int kind, h_2 task) {
        this.messaging = messaging;
        this.task = task;
    }

    @Override
    public void run() {
        task.b(messaging.token());
    }
}
