// Stand-in for a library's request options; a is the default.
package c8;

public final class w1_2 {
    public static final w1_2 a = new w1_2();
}
