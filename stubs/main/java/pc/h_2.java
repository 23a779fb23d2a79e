// Stand-in for an I/O library's growable byte buffer.
package pc;

import java.io.ByteArrayOutputStream;

public final class h_2 {
    /** The size in bytes. */
    public long b;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /** Writes a big-endian int. */
    public void c0(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            bytes.write(value >>> shift);
        }
        b += 4;
    }

    /** Appends the other buffer's bytes. */
    public void x(h_2 other) {
        bytes.writeBytes(other.toByteArray());
        b += other.b;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
