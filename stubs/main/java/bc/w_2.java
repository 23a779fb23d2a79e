// Stand-in for the HTTP client's stream opener.
package bc;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class w_2 {
    public static InputStream G(URL url) throws IOException {
        return url.openStream();
    }
}
