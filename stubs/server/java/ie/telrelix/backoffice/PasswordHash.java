package ie.telrelix.backoffice;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The back office's password rule: PBKDF2 with HMAC-SHA1, stored as "iterations:salt:hash" with
 * salt and hash in lower-case hex (24-byte salt, 24-byte hash, 1000 iterations for new hashes).
 * Passwords and PINs of the users in seed.sql are kept this way; the handheld never sees them.
 */
public final class PasswordHash {

    private static final int ITERATIONS = 1000;
    private static final int SALT_BYTES = 24;
    private static final int HASH_BYTES = 24;

    private PasswordHash() {
    }

    public static String createHash(String password) throws Exception {
        byte[] salt = new byte[SALT_BYTES];
        new SecureRandom().nextBytes(salt);
        byte[] hash = pbkdf2(password.toCharArray(), salt, ITERATIONS, HASH_BYTES);
        return ITERATIONS + ":" + HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(hash);
    }

    public static boolean validatePassword(String password, String storedHash) throws Exception {
        if (password == null || storedHash == null) {
            return false;
        }
        String[] parts = storedHash.split(":");
        if (parts.length != 3) {
            return false;
        }
        int iterations = Integer.parseInt(parts[0]);
        byte[] salt = HexFormat.of().parseHex(parts[1]);
        byte[] hash = HexFormat.of().parseHex(parts[2]);
        byte[] test = pbkdf2(password.toCharArray(), salt, iterations, hash.length);
        int diff = hash.length ^ test.length;
        for (int i = 0; i < hash.length && i < test.length; i++) {
            diff |= hash[i] ^ test[i];
        }
        return diff == 0;
    }

    private static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int bytes) throws Exception {
        KeySpec spec = new PBEKeySpec(password, salt, iterations, bytes * 8);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    /** Prints the hash of each argument (used to write the users of seed.sql). */
    public static void main(String[] args) throws Exception {
        for (String a : args) {
            System.out.println(a + " -> " + createHash(a));
        }
    }
}
