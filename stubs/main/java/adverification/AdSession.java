// Stand-in for an ad-verification library's ad session.
package adverification;

public class AdSession {
    public boolean started;
    public boolean finished;
}
