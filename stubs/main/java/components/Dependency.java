// Stand-in for a components library's dependency of a component on a class.
package components;

public final class Dependency {
    /** Type: needs the single provider of the class. */
    public static final int REQUIRED = 1;
    /** Type: asks for the set of every contribution of the class. */
    public static final int SET = 2;
    /** Injection of the instance itself; other injections are resolved later and order nothing. */
    public static final int DIRECT = 0;

    public final Class dependencyClass;
    /** REQUIRED or SET. */
    public final int type;
    /** DIRECT, or a later injection. */
    public final int injection;

    public Dependency(int type, int injection, Class dependencyClass) {
        this.type = type;
        this.injection = injection;
        this.dependencyClass = dependencyClass;
    }
}
