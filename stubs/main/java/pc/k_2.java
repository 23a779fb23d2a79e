// Stand-in for an I/O library's immutable byte string.
package pc;

public final class k_2 {
    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public int e() {
        return bytes.length;
    }

    public byte h(int index) {
        return bytes[index];
    }
}
