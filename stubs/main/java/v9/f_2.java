// Stand-in for a JSON library's R8-merged default instance: it keeps its kind.
package v9;

public final class f_2 {
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }
}
