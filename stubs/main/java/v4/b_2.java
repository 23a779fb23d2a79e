// Stand-in for the messaging library's token store: this installation's token, made once and kept.
package v4;

import java.util.UUID;

public class b_2 {
    private String token;

    public synchronized String token() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
