// Stand-in for a media library's big-endian byte reader.
package k1;

public final class t_2 {
    /** The read position. */
    public int b;
    private final byte[] data;

    public t_2(byte[] data) {
        this.data = data;
    }

    public void H(int count) {
        b += count;
    }

    /** Reads a 24-bit unsigned int. */
    public int x() {
        return (int) read(3);
    }

    /** Reads a 64-bit long. */
    public long o() {
        return read(8);
    }

    private long read(int count) {
        long value = 0;
        for (int i = 0; i < count; ++i) {
            value = (value << 8) | (data[b++] & 0xff);
        }
        return value;
    }
}
