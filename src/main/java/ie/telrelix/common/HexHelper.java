package ie.telrelix.common;

/**
 * Hexadecimal text for byte arrays, as used for NFC tag ids and card dumps.
 */
public class HexHelper {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private HexHelper() {
    }

    /**
     * Two upper-case digits per byte, most significant nibble first and no separators; for example
     * {0x04, (byte) 0xA1} gives "04A1". Tag numbers are compared case-insensitively in SQL.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[value >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(chars);
    }
}
