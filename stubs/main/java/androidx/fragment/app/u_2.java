// Stand-in for a JSON library's data error (R8-renamed): well-formed JSON holding an unexpected value.
package androidx.fragment.app;

public class u_2 extends RuntimeException {
    public u_2(String message) {
        super(message);
    }
}
