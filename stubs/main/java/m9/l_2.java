// Stand-in for an ad-verification library's ad session.
package m9;

public class l_2 {
    /** Started. */
    public boolean f;
    /** Finished. */
    public boolean g;
}
