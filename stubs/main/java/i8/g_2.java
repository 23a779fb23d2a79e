// Stand-in for the messaging library's default app instance.
package i8;

public class g_2 {
    private static final g_2 DEFAULT = new g_2();

    public static g_2 b() {
        return DEFAULT;
    }
}
