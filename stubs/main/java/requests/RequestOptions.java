// Stand-in for a library's request options.
package requests;

public final class RequestOptions {
    public static final RequestOptions DEFAULT = new RequestOptions();
}
