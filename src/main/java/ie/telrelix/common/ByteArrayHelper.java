package ie.telrelix.common;

/**
 * Big-endian reads and writes of short, int and long values inside a byte array, as used by the
 * fixed-layout offline records stored on NFC cards.
 * <p>
 * The put methods write at index and return the index just past the bytes written. The to methods
 * read at index and leave moving on to the caller.
 * <p>
 * The nullable forms store a null as the type's minimum value (0x8000 for a short, 0x80000000 for
 * an int), so that value itself cannot be stored through them.
 */
public class ByteArrayHelper {

    /**
     * Stored in place of a null short.
     */
    private static final short SHORT_NULL = Short.MIN_VALUE;
    /**
     * Stored in place of a null int.
     */
    private static final int INT_NULL = Integer.MIN_VALUE;

    private ByteArrayHelper() {
    }

    public static int putShort(byte[] data, int index, short value) {
        data[index] = (byte) (value >>> 8);
        data[index + 1] = (byte) value;
        return index + 2;
    }

    public static int putShortNull(byte[] data, int index) {
        return putShort(data, index, SHORT_NULL);
    }

    public static int putInt(byte[] data, int index, int value) {
        data[index] = (byte) (value >>> 24);
        data[index + 1] = (byte) (value >>> 16);
        data[index + 2] = (byte) (value >>> 8);
        data[index + 3] = (byte) value;
        return index + 4;
    }

    public static int putIntNull(byte[] data, int index) {
        return putInt(data, index, INT_NULL);
    }

    public static int putLong(byte[] data, int index, long value) {
        for (int i = 7; i >= 0; i--) {
            data[index + i] = (byte) value;
            value >>>= 8;
        }
        return index + 8;
    }

    public static short toShort(byte[] data, int index) {
        return (short) (((data[index] & 0xFF) << 8) | (data[index + 1] & 0xFF));
    }

    /**
     * Null when the two bytes hold the null marker written by putShortNull.
     */
    public static Short toShortNull(byte[] data, int index) {
        short value = toShort(data, index);
        return value == SHORT_NULL ? null : value;
    }

    private static int toInt(byte[] data, int index) {
        return ((data[index] & 0xFF) << 24)
                | ((data[index + 1] & 0xFF) << 16)
                | ((data[index + 2] & 0xFF) << 8)
                | (data[index + 3] & 0xFF);
    }

    /**
     * Null when the four bytes hold the null marker written by putIntNull.
     */
    public static Integer toIntNull(byte[] data, int index) {
        int value = toInt(data, index);
        return value == INT_NULL ? null : value;
    }

    public static long toLong(byte[] data, int index) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[index + i] & 0xFF);
        }
        return value;
    }
}
