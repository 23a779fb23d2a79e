// Stand-in for a concurrency library's future callback.
package g8;

public interface r_2 {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
