/*
 * Checks ByteArrayHelper's big-endian put and to methods. Each put writes at an index and returns
 * the index after the value, so calls chain. The Null forms write a value that reads back as null.
 */
package ie.telrelix.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ByteArrayHelperTest {

    @Test
    public void valuesAreWrittenBigEndianAndPutReturnsNextIndex() {
        byte[] data = new byte[15];

        // Starting at 1 leaves byte 0 untouched; the short ends at 3, the int at 7 and the long at
        // 15, which is the index returned.
        int index = ByteArrayHelper.putShort(data, 1, (short) 0x0102);
        index = ByteArrayHelper.putInt(data, index, 0x03040506);
        index = ByteArrayHelper.putLong(data, index, 0x0708090A0B0C0D0EL);

        assertEquals(15, index);
        // Each byte equals its position because the constants count upward from 0x01, most
        // significant byte first.
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14}, data);
    }

    @Test
    public void valuesReadBackIncludingNegativeAndExtremes() {
        byte[] data = new byte[8];
        for (short value : new short[] {0, 1, -1, 900, Short.MAX_VALUE, Short.MIN_VALUE}) {
            ByteArrayHelper.putShort(data, 2, value);
            // Short.MIN_VALUE and −1 check that the sign in the high byte survives the round trip.
            assertEquals(value, ByteArrayHelper.toShort(data, 2));
        }
        for (long value : new long[] {0, -1, 1_234_567_890_123L, Long.MAX_VALUE, Long.MIN_VALUE}) {
            ByteArrayHelper.putLong(data, 0, value);
            assertEquals(value, ByteArrayHelper.toLong(data, 0));
        }
    }

    @Test
    public void nullableShortRoundTrips() {
        byte[] data = new byte[4];

        assertEquals(2, ByteArrayHelper.putShortNull(data, 0));
        ByteArrayHelper.putShort(data, 2, (short) -5);

        assertNull(ByteArrayHelper.toShortNull(data, 0));
        assertEquals(Short.valueOf((short) -5), ByteArrayHelper.toShortNull(data, 2));
    }

    @Test
    public void nullableIntRoundTrips() {
        byte[] data = new byte[8];

        assertEquals(4, ByteArrayHelper.putIntNull(data, 0));
        ByteArrayHelper.putInt(data, 4, -70_000);

        assertNull(ByteArrayHelper.toIntNull(data, 0));
        assertEquals(Integer.valueOf(-70_000), ByteArrayHelper.toIntNull(data, 4));
        // A zeroed (never written) field reads as 0, not as null
        assertEquals(Integer.valueOf(0), ByteArrayHelper.toIntNull(new byte[4], 0));
    }
}
