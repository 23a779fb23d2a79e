// Stand-in for a components library's dependency of a component on a class.
package m8;

public final class j_2 {
    public final Class a_3;
    /** 1 required; 2 asks for the set of every contribution of the class. */
    public final int b;
    /** 0 injects the instance directly; other kinds are resolved later and order nothing. */
    public final int c;

    public j_2(int b, int c, Class a_3) {
        this.b = b;
        this.c = c;
        this.a_3 = a_3;
    }
}
