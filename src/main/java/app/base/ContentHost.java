package app.base;

/**
 * A screen part that a load task reports its loading state to.
 */
public interface ContentHost {
    void setLoading(boolean loading);
}
