// Stand-in for a library's request builder, started from request options.
package c8;

public final class r1_2 {
    public final w1_2 options;

    public r1_2(w1_2 options) {
        this.options = options;
    }
}
