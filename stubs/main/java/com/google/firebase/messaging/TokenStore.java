// Stand-in for the messaging library's token store: this installation's token, made once and kept.
package com.google.firebase.messaging;

import java.util.UUID;

public class TokenStore {
    private String token;

    public synchronized String token() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
