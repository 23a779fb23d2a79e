// Stand-in for a library's request builder, started from request options.
package requests;

public final class RequestBuilder {
    public final RequestOptions options;

    public RequestBuilder(RequestOptions options) {
        this.options = options;
    }
}
