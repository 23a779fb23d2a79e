// Stand-in for a media library's big-endian byte reader.
package media;

public final class ParsableByteArray {
    private int position;
    private final byte[] data;

    public ParsableByteArray(byte[] data) {
        this.data = data;
    }

    /** The read position. */
    public int getPosition() {
        return position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    /** Reads a 24-bit unsigned int. */
    public int readUnsignedInt24() {
        return (int) read(3);
    }

    /** Reads a 64-bit long. */
    public long readLong() {
        return read(8);
    }

    private long read(int count) {
        long value = 0;
        for (int i = 0; i < count; ++i) {
            value = (value << 8) | (data[position++] & 0xff);
        }
        return value;
    }
}
