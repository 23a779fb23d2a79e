// Stand-in for an HTTP library's request: its headers and, once parsed, its cache policy.
package http;

import java.util.Map;

public final class HttpRequest {
    public final Map<String, String> headers;
    /** Parsed from the headers on first use. */
    public CachePolicy cachePolicy;

    public HttpRequest(Map<String, String> headers) {
        this.headers = headers;
    }
}
