// Stand-in for a concurrency library's future that already holds its value.
package g8;

public final class t_2 extends v_2 {
    /** The shared future of null. */
    public static final t_2 b = new t_2(null);

    public t_2(Object value) {
        complete(value);
    }
}
