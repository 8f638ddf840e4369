package ie.telrelix.clientlib.security.hashing;

import ie.telrelix.common.HexHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5HashHelper {
    /**
     * Generates an MD5 hash of the given string.
     * @param uppercaseText The text to compute the hash for.
     * @return The MD5 hash in hex string format.
     */
    public static String getMD5(String uppercaseText) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset, so the same text can hash
            // differently on platforms with different defaults.
            m.update(uppercaseText.getBytes());
            byte[] bytes = m.digest();
            StringBuffer s = new StringBuffer();
            for (int i=0; i < bytes.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and appends "ff",
                // not "ffffffff".
                s.append(Integer.toHexString(0xFF & bytes[i]));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is present on every Java platform, so this is wrapped as unchecked and callers
            // need no throws clause.
            e.printStackTrace();
            throw new RuntimeException("Error computing MD5 hash", e);
        }
    }

    /**
     * Computes an MD5 hash on the given byte array.
     * 
     * @param dataToHash The byte array to hash.
     * @param offset The starting offset in the byte array.
     * @param len The number of bytes to hash in the byte array.
     * @return The MD5 hash of the byte array in hex string form.
     */
    public static String getMD5AsHex(byte[] dataToHash, int offset, int len) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // offset and len must lie within dataToHash; len 0 hashes empty input.
            digest.update(dataToHash, offset, len);
            byte[] hash = digest.digest();
            return new String(HexHelper.toHex(hash));

        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException("Error computing MD5 hash", e);
        }
    }

    /**
     * Computes an MD5 hash on the given byte array.
     * 
     * @param dataToHash The byte array to hash.
     * @return The MD5 hash of the byte array in hex string form.
     */
    public static String getMD5AsHex(byte[] dataToHash) {
        // Hashes the whole array; a null array throws NullPointerException here.
        return getMD5AsHex(dataToHash, 0, dataToHash.length);
    }
}
