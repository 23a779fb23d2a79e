// Stand-in for a JSON library's R8-merged constant objects: each keeps its kind.
package v9;

public final class p0_2 {
    public final int kind;

    public p0_2(int kind) {
        this.kind = kind;
    }
}
