// Stand-in for an HTTP library's response: its code, headers and cache policy.
package http;

import java.util.Map;

public final class HttpResponse {
    public final int code;
    private final Map<String, String> headers;
    private CachePolicy cachePolicy;

    public HttpResponse(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** Parsed from the headers once. */
    public CachePolicy cachePolicy() {
        if (cachePolicy == null) {
            cachePolicy = CachePolicy.parse(headers);
        }
        return cachePolicy;
    }
}
